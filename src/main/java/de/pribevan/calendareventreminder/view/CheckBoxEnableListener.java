package de.pribevan.calendareventreminder.view;

import android.widget.Button;
import android.widget.CompoundButton;

class CheckBoxEnableListener implements CompoundButton.OnCheckedChangeListener {
    final ConfirmDialogBuilder owner;
    private final Button button;

    CheckBoxEnableListener(ConfirmDialogBuilder confirmdialogbuilder, Button button) {
        owner = confirmdialogbuilder;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // The button's enabled state always mirrors the checked state.
        if (flag) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }
    }
}
