package de.pribevan.calendareventreminder.preferences;

import android.graphics.drawable.Drawable;

/**
 * An instance of this class represents all relevant data of one 
 * available app
 * 
 */
public class AppInfo {
	
	/**
	 * All fields stay null until set; AppLoadTask sets all three for each resolved activity.
	 */
	private String label;
	private String packageName;
	private Drawable icon;
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public Drawable getIcon() {
		return icon;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	
}
