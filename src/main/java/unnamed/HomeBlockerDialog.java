/*
 * The constructor builds the whole window: no title, an empty view as content, and a transparent
 * 1×1 background with no dimming.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * An invisible dialog over the alert activity whose window holds the key focus, so key presses
 * reach the listener HomeKeyBlocker sets on it. The window is 1 px and not touch modal, so touches
 * pass to the activity below.
 */
public class HomeBlockerDialog extends Dialog {

    public HomeBlockerDialog(Activity activity) {
        super(activity);
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new View(activity));

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(1, 1);
        // Without this, the dialog would darken the alert screen behind it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }
}
