/*
 * Defines the shared contract for snooze-time panels built on FrameLayout. Callers attach handlers
 * to the OK and snooze buttons, call refresh to update the display, and read getSnoozeMillis for
 * the chosen snooze span in milliseconds.
 */
package de.pribevan.calendareventreminder.view.customsnoozeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class CustomSnoozeTimeView extends FrameLayout {

	public CustomSnoozeTimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomSnoozeTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSnoozeTimeView(Context context) {
		super(context);
	}

	public abstract void setOkClickListener(View.OnClickListener onClickListener);

	public abstract void setSnoozeClickListener(View.OnClickListener onClickListener);

	public abstract long getSnoozeMillis();
	
	public abstract void refresh();
}
