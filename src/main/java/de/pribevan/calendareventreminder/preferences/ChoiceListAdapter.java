/*
 * Backs a multi-select list whose rows show an optional icon, a label and a checkbox. The
 * adapter's items are the entry values, while labels and icons come from parallel arrays indexed
 * by position. The checked array is stored by reference: rows read it when bound and each row's
 * ItemClickListener writes to it, so the owner sees the selection in the array it passed in.
 */
package de.pribevan.calendareventreminder.preferences;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import de.pribevan.calendareventreminder.R;

public class ChoiceListAdapter extends ArrayAdapter<CharSequence> {

	private CharSequence[] labels;
	private Drawable[] icons;
	/**
	 * This field is package-visible because ItemClickListener writes into it directly.
	 */
	boolean[] checked;

	public ChoiceListAdapter(Context context, int row_layout_id, CharSequence[] entries, CharSequence[] entryValues, Drawable[] icons, boolean[] checked) {		
		// The entry values define the item count, so labels and checked must be at least that
		// long; icons may be shorter.
		super(context, row_layout_id, entryValues);
		this.labels = entries;
		this.icons = icons;
		this.checked = checked;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View row = v;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.listpreference_multiselect_item, null);
		}

		ImageView image = (ImageView) row.findViewById(R.id.listpreference_multiselect_item_icon);
		TextView label = (TextView) row.findViewById(R.id.listpreference_multiselect_item_label);
		CheckBox checkbox = (CheckBox) row.findViewById(R.id.listpreference_multiselect_item_checkbox);
		// The checkbox ignores taps of its own, so the row listener is the only thing that toggles
		// it and checked[] stays in step with it.
		checkbox.setClickable(false);
		checkbox.setChecked(checked[position]);
		
		row.setClickable(true);	
		// A new listener is set on every bind, because a recycled row can come back at a different
		// position.
		row.setOnClickListener(new ItemClickListener(this, position, checkbox));
		
		// If the icon-drawable array contains a icon for the current element, show it
		image.setImageDrawable(icons.length > position ? this.icons[position] : null);
		// Positions past the end of the icons array, or with a null icon, keep the image space
		// (INVISIBLE, not GONE), so the labels stay aligned.
		if (icons.length > position && icons[position] != null) {
			image.setVisibility(View.VISIBLE);
			image.setImageDrawable(icons[position]);			
		} else {
			image.setVisibility(View.INVISIBLE);
		}
		label.setText(this.labels[position]);

		return row;
	}

}
