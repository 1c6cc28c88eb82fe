/*
 * Data holder for one calendar reminder. It also defines the column names, column indexes and
 * projections used to read alerts and events from calendar tables. Instances are built from column
 * values, duplicated by copy, or sent through a Parcel, where writeToParcel and readFromParcel
 * must keep the same field order and CREATOR rebuilds them. equals and hashCode look only at begin
 * time, calendar id, event id and minutes, so two alerts with different alert ids can count as
 * equal.
 */
package de.pribevan.calendareventreminder.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Time;

import unnamed.CalendarTimeUtils;
import unnamed.ResourceStrings;

/**
 * 
 * data class that holds content of a calendar alert
 * 
 */

public class CalendarAlert implements Parcelable {
    /**
     * column name for self attendee status
     */

    public static final String SELF_ATTENDEE_STATUS_COLUMN = "selfAttendeeStatus";

    /**
     * values of the self attendee status
     */

    public static final int STATUS_NONE = 0;

    public static final int STATUS_ACCEPTED = 1;

    public static final int STATUS_DECLINED = 2;

    public static final int STATUS_INVITED = 3;

    public static final int STATUS_TENTATIVE = 4;

    /**
     * column name for allDay
     */
    public static final String ALL_DAY_COLUMN = "allDay";

    /**
     * column name for dtstart
     */
    public static final String DTSTART_COLUMN = "dtstart";

    /**
     * column name for dtend
     */
    public static final String DTEND_COLUMN = "dtend";

    /**
     * column name for method
     */
    public static final String METHOD_NAME_COLUMN = "method";

    /**
     * Unspecified reminder method
     */

    public static final int METHOD_DEFAULT = 0;

    /**
     * Reminder method: alert
     */
    public static final int METHOD_ALERT = 1;

    /**
     * Reminder method: email
     */
    public static final int METHOD_EMAIL = 2;

    /**
     * Reminder method: SMS
     */
    public static final int METHOD_SMS = 3;

    /**
     * indexes of the columns of EVENT_PROJECTION_DTSTART
     */

    public static final int ID_INDEX = 0;

    public static final int TITLE_INDEX = 1;

    public static final int EVENT_LOCATION_INDEX = 2;

    public static final int ALL_DAY_INDEX = 3;

    public static final int DTSTART_INDEX = 4;

    public static final int DTEND_INDEX = 5;

    public static final String ID_COLUMN = "_id";

    public static final int DESCRIPTION_INDEX = 6;

    public static final int HAS_ALARM_INDEX = 7;

    public static final int CALENDAR_ID_INDEX = 8;

    /**
     * Matches EVENT_PROJECTION_DTSTART positions: index 9 is eventTimezone and 10 is rrule;
     * reordering that array means renumbering these.
     */
    public static final int EVENT_TIMEZONE_INDEX = 9;

    public static final int RRULE_INDEX = 10;

    public static final String ACTION_EVENT_REMINDER = "android.intent.action.EVENT_REMINDER";

    /**
     * Action name in this app's own namespace, kept apart from ACTION_EVENT_REMINDER above.
     */
    public static final String ACTION_EVENT_REMINDER_REPEATED = "de.pribevan.calendareventreminder.EVENT_REMINDER_REPEATED";

    public static final String EXTRA_TAG = "de.pribevan.calendareventreminder.TAG";

    /**
     * Holds a CalendarSource constant name; typeFromBundle reads it back.
     */
    public static final String EXTRA_TYPE = "de.pribevan.calendareventreminder.TYPE";

    public static final String TITLE_COLUMN = "title";

    public static final String EVENT_LOCATION_COLUMN = "eventLocation";

    public static final String EVENT_ID_COLUMN = "event_id";

    public static final String CALENDAR_ID_COLUMN = "calendar_id";

    public static final String BEGIN_COLUMN = "begin";

    public static final String END_COLUMN = "end";

    public static final String ALARM_TIME_COLUMN = "alarmTime";

    public static final String CREATION_TIME_COLUMN = "creationTime";

    public static final String RECEIVED_TIME_COLUMN = "receivedTime";

    public static final String NOTIFY_TIME_COLUMN = "notifyTime";

    public static final String STATE_COLUMN = "state";

    public static final String REPETITIONS_COLUMN = "repetitions";

    public static final String ORIGINAL_ALARM_ID_COLUMN = "originalAlarmId";

    public static final String MINUTES_COLUMN = "minutes";

    public static final String METHOD_COLUMN = "method";

    public static final String DESCRIPTION_COLUMN = "description";

    public static final String HAS_ALARM_COLUMN = "hasAlarm";

    public static final String DELETED_COLUMN = "deleted";

    public static final String DISPLAY_COLOR_COLUMN = "displayColor";

    public static final String RRULE_COLUMN = "rrule";

    public static final String EVENT_TIMEZONE_COLUMN = "eventTimezone";

    public static final String REMOVED_NOTIFICATION_COLUMN = "removedNotification";

    /**
     * Numeric alert states; the state field itself is held as a String.
     */
    public static final int STATE_SCHEDULED = 0;

    public static final int STATE_FIRED = 1;

    public static final int STATE_DISMISSED = 2;

    //
    //
    // - Projections --------------------------------------------------------------------------
    //
    //

    public static final String[] ALERT_PROJECTION = new String[] { ID_COLUMN, EVENT_ID_COLUMN,
            STATE_COLUMN, TITLE_COLUMN, EVENT_LOCATION_COLUMN, SELF_ATTENDEE_STATUS_COLUMN, "allDay", "alarmTime", "minutes", "begin",
            DESCRIPTION_COLUMN, END_COLUMN, RRULE_COLUMN, EVENT_TIMEZONE_COLUMN };

    /**
     * The literal names equal ID_COLUMN, EVENT_ID_COLUMN, MINUTES_COLUMN and METHOD_COLUMN, read
     * in that order.
     */
    public static final String[] MINUTES_PROJECTION = new String[] { "_id", "event_id", "minutes",
            "method" };

    /**
     * Uses begin and end, not dtstart and dtend, and has no index constants of its own: here rrule
     * is at 9 and calendar_id at 8.
     */
    public static final String[] EVENT_PROJECTION = new String[] { EVENT_ID_COLUMN, TITLE_COLUMN,
            EVENT_LOCATION_COLUMN, ALL_DAY_COLUMN, BEGIN_COLUMN, END_COLUMN, DESCRIPTION_COLUMN,
            HAS_ALARM_COLUMN, CALENDAR_ID_COLUMN, RRULE_COLUMN };

    /**
     * Same first nine columns as EVENT_PROJECTION, then deleted and eventTimezone, which moves
     * rrule from index 9 to 11.
     */
    public static final String[] EVENT_PROJECTION_WITH_DELETED = new String[] { EVENT_ID_COLUMN,
            TITLE_COLUMN, EVENT_LOCATION_COLUMN, ALL_DAY_COLUMN, BEGIN_COLUMN, END_COLUMN,
            DESCRIPTION_COLUMN, HAS_ALARM_COLUMN, CALENDAR_ID_COLUMN, DELETED_COLUMN,
            EVENT_TIMEZONE_COLUMN, RRULE_COLUMN };

    /**
     * Event projection with dtstart and dtend
     */
    public static final String[] EVENT_PROJECTION_DTSTART = new String[] { ID_COLUMN, TITLE_COLUMN,
            EVENT_LOCATION_COLUMN, ALL_DAY_COLUMN, DTSTART_COLUMN, DTEND_COLUMN,
            DESCRIPTION_COLUMN, HAS_ALARM_COLUMN, CALENDAR_ID_COLUMN, EVENT_TIMEZONE_COLUMN,
            RRULE_COLUMN };

    /**
     * Just the row id and its calendar id, at indexes 0 and 1.
     */
    public static final String[] ID_PROJECTION = new String[] { ID_COLUMN, CALENDAR_ID_COLUMN };

    /**
     * Android looks up this public static field to rebuild CalendarAlert objects from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new CalendarAlertCreator();

    /**
     * Alert id
     */
    private String alertId;

    /**
     * Event id
     */
    private String eventId;

    /**
     * the begin of the corresponding event
     */
    private Time begin;

    /**
     * the end of the corresponding event
     */
    private Time end;

    private String title;

    private String eventLocation;

    private String state;

    /**
     * the time when this alarm is set to
     */
    private Time alarmTime;

    /**
     * minutes of this calendar alarm
     */
    private Integer minutes;

    /**
     * Self attendee status of the user for the event of this alarm
     */
    private int selfAttendeeStatus;

    /**
     * the time when this calendar alarm was received
     */
    private long receivedTime;

    /**
     * the time when this calendar alarm was notified
     */
    private long notifyTime;

    /**
     * the actual repetitions of this calendar alarm
     */
    private int repetitions;

    /**
     * id of the original calendar alarm
     */
    private int originalAlarmId;

    /**
     * id of the calendar this alarm binds to
     */
    private int calendarId;

    /**
     * indicates if this alarm is marked as all day event
     * 0 is regular, 1 is all day event
     */
    private int allDay;

    /**
     * the description of the alarm data
     */
    private String description;

    /**
     * flag to indicate if notification was removed
     * 0 is not removed, 1 is removed
     */
    private int removedNotification;

    /**
     * color of the calendar this alarm binds to, as shown in the list
     */
    private Integer calendarColor;

    /**
     * method of alert
     */
    private String method;

    /**
     * flag to enable or disable alarm
     */
    private boolean hasAlarm;

    /**
     * flag to indicate if alarm was deleted in calendar
     */
    private boolean deleted;

    /**
     * Calendar source where this alert comes from
     */
    private CalendarSource source = CalendarSource.ANDROID_CALENDAR;

    /**
     * Goes through copy rather than super.clone, so the result gets its own Time objects and the
     * class needs no Cloneable.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    /**
     * Fills every field in the exact order writeToParcel wrote it.
     */
    protected CalendarAlert(Parcel parcel) {
        this.readFromParcel(parcel);
    }

    /**
     * Leaves begin and end null; copy, writeToParcel and getEffectiveAlarmTime dereference begin,
     * so it must be set before those are used.
     */
    protected CalendarAlert(String id) {
        this.alertId = id;
    }

    /**
     * begin and end are epoch millis turned into new Time objects. A null alarmTime leaves the
     * field null, so getEffectiveAlarmTime falls back to begin and minutes.
     */
    protected CalendarAlert(String id, String eventId, long begin, long end, String title,
            String eventLocation, String state, Long alarmTime, Integer minutes, int selfAttendeeStatus,
            int allDay) {
        this(id);
        this.eventId = eventId;
        this.begin = new Time();
        this.begin.set(begin);
        this.end = new Time();
        this.end.set(end);
        this.title = title;
        this.eventLocation = eventLocation;
        this.state = state;
        if (alarmTime != null) {
            this.alarmTime = new Time();
            this.alarmTime.set(alarmTime);
        }
        this.minutes = minutes;
        this.selfAttendeeStatus = selfAttendeeStatus;
        this.allDay = allDay;
    }

    /**
     * Get the alert id
     */
    public String getAlertId() {
        return this.alertId;
    }

    public void setAlertId(String id) {
        this.alertId = id;
    }

    public String getEventId() {
        return this.eventId;
    }

    public void setEventId(String id) {
        this.eventId = id;
    }

    public Time getBegin() {
        return this.begin;
    }

    public void setBegin(Time begin) {
        this.begin = begin;
    }

    public Time getEnd() {
        return this.end;
    }

    public void setEnd(Time end) {
        this.end = end;
    }

    public Integer getMinutes() {
        return this.minutes;
    }

    public void setMinutes(Integer minutes) {
        this.minutes = minutes;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEventLocation() {
        return this.eventLocation;
    }

    public void setEventLocation(String eventLocation) {
        this.eventLocation = eventLocation;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Return the actual timestamp when the next alert will occur
     */
    public Time getEffectiveAlarmTime() {
        // Picks, in order, the explicit alarm time, then CalendarTimeUtils.subtractMinutes(begin,
        // minutes) when minutes is set, and otherwise the event begin.
        return this.getAlarmTime() != null ? this.getAlarmTime() : this.minutes != null ? CalendarTimeUtils
                .subtractMinutes(this.begin, this.minutes) : this.begin;
    }

    public Time getAlarmTime() {
        return this.alarmTime;
    }

    public void setAlarmTime(Time alarmTime) {
        this.alarmTime = alarmTime;
    }

    public int getSelfAttendeeStatus() {
        return this.selfAttendeeStatus;
    }

    public void setSelfAttendeeStatus(int selfAttendeeStatus) {
        this.selfAttendeeStatus = selfAttendeeStatus;
    }

    public int getOriginalAlarmId() {
        return this.originalAlarmId;
    }

    public void setOriginalAlarmId(int originalId) {
        this.originalAlarmId = originalId;
    }

    /**
     * An originalAlarmId of 0 means no original alarm, so the alert's own id is the key; with
     * originalAlarmId 42 the key is "42".
     */
    public String getAlertKey() {
        return this.getOriginalAlarmId() == 0 ? this.getAlertId() : String.valueOf(this
                .getOriginalAlarmId());
    }

    @Override
    public String toString() {
        // Times are shown in RFC 2445 form, or "not set" when null; only alarmTime, begin and end
        // are null-checked.
        return "id: " + this.alertId + ", originAlarmId: " + this.originalAlarmId + ", event: "
                + this.eventId + ", time: "
                + (this.alarmTime != null ? this.alarmTime.format2445() : "not set") + ", state: "
                + this.state + ", begin: "
                + (this.begin != null ? this.begin.format2445() : "not set") + ", end: "
                + (this.end != null ? this.end.format2445() : "not set") + ", minutes: "
                + this.minutes + ", allDay: " + this.allDay + ", source: " + this.source;

    }

    public long getReceivedTime() {
        return this.receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public long getNotifyTime() {
        return this.notifyTime;
    }

    public void setNotifyTime(long notifyTime) {
        this.notifyTime = notifyTime;
    }

    public int getRepetitions() {
        return this.repetitions;
    }

    public void setRepetitions(int repetitions) {
        this.repetitions = repetitions;
    }

    public int getCalendarId() {
        return this.calendarId;
    }

    public void setCalendarId(int calenderId) {
        this.calendarId = calenderId;
    }

    public boolean isAllDay() {
        // Only the value 1 counts as all day; any other number reads as a regular event.
        return this.allDay == 1;
    }

    public void setAllDay(int allDay) {
        this.allDay = allDay;
    }

    public boolean isRemovedNotification() {
        return this.removedNotification == 1;
    }

    public void setRemovedNotification(int removedNotification) {
        this.removedNotification = removedNotification;
    }

    public String getDescription() {
        // Returns a cleaned text instead of the raw field. The stored value is kept as is; only
        // the returned text changes.
        String d = this.description;

        // convert to null if it is empty
        if (d == null || "".equalsIgnoreCase(d)) {
            return null;
        } else {
            // Non-empty text is passed through ResourceStrings.resolveText before the checks
            // below.
            d = ResourceStrings.resolveText(d);
        }

        // ignore empty text or text starting with a non-breaking space
        if (d.length() == 0 || (d.length() > 0 && d.codePointAt(0) == 160)) {
            return null;
        } else {
            return d;
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isAlarmEnabled() {
        return this.hasAlarm;
    }

    public void setAlarmEnabled(boolean hasAlarm) {
        this.hasAlarm = hasAlarm;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public void setDeleted(boolean isDeleted) {
        this.deleted = isDeleted;
    }

    public Integer getCalendarColor() {
        return this.calendarColor;
    }

    public void setCalendarColor(Integer calendarColor) {
        this.calendarColor = calendarColor;
    }

    public String getMethod() {
        return this.method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public CalendarSource getSource() {
        return this.source;
    }

    public void setSource(CalendarSource source) {
        this.source = source;
    }

    /**
     * Copy this alert to a new one
     */
    public CalendarAlert copy() {
        // begin and end must be non-null here. alarmTime is handed over as millis or null, and the
        // constructor turns it back into a new Time.
        CalendarAlert copied = new CalendarAlert(this.alertId, this.eventId, this.begin.toMillis(false),
                this.end.toMillis(false), this.title, this.eventLocation, this.state,
                this.alarmTime != null ? this.alarmTime.toMillis(false) : null, this.minutes, this.selfAttendeeStatus,
                this.allDay);
        copied.setRepetitions(this.getRepetitions());
        copied.setOriginalAlarmId(this.originalAlarmId);
        copied.setCalendarId(this.calendarId);
        // Uses getDescription, not the field, so the copy keeps the cleaned text: an empty
        // description, or one that starts with a non-breaking space, becomes null.
        copied.setDescription(this.getDescription());
        copied.setAlarmEnabled(this.hasAlarm);
        copied.setDeleted(this.deleted);
        copied.setCalendarColor(this.calendarColor);
        copied.setMethod(this.method);
        copied.setRemovedNotification(this.removedNotification);
        // receivedTime and notifyTime are not copied and stay 0 in the copy.
        copied.setSource(this.source);

        return copied;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match readFromParcel exactly. calendarColor, hasAlarm,
        // deleted, receivedTime and notifyTime are not written.
        dest.writeString(this.alertId);
        dest.writeString(this.eventId);
        // begin and end must be non-null, since both are converted to millis unchecked.
        dest.writeLong(this.begin.toMillis(false));
        dest.writeLong(this.end.toMillis(false));
        dest.writeString(this.title);
        dest.writeString(this.eventLocation);
        dest.writeString(this.state);
        // The effective time is written, so after a round trip alarmTime is always set, even for
        // an alert that only had begin and minutes.
        dest.writeLong(this.getEffectiveAlarmTime().toMillis(false));
        // writeValue keeps a null minutes as null, and readFromParcel reads it back with
        // readValue.
        dest.writeValue(this.minutes);
        dest.writeInt(this.selfAttendeeStatus);
        dest.writeInt(this.repetitions);
        dest.writeInt(this.originalAlarmId);
        dest.writeInt(this.calendarId);
        dest.writeInt(this.allDay);
        dest.writeString(this.description);
        dest.writeValue(this.method);
        dest.writeInt(this.removedNotification);
        // Written as the enum name; source must be non-null, and readFromParcel restores it with
        // valueOf.
        dest.writeString(this.source.name());
    }

    private void readFromParcel(Parcel in) {
        this.alertId = in.readString();
        this.eventId = in.readString();
        this.begin = new Time();
        this.begin.set(in.readLong());
        this.end = new Time();
        this.end.set(in.readLong());
        this.title = in.readString();
        this.eventLocation = in.readString();
        this.state = in.readString();
        // Always creates alarmTime, because writeToParcel always writes a time.
        this.alarmTime = new Time();
        this.alarmTime.set(in.readLong());
        this.minutes = (Integer) in.readValue(Integer.class.getClassLoader());
        this.selfAttendeeStatus = in.readInt();
        this.repetitions = in.readInt();
        this.originalAlarmId = in.readInt();
        this.calendarId = in.readInt();
        this.allDay = in.readInt();
        this.description = in.readString();
        this.method = (String) in.readValue(String.class.getClassLoader());
        this.removedNotification = in.readInt();
        // valueOf throws IllegalArgumentException if the string is not a CalendarSource name.
        this.source = CalendarSource.valueOf(in.readString());
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the same four fields that equals compares, so equal alerts get equal hashes; the
        // begin millis are cut to their low 32 bits by the int cast.
        result = prime * result + (this.begin == null ? 0 : (int) this.begin.toMillis(false));
        result = prime * result + this.calendarId;
        result = prime * result + (this.eventId == null ? 0 : this.eventId.hashCode());
        result = prime * result + (this.minutes == null ? 0 : this.minutes.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        CalendarAlert other = (CalendarAlert) obj;
        if (this.begin == null) {
            if (other.begin != null) {
                return false;
            }
        } else if (other.begin == null || this.begin.toMillis(false) != other.begin.toMillis(false)) {
            return false;
        }
        if (this.calendarId != other.calendarId) {
            return false;
        }
        if (this.eventId == null) {
            if (other.eventId != null) {
                return false;
            }
        } else if (!this.eventId.equals(other.eventId)) {
            return false;
        }
        if (this.minutes == null) {
            if (other.minutes != null) {
                return false;
            }
        } else if (!this.minutes.equals(other.minutes)) {
            return false;
        }

        return true;
    }

    /**
     * Get calendar source from bundle / intent
     * 
     * @param extras
     * @return the calendar source from the bundle, or ANDROID_CALENDAR if none is present
     */
    public static CalendarSource typeFromBundle(Bundle extras) {

        // ANDROID_CALENDAR is returned when extras is null or carries no EXTRA_TYPE.
        CalendarSource type = CalendarSource.ANDROID_CALENDAR;

        if (extras != null) {
            String typeAsString = extras.getString(CalendarAlert.EXTRA_TYPE);
            if (typeAsString != null) {
                // A string that is not a CalendarSource name makes valueOf throw
                // IllegalArgumentException.
                type = CalendarSource.valueOf(typeAsString);
            }
        }

        return type;
    }

}
