/*
 * Enables the given button while the watched check box is ticked and disables it when unticked, so
 * the button's action needs the box to be checked first.
 */
package de.pribevan.calendareventreminder.view;

import android.widget.Button;
import android.widget.CompoundButton;

class CheckBoxEnableListener implements CompoundButton.OnCheckedChangeListener {
    final ConfirmDialogBuilder owner;
    private final Button button;

    CheckBoxEnableListener(ConfirmDialogBuilder owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }
    }
}
