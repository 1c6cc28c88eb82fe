/*
 * Listener that ignores every time change; it is the picker's default receiver.
 */
package de.pribevan.calendareventreminder.view.pickers;

class NoOpTimeChangedListener implements OnTimeChangedListener {
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
    }
}
