/*
 * Turns broadcasts about the alarm signal ending into decisions for the alert screen that
 * registered it. An ACTION_ALARM_KILLED broadcast is routed by its extras to an immediate dismiss,
 * a standard snooze, or a repeat-or-stop check driven by the alert calendar's preferences.
 * ACTION_CLOSE just closes the screen. The receiver reads the activity's prefs, alert and
 * calendarRepository fields directly, so it relies on onCreate having set them before registering
 * it. Any exception while handling ends in closeAlert(true).
 */
package de.pribevan.calendareventreminder.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.pribevan.calendareventreminder.data.CalendarAlert;

import unnamed.AlertNotifier;
import unnamed.AppLog;
import unnamed.Duration;

/**
 * The activity registers this receiver in onCreate and unregisters it in closeAlert or onDestroy.
 */
public final class CalendarAlertFullscreen$AlarmKillerReceiver extends BroadcastReceiver {
    final CalendarAlertFullscreen activity;

    public CalendarAlertFullscreen$AlarmKillerReceiver(CalendarAlertFullscreen activity
    ) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            Bundle extras = intent.getExtras();

            if (CalendarAlertFullscreen.ACTION_ALARM_KILLED.equals(action)) {
                if (extras != null) {
                    // An empty stored value falls back to the default of 3 minutes; the value is
                    // parsed only when snoozing after a kill.
                    String reminderMinutes = activity.prefs.getString("reminder_minutes", "3");
                    if ("".equalsIgnoreCase(reminderMinutes)) {
                        reminderMinutes = "3";
                    }

                    // Extras are checked in order, so a dismiss extra wins over a snooze extra. A
                    // bundle carrying neither is treated as the signal having run out.
                    if (extras.containsKey(CalendarAlertFullscreen.EXTRA_ALARM_DISMISS)) {
                        AppLog.log("CALENDAR_EVENT_REMINDER", "dismissing on flip/shake action...");
                        activity.dismissAlert(false);
                    } else if (extras.containsKey(CalendarAlertFullscreen.EXTRA_ALARM_SNOOZE)) {
                        AppLog.log("CALENDAR_EVENT_REMINDER", "snoozing on flip/shake action...");

                        // When present, the alert key is parsed as a long and looked up. A
                        // non-numeric key throws and lands in the catch, which closes the screen.
                        // A missing key or an unknown alert falls back to the alert being shown.
                        String alarmKey = extras.getString(CalendarAlertFullscreen.EXTRA_ALARM);

                        CalendarAlert relevantAlert = activity.alert;
                        if (alarmKey != null) {
                            relevantAlert = activity.calendarRepository.findAlert(Long.valueOf(
                                    alarmKey));
                        }
                        if (relevantAlert == null) {
                            relevantAlert = activity.alert;
                        }

                        AlertNotifier.dismissCurrentAlert(activity, relevantAlert);
                        // Uses a zero value and count 0, and is not marked as coming from the
                        // toggle service, so snoozeAlarm closes the screen instead of staying
                        // open.
                        activity.snoozeAlarm("standard", Long.valueOf(0), 0, false);
                    } else {
                        // The number of repeats already done travels with the broadcast; getInt
                        // gives 0 when the key is absent.
                        int alarm_repeated = extras.getInt("de.pribevan.calendareventreminder.EVENT_REMINDER_REPEATED");

                        if (activity.alert != null) {
                            // An empty setting keeps 3. A setting of 0 means no limit: the limit
                            // check below needs repeated != 0, and the counter is then never
                            // increased.
                            String repetitions = activity.prefs.getString("repetitions", "3");
                            long repeated = 3l;
                            if (!"".equalsIgnoreCase(repetitions)) {
                                repeated = Long.valueOf(repetitions);
                            }
                            boolean repeat = activity.prefs.getBoolean("reminder_enabled", true);

                            String stopCondition = activity.prefs.getString("stop_condition",
                                    "not_set");

                            long beginTime = activity.alert.getBegin().toMillis(true);
                            long endTime = activity.alert.getEnd().toMillis(true);
                            long currentTime = System.currentTimeMillis();

                            AlertNotifier.dismissCurrentAlert(activity, activity.alert);

                            // Stops for good when repeating is off, when the chosen stop
                            // condition's time has passed, or when the limit is reached. Example:
                            // with repetitions 3, alarm_repeated 3 gives 3 >= 3 and dismisses,
                            // while alarm_repeated 2 snoozes again and passes 3 on.
                            if (!repeat || ("event_start".equals(stopCondition) && beginTime < currentTime)
                                    || ("event_end".equals(stopCondition) && endTime < currentTime) || (alarm_repeated >= repeated && repeated != 0)) {
                                AppLog.log("CALENDAR_EVENT_REMINDER", "dismissing after getting killed...");

                                activity.dismissAlert(true);
                            } else {
                                AppLog.log("CALENDAR_EVENT_REMINDER", "snoozing after getting killed...");
                                if (repeated != 0) {
                                    alarm_repeated++;
                                }
                                // Re-arms the alert reminderMinutes later. Passing true lets
                                // stay_open_mode always keep the screen up instead of closing it.
                                activity.snoozeAlarm("after", Duration.fromMinutes(Long.valueOf(
                                                reminderMinutes)), alarm_repeated, true);
                            }
                        } else {
                            AppLog.log("CALENDAR_EVENT_REMINDER", "dismissing without alert!");
                            // Without a loaded alert nothing can be rescheduled, so the screen
                            // dismisses and clears the notification.
                            activity.dismissAlert(true);
                        }
                    }
                } else {
                    AppLog.log("CALENDAR_EVENT_REMINDER", "dismissing without bundle!");
                    activity.dismissAlert(true);
                }
            } else if (CalendarAlertFullscreen.ACTION_CLOSE.equals(action)) {
                activity.closeAlert(true);
            }
        } catch (Exception e) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Caught unknown exception! Closing gracefully...", e);
            activity.closeAlert(true);
        }
    }
}
