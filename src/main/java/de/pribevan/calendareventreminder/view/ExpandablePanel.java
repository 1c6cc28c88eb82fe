package de.pribevan.calendareventreminder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.pribevan.calendareventreminder.R;

import unnamed.AppLog;
import unnamed.ResourceStrings;
import unnamed.Styleables;

/**
 * Scrolling text area that switches between a collapsed height and a measured expanded height.
 * Clicks on the top area toggle it.
 */
public class ExpandablePanel extends LinearLayout {
	
	/**
	 * Starts expanded, and the constructor checks the toggle to match.
	 */
	boolean expanded = true;
	
	PanelListener listener;
	
	int collapsedHeight = 0;
	int expandedHeight = 0;
	int animDuration = 0;
	
	private int contentWidth = 0;
	private int contentHeight = 0;
	
	TextView textView;
	View handle;
	CheckBox toggle;
	
	private ViewGroup clickArea;
	private Context context;

	public ExpandablePanel(Context context) {
		this(context, null);
	}
	
	public ExpandablePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		listener = new EmptyPanelListener(this);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.ExpandablePanel);
		// Indexes refer to Styleables.ExpandablePanel. The collapsed height defaults to 0 and the
		// duration to 500 ms.
		collapsedHeight = (int) ta.getDimension(2, 0.0f);
		animDuration = ta.getInteger(3, 500);
		ta.recycle();
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.expandable_panel_content, this);
		
		textView   = (TextView) findViewById(R.id.expandable_panel_text);
		handle     = findViewById(R.id.expandable_panel_handle);
		toggle     = (CheckBox) findViewById(R.id.expandable_panel_toggle);
		
		clickArea = (ViewGroup) findViewById(R.id.expandable_panel_top);
		clickArea.setOnClickListener(new PanelToggleClickListener(this));
		
		textView.setMovementMethod(new ScrollingMovementMethod());
		textView.setBackgroundResource(2130837782);

		toggle.setChecked(true);
	}
	
	/**
	 * Set the listener of this panel.
	 */
	public void setListener(PanelListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Set the collapsed height of this panel.
	 */
	public void setCollapsedHeight(int height) {
		this.collapsedHeight = height;
	}
	
	/**
	 * Set the animation duration of this panel.
	 */
	public void setAnimDuration(int duration) {
		this.animDuration = duration;
	}
	
	/**
	 * Force the width of the contents of this control after the children have been inflated.
	 */
	@Override
	protected void onFinishInflate() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		int width = contentWidth;
		// Until onLayout records a width, the text is given width 1 instead of 0 whenever a window
		// manager is available.
		if (wm != null && contentWidth == 0) {
			width = 1;
		}
		
		AppLog.debug("CALENDAR_EVENT_REMINDER", "setting content width: " + width);
		
		ViewGroup.LayoutParams layout = textView.getLayoutParams();
		layout.width = width;
		textView.setLayoutParams(layout);
	}
	
	/**
	 * Reset the layout of this panel.
	 */
	public void reset() {
		contentWidth = 0;
		contentHeight = 0;
		
		// Zeroing both sizes makes the next onLayout capture fresh bounds and reapply the width.
		onFinishInflate();
	}
	
	/**
	 * Measure the content of the panel and remember its expanded height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A height spec of 0 is UNSPECIFIED with size 0, so the text reports its full height,
		// which becomes the expanded height.
		textView.measure(widthMeasureSpec, 0);
		expandedHeight = textView.getMeasuredHeight();
		
		handle.measure(widthMeasureSpec, heightMeasureSpec);
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Fix the boundaries of the content upon the first layout operation.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		boolean reinit = false;
		
		// Width and height are captured only on the first layout after construction or reset.
		// Later size changes are ignored until reset is called.
		if (contentWidth == 0) {
			contentWidth = r - l;
			reinit = true;
			
			AppLog.debug("CALENDAR_EVENT_REMINDER", "onLayout setting content width: " + contentWidth);
		}
		
		if (contentHeight == 0) {
			contentHeight = b - t;
			reinit = true;
			AppLog.debug("CALENDAR_EVENT_REMINDER", "onLayout setting content height: " + contentHeight);
		}
		
		if (reinit) {
			// Reapplies the text width using the newly captured content width.
			onFinishInflate();
			textView.invalidate();
		}
		
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Toggle the state of the panel - if it is expanded, it will be collapsed - and vice versa.
	 */
	public void toggle() {
		// Uses the same listener as a tap, so toggling from code behaves like a user click.
		new PanelToggleClickListener(this).onClick(this);
	}
	
	/**
	 * Return the status whether the panel is currently expanded or not.
	 * @return true if expanded, false if collapsed.
	 */
	public boolean isExpanded() {
		return expanded;
	}
	
	/**
	 * Set the status whether the panel shall be expanded or not.
	 * @param expanded boolean indicating whether the panel should be expanded or not.
	 */
	public void setExpanded(boolean expanded) {
		// When the panel is already in the requested state, neither the checkbox nor the height is
		// touched.
		if (expanded == this.expanded) return;
		
		this.expanded = expanded;
		toggle.setChecked(expanded);
		
		// expandedHeight is 0 until the first measure pass.
		int heightTo = expanded ? expandedHeight : collapsedHeight;
		
		ViewGroup.LayoutParams layout = textView.getLayoutParams();
		layout.height = heightTo;
		textView.setLayoutParams(layout);
	}

	/**
	 * Collapse this panel.
	 */
	public void collapse() {
		if (expanded) toggle();
	}

	/**
	 * Set the maximum number of lines of the text.
	 */
	public void setMaxLines(int lines) {
		this.textView.setMaxLines(lines);
	}

	/**
	 * Set the displayed text for this panel
	 */
	public void setText(String text) {
		// Null leaves the current text unchanged.
		if (text != null) {
			this.textView.setText(ResourceStrings.toDisplayText(text));
		}
	}
}
