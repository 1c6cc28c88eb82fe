/*
 * Single-entry attribute array; index 0 is read after obtainStyledAttributes.
 */
package unnamed;

import de.pribevan.calendareventreminder.R;

/**
 * Attribute array for CustomCheckboxPreference: index 0 is its icon.
 */
public class Styleable {
    public static final int[] CustomCheckboxPreference = {R.attr.ownIcon};
}
