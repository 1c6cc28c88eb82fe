/*
 * A check-box preference row that can show an icon. Each constructor calls initAttributes, which
 * reads the icon from styled attributes and picks a row layout by platform level. Later,
 * onBindView puts that icon into the row's image view, or hides the view when there is no icon.
 */
package de.pribevan.calendareventreminder.preferences.icon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import de.pribevan.calendareventreminder.R;
import unnamed.Styleable;

public class CustomCheckboxPreference extends CheckBoxPreference {
	/**
	 * Read once during construction; null when the attribute is absent, which makes onBindView
	 * hide the image.
	 */
	private Drawable icon;	
	
	public CustomCheckboxPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	public CustomCheckboxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}

	public CustomCheckboxPreference(Context context) {
		super(context);
		initAttributes(context, null, 0);		
	}    
	
	/**
	 * Runs from every constructor after super, so the layout chosen here replaces any the
	 * superclass set. The drawable is fetched before recycle because a recycled TypedArray must
	 * not be used again.
	 */
	public void initAttributes ( Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs,Styleable.CustomCheckboxPreference, defStyle, 0);
		icon = a.getDrawable(0);
		a.recycle();
		// older platforms get a layout without the checkbox widget area
		if (Integer.parseInt(Build.VERSION.SDK)<Build.VERSION_CODES.HONEYCOMB) {
			setLayoutResource(2130903086);
		} else {
			setLayoutResource(2130903085);
		}
		
	}	
		
    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        ImageView imageView = (ImageView) view.findViewById(R.id.prefImage);
        // A layout without prefImage skips icon handling instead of failing.
        if(imageView != null) {
        	if (icon!=null) {
        		imageView.setImageDrawable(icon);
        	} else {
        		imageView.setVisibility(View.GONE);
        	}
        }
    }
}
