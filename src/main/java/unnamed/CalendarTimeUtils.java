package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.text.format.Time;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.data.CalendarAlert;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Helper methods for formatting and calculating calendar times and time spans.
 */
public class CalendarTimeUtils {
	/**
	 * Milliseconds per hour.
	 */
	public static final long MILLIS_PER_HOUR = 60 * 60 * 1000;
	/**
	 * Milliseconds per minute.
	 */
	public static final long MILLIS_PER_MINUTE = 60 * 1000;
	/**
	 * Milliseconds per day.
	 */
	public static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

	private static final String WEEKDAY_FORMAT = "EEEE";
	private static final String TIME_FORMAT_12H = "hh:mm aa";
	private static final String TIME_FORMAT_24H = "kk:mm";

	/**
	 * Returns an empty string for a null calendar. The result reads "time", then the clock suffix
	 * (next_day) if requested, then ", date" if requested, in that order.
	 */
	public static String formatTime(Context context, Calendar c, boolean appendDate, boolean showMidnightAsDateHint) {
		String string = "";
		if (c != null) {
			String timeFormat = android.text.format.DateFormat.is24HourFormat(context) ? TIME_FORMAT_24H
					: TIME_FORMAT_12H;
			StringBuffer sb = new StringBuffer();
			sb.append(DateFormat.format(timeFormat, c));
			if (showMidnightAsDateHint) {
				sb.append(" " + context.getString(R.string.next_day));
			}
			if (appendDate) {
				sb.append(", ");
				sb.append(DateFormat.getDateFormat(context).format(c.getTime()));
			}
			string = sb.toString();
		}
		return string;
	}

	/**
	 * Same as the four-argument form with no date appended.
	 */
	public static String formatTime(Context context, Calendar c, boolean showMidnightAsDateHint) {
		return formatTime(context, c, false, showMidnightAsDateHint);
	}

	/**
	 * Formats a weekday like <b>Monday</b>.
	 */
	public static String formatWeekday(Time time) {
		return "" + DateFormat.format(WEEKDAY_FORMAT, time.toMillis(false));
	}

	/**
	 * Returns a formatted time span. The date of the start is prepended if the start is not on the same day
	 * as <code>now</code>.
	 */
	public static String formatTimeRange(Context context, Time start, Time end, Time now, boolean showDateIcon) {
		boolean is24h = android.text.format.DateFormat.is24HourFormat(context);
		String pattern = is24h ? TIME_FORMAT_24H : TIME_FORMAT_12H;

		StringBuffer sb = new StringBuffer();

		Calendar startDate = Calendar.getInstance();
		Calendar nowDate = Calendar.getInstance();

		startDate.setTimeInMillis(start.toMillis(false));
		nowDate.setTimeInMillis(now.toMillis(false));

		boolean curDayIsEventStartingDay = isSameDay(startDate, nowDate);

		if (!curDayIsEventStartingDay) {
			sb.append(android.text.format.DateFormat.getDateFormat(context).format(startDate.getTime()));
			sb.append(", ");
		}
		sb.append(android.text.format.DateFormat.format(pattern, start.toMillis(false)));
		sb.append(" - ");
		sb.append(android.text.format.DateFormat.format(pattern, end.toMillis(false)));
		if (showDateIcon) {
			sb.append(" " + context.getString(R.string.next_day));
		}
		return sb.toString();
	}

	/**
	 * Beginning of the day as millis.
	 * <p>
	 * E.g. for a given point of time 15:45 this method returns the millisecond value of 00:00 of the same
	 * day.
	 * 
	 * @param timeInMillis
	 * @return midnight of the day of the milliseconds presented time
	 */
	public static long startOfDay(long timeInMillis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeInMillis);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/**
	 * Subtract a given amount of minutes from the passed Time value. Methods returns the new Time object. If
	 * no minute shall be subtracted the pass time is return instead of a new Time object.
	 */
	public static Time subtractMinutes(Time now, Integer minutes) {
		Time t = now;
		if (minutes != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(now.toMillis(false));
			cal.add(Calendar.MINUTE, -minutes);
			t = new Time();
			t.set(cal.getTimeInMillis());
		}
		return t;
	}

	/**
	 * Start of the day of a point of time presented by a Time instance.
	 * <p>
	 * Example: 15:45:30 is converted to 00:00:00 of the same day, returned as Time.
	 */
	public static Time startOfDayTime(Time time) {
		long timeMillis = startOfDayMillis(time);
		Time result = new Time();
		result.set(timeMillis);
		return result;
	}

	/**
	 * Start of the day of a point of time presented by a Time instance returned as milliseconds.
	 * <p>
	 * Example: 15:45:30 is converted to 00:00:00 of the same day, returned as milliseconds.
	 * 
	 * @param t
	 *            time instance
	 * @return milliseconds of the beginning of the day
	 */
	public static long startOfDayMillis(Time t) {
		return startOfDay(t.toMillis(false));
	}

	/**
	 * Beginning of the current day returned as milliseconds.
	 */
	public static long startOfCurrentDayMillis() {
		return startOfDay(Calendar.getInstance().getTimeInMillis());
	}

	/**
	 * Beginning of the current day returned as Time instance.
	 */
	public static Time currentStartOfDayTime() {
		Time dayStart = new Time();
		dayStart.set(startOfCurrentDayMillis());
		return dayStart;
	}

	public static void logTime(String msg, long timeMillis) {
		Time t = new Time();
		t.set(timeMillis);
		AppLog.log("CALENDAR_EVENT_REMINDER", msg + t.format2445());
	}

	public static boolean is24HourFormat(Context context) {
		return android.text.format.DateFormat.is24HourFormat(context);
	}

	/**
	 * Returns a formatted date string for the locale.
	 */
	public static String formatDate(Context context, Time time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time.toMillis(false));
		return android.text.format.DateFormat.getDateFormat(context).format(c.getTime());
	}

	public static String formatLongDate(Context context, Time time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time.toMillis(false));
		return android.text.format.DateFormat.getLongDateFormat(context).format(c.getTime());
	}

	public static String formatDateTime(Context context, Time time, boolean showMidnightAsDateHint) {
		return formatMillisTime(context, time.toMillis(false), showMidnightAsDateHint);
	}

	public static String formatRelativeTime(Context c, Time t) {
		return formatRelativeTime(c, t.toMillis(false));
	}

	public static String formatDateTimeWithWeekday(Context c, Time t, boolean withWeekday) {
		String string = "";
		// Without the weekday, the result comes from formatRelativeTime: the time and clock suffix,
		// plus the date only when it is not today.
		StringBuffer sb = new StringBuffer();
		sb.append(CalendarTimeUtils.formatDate(c, t));
		if (withWeekday) {
			sb.append(", ");
			sb.append(c.getString(R.string.weekday));
			string = sb.toString();
		} else {
			string = CalendarTimeUtils.formatRelativeTime(c, t);
		}
		return string;
	}

	/**
	 * Formats the time; the date is appended if the time is not on the current day.
	 */
	public static String formatRelativeTime(Context c, long millis) {
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(millis);
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		boolean forToday = isSameDay(date, now);
		// The clock suffix flag is always true here, so the suffix is always appended.
		return CalendarTimeUtils.formatTime(c, date, !forToday, true);
	}

	/**
	 * Formats the time of day of a milliseconds presented time.
	 * 
	 * @param c
	 *            context
	 * @param timeMillis
	 *            milliseconds represented time
	 * @param showMidnightAsDateHint
	 *            if true the clock suffix (next_day) is appended
	 */
	public static String formatMillisTime(Context c, long timeMillis, boolean showMidnightAsDateHint) {
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(timeMillis);
		return formatTime(c, date, showMidnightAsDateHint);
	}

	public static String formatNow(Context c) {
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(System.currentTimeMillis());
		// The clock suffix is always appended and no date is shown.
		return formatTime(c, date, true);
	}

	/**
	 * Checks if two calendars represent the same day ignoring time. This means that e.g. <b>01.10.2009 12:15</b>
	 * and <b>01.10.2009 12:16</b> are treaded as same day.
	 * <p>
	 * The given dates should be in the same timezone.
	 * 
	 * @param cal1
	 *            the first date, not altered, not null
	 * @param cal2
	 *            the second date, not altered, not null
	 * @return true if they represent the same day
	 * @throws IllegalArgumentException
	 *             if either date is <code>null</code>
	 */
	public static boolean isSameDay(Calendar cal1, Calendar cal2) {
		if (cal1 == null || cal2 == null) {
			throw new IllegalArgumentException("The date must not be null");
		}
		// Each field is read in its own calendar's zone, so calendars in different zones can
		// disagree on the day.
		return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
				&& cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2
				.get(Calendar.DAY_OF_YEAR));
	}

	/**
	 * Checks if two Time instances represent the same day ignoring time. This means that e.g.
	 * <b>01.10.2009 12:15</b> and <b>01.10.2009 12:16</b> are treaded as same day.
	 * <p>
	 * The given dates should be in the same timezone.
	 * 
	 * @param t1
	 *            the first date, not altered, not null
	 * @param t2
	 *            the second date, not altered, not null
	 * @return true if they represent the same day
	 * @throws IllegalArgumentException
	 *             if either date is <code>null</code>
	 */
	public static boolean isSameDay(Time t1, Time t2) {
		if (t1 == null || t2 == null) {
			throw new IllegalArgumentException("The date must not be null");
		}
		// Both values are converted through the default time zone before comparing.
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(t1.toMillis(false));
		Calendar cal2 = Calendar.getInstance();
		cal2.setTimeInMillis(t2.toMillis(false));
		return isSameDay(cal1, cal2);
	}

	public static String formatDateAndTime(Context context, long timeMillis) {
		StringBuffer sb = new StringBuffer();
		java.text.DateFormat df1 = android.text.format.DateFormat.getLongDateFormat(context);
		java.text.DateFormat df2 = android.text.format.DateFormat.getTimeFormat(context);
		Date dateAndTime = new Date(timeMillis);
		return sb.append(df1.format(dateAndTime)).append(", ")
				.append(df2.format(dateAndTime)).toString();
	}

	/**
	 * The result lies in 50 to 60050 ms. Example: at 12:00:59.900 the target is 12:01:00.050, so
	 * 150 is returned. Exactly at 12:00:00.000 the result is 60050.
	 */
	public static long millisUntilNextMinute(Context c) {
		Calendar cal = Calendar.getInstance();

		long now = System.currentTimeMillis();
		cal.setTimeInMillis(now);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		// The 50 ms margin past the minute boundary ensures the caller wakes after the new minute
		// has begun.
		cal.add(Calendar.MINUTE, 1);
		// Add 50 milliseconds after the beginning of the next minute.
		cal.add(Calendar.MILLISECOND, 50);

		return cal.getTimeInMillis() - now;
	}

	/**
	 * Rounds up a time given in milliseconds to the next multiple of a minute interval.
	 * 
	 * @param time
	 *            given time in milliseconds
	 * @param interval
	 *            interval in minutes to which the given time should be round up.
	 */
	public static long roundUpToInterval(long time, int interval) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		int minute = cal.get(Calendar.MINUTE);
		int add = (minute / interval + 1) * interval - minute;
		// Calendar.add carries into the next hour or day. Example: minute 50 with interval 25 adds
		// 25 and lands on minute 15 of the next hour.
		cal.add(Calendar.MINUTE, add);

		return cal.getTimeInMillis();
	}

	/**
	 * Returns the current time, moved forward by one day if the current hour is not before the given hour.
	 */
	public static Time nowRoundedTime(int roundTime) {
		Time now = new Time();
		now.setToNow();
		return nextOccurrenceAtHour(now, roundTime);
	}

	/**
	 * Returns the given time, moved forward by one day if its hour of day is not before the given hour.
	 */
	public static Time nextOccurrenceAtHour(Time now, int nextDayTime) {
		long date = now.toMillis(false);
		// set time value for round day check
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(date);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		if (hour < 0 || hour >= nextDayTime) {
			// add 1 day
			date = date + CalendarTimeUtils.MILLIS_PER_DAY;
		}
		Time t = new Time();
		t.set(date);
		return t;
	}

	/**
	 * Returns if the system current time lies between two times of day, given as minutes of the day. If
	 * the start is after the end, the window runs over midnight.
	 * 
	 * @param windowStartMinutesOfDay
	 * @param windowEndMinutesOfDay
	 */
	public static boolean isInTimeWindow(int windowStartMinutesOfDay, int windowEndMinutesOfDay) {
		boolean runsOverNight = windowStartMinutesOfDay > windowEndMinutesOfDay;

		boolean inWindow = false;
		long timeMillis = System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeMillis);
		int minuteOfDay = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
		// Example: start 1320 (22:00) and end 360 (06:00) match at 23:30 (1410) and at 05:00
		// (300), but not at 12:00 (720).
		if (runsOverNight) {
			if (// time between window start and into the next day
				minuteOfDay >= windowStartMinutesOfDay && windowStartMinutesOfDay < 1440
						||
						// time between zero and window end of today
					minuteOfDay <= windowEndMinutesOfDay && minuteOfDay >= 0) {
				inWindow = true;
			}
		} else {
			// from 9 to 12 o clock for example
			if (minuteOfDay >= windowStartMinutesOfDay
					&& minuteOfDay <= windowEndMinutesOfDay) {
				inWindow = true;
			}
		}

		return inWindow;
	}

	/**
	 * Changes the hour and minute components of the time but keeps the rest as is. So a date 24.10.2009
	 * 07:20:15.0 changed to 9,10 delivers 24.10.2009 09:10:15.0.
	 * <p>
	 * Date is not changed by this methods.
	 * 
	 * @param t
	 *            date
	 * @param hourOfDay
	 *            new hour
	 * @param minute
	 *            new minute
	 * @return new time
	 */
	public static Time setTimeOfDay(Time t, int hourOfDay, int minute) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(t.toMillis(false));
		cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
		cal.set(Calendar.MINUTE, minute);
		Time result = new Time();
		result.set(cal.getTimeInMillis());
		return result;
	}

	public static Time alertTime(Context context, CalendarAlert alert, SharedPreferences prefs) {
		Time alertTime;
		// all day alerts are shifted to the configured time of day if enabled
		if (alert.getMinutes() != null && alert.getMinutes() == 0 &&
				prefs != null &&
				alert.isAllDay() &&
				prefs.getBoolean("handle_allday", false)) {
			// The preference is stored as a string, so a non-numeric value throws
			// NumberFormatException here.
			Integer minutes = Integer.valueOf(prefs.getString("allday_postpone_time", "480"));
			Duration d = new Duration(context, minutes);

			Time start = alert.getBegin();
			// If the start's hour is not before the configured hour, the alert moves to the next
			// day before the time of day is set.
			Time startOfday = CalendarTimeUtils.nextOccurrenceAtHour(start, d.getHour());
			alertTime = CalendarTimeUtils.setTimeOfDay(startOfday, d.getHour(), d.getMinute());

		} else {
			alertTime = alert.getEffectiveAlarmTime();
		}
		return alertTime;
	}

	/**
	 * True only when both instants fall exactly on 00:00:00.000 in the given zone, not in the
	 * default zone.
	 */
	public static boolean isMidnightPair(TimeZone timeZone, long starttimeMillis, long endtimeMillis) {
		Calendar start = Calendar.getInstance();
		start.setTimeZone(timeZone);
		start.setTimeInMillis(starttimeMillis);
		Calendar end = Calendar.getInstance();
		end.setTimeZone(timeZone);
		end.setTimeInMillis(endtimeMillis);
		return (start.get(Calendar.HOUR_OF_DAY) == 0)
				&& (start.get(Calendar.MINUTE) == 0)
				&& (start.get(Calendar.SECOND) == 0)
				&& (start.get(Calendar.MILLISECOND) == 0)
				&& (end.get(Calendar.HOUR_OF_DAY) == 0)
				&& (end.get(Calendar.MINUTE) == 0)
				&& (end.get(Calendar.SECOND) == 0)
				&& (end.get(Calendar.MILLISECOND) == 0);
	}

	public static int minutesUntil(Time time) {
		long now = System.currentTimeMillis();
		// The division truncates toward zero and then 1 is added. Examples: 90 s ahead gives 2,
		// exactly 60 s gives 2, and 30 s past gives 1.
		return (int) ((time.toMillis(false) - now) / MILLIS_PER_MINUTE) + 1;
	}

	public static int secondsUntil(Time time) {
		long now = System.currentTimeMillis();
		// Truncates toward zero and is negative once the time has passed.
		return (int) ((time.toMillis(false) - now) / 1000L);
	}
}
