/*
 * Updates a reminder dialog whenever one of its number pickers changes value. It enables the save
 * button only if some picked value is nonzero, and it shows the resulting trigger time, now plus
 * the picked duration, in the summary text. The minutes, hours and days values are read through
 * the stored picker references, except that calculateTriggerTime puts newVal in the slot of the
 * first null reference.
 */
package de.pribevan.calendareventreminder.view;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import net.simonvt.numberpicker.NumberPicker;

import unnamed.CalendarTimeUtils;
import unnamed.Duration;

public class ReminderTimeListener implements NumberPicker.OnValueChangeListener {
    private Context context;
    private NumberPicker minutesPicker;
    private NumberPicker hoursPicker;
    private NumberPicker daysPicker;
    private Button saveButton;
    private TextView summaryText;

    public ReminderTimeListener(Context context, NumberPicker minutesPicker, NumberPicker hoursPicker,
            NumberPicker daysPicker, Button saveButton, TextView summaryText) {
        this.context = context;
        this.minutesPicker = minutesPicker;
        this.hoursPicker = hoursPicker;
        this.daysPicker = daysPicker;
        this.saveButton = saveButton;
        this.summaryText = summaryText;
    }

    /**
     * newVal fills the slot of the first null picker, checked in the order minutes, hours, days.
     * The result is now plus the duration in milliseconds.
     */
    private long calculateTriggerTime(int newVal) {
        Duration duration = null;
        // For example, with minutesPicker null, newVal 30 and the hours and days pickers at 2 and
        // 0, the Duration is built from 30, 2 and 0.
        if (minutesPicker == null) {
            duration = new Duration(context, newVal, hoursPicker.getValue(), daysPicker.getValue());
        } else if (hoursPicker == null) {
            duration = new Duration(context, minutesPicker.getValue(), newVal, daysPicker.getValue());
        } else if (daysPicker == null) {
            duration = new Duration(context, minutesPicker.getValue(), hoursPicker.getValue(), newVal);
        }
        // The total is converted to milliseconds and added to the current time, giving the
        // absolute time that the summary shows.
        return Duration.toMillis(duration.getTotal()) + System.currentTimeMillis();
    }

    @Override
    public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
        // Save is enabled when newVal or the value of any non-null picker is nonzero. All zeros disables
        // it.
        if (newVal != 0 || (minutesPicker != null && minutesPicker.getValue() != 0) || (hoursPicker != null && hoursPicker.getValue() != 0)
            || (daysPicker != null && daysPicker.getValue() != 0)) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
        summaryText.setText(CalendarTimeUtils.formatDateAndTime(context, calculateTriggerTime(newVal)));
    }
}
