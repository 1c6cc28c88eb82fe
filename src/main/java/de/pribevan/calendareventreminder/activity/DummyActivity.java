/*
 * Activity without behavior of its own: onCreate sets no layout and never finishes it.
 */
package de.pribevan.calendareventreminder.activity;

import android.app.Activity;
import android.os.Bundle;

public class DummyActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
}
