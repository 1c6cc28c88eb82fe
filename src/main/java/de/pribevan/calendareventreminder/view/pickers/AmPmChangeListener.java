/*
 * Flips the owning time picker's AM/PM flag on any change of its AM/PM wheel, whatever value was
 * picked, then refreshes that control and reports the new time.
 */
package de.pribevan.calendareventreminder.view.pickers;

import net.simonvt.numberpicker.NumberPicker;

class AmPmChangeListener implements NumberPicker.OnValueChangeListener {
    final TimePicker timePicker;

    AmPmChangeListener(TimePicker timePicker) {
        this.timePicker = timePicker;
    }

    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        timePicker.hideKeyboard();
        picker.requestFocus();
        timePicker.isAm = !timePicker.isAm;
        timePicker.updateAmPmControl();
        timePicker.notifyTimeChanged();
    }
}
