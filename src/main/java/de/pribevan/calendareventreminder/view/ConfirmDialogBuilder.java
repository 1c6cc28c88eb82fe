package de.pribevan.calendareventreminder.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import de.pribevan.calendareventreminder.R;

/**
 * Build an message box to confirm potentially destructive user action
 */
public class ConfirmDialogBuilder {

    // variables
    private Context context;

    private int titleRes;

    private int messageRes;

    private DialogInterface.OnClickListener positiveListener;

    private int negativeButtonRes;

    private int positiveButtonRes;

    /**
     * Create a new confirmation dialog builder
     *
     * @param context
     *            application {@link Context} to use
     * @param titleRes
     *            resource of title text
     * @param messageRes
     *            resource of message body
     * @param positiveListener
     *            listener when user confirms action
     */
    public ConfirmDialogBuilder(Context context, int titleRes, int messageRes,
            DialogInterface.OnClickListener positiveListener) {
        // Defaults the buttons to the cancel and yes strings.
        this(context, titleRes, messageRes, R.string.btn_cancel, R.string.btn_yes, positiveListener);
    }

    /**
     * Create a new confirmation dialog builder
     *
     * @param context
     *            application {@link Context} to use
     * @param titleRes
     *            resource of title text
     * @param messageRes
     *            resource of message body
     * @param negativeButtonRes
     *            resource of negative button text
     * @param positiveButtonRes
     *            resource of positive button text
     * @param positiveListener
     *            listener when user confirms action
     */
    public ConfirmDialogBuilder(Context context, int titleRes, int messageRes, int negativeButtonRes,
            int positiveButtonRes, DialogInterface.OnClickListener positiveListener) {
        this.context = context;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.negativeButtonRes = negativeButtonRes;
        this.positiveButtonRes = positiveButtonRes;
        this.positiveListener = positiveListener;
    }

    /**
     * Show the confirmation dialog; its positive button is enabled once the check box is ticked
     */
    public void show() {
        // With a null root, the root element's layout parameters in alert_confirm_dialog are not
        // applied.
        View myView = LayoutInflater.from(this.context).inflate(R.layout.alert_confirm_dialog, null);

        // The layout must contain a check box with id WarningShown, because the listener is
        // attached to it below.
        final CheckBox enableBox = (CheckBox) myView.findViewById(R.id.WarningShown);

        // The negative button has no listener, so it only dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this.context)
                                                                       .setNegativeButton(
                                                                                context.getString(this.negativeButtonRes),
                                                                                null)
                                                                       .setPositiveButton(
                                                                                context.getString(this.positiveButtonRes),
                                                                                this.positiveListener)
                                                                       .setTitle(context.getString(this.titleRes))
                                                                       .setMessage(context.getString(this.messageRes))
                                                                       .setView(myView).create();

        // AlertDialog creates its buttons only when shown, so show() must come before getButton or
        // ok would be null.
        alertDialog.show();

        final Button ok = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        // The positive button starts disabled. Only ticking the box enables it, and unticking
        // disables it again.
        ok.setEnabled(false);
        enableBox.setOnCheckedChangeListener(new CheckBoxEnableListener(this, ok));
    }
}
