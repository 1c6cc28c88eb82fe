/*
 * Adds nothing to MainActivityNew. StartActivity starts it for any main theme other than
 * theme_black.
 */
package de.pribevan.calendareventreminder.activity;

import android.os.Bundle;

public class MainActivityLight extends MainActivityNew {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
