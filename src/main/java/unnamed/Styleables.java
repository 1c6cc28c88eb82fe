package unnamed;

import de.pribevan.calendareventreminder.R;

/**
 * Attribute arrays for obtainStyledAttributes. The entries are in the index order the views read
 * them, and their ids ascend in that order (res/values/public.xml pins them).
 */
public class Styleables {
    /** orientation, rightText, leftText, rightIcon, leftIcon, hideLeft, hideRight (SlidingTab). */
    public static final int[] SlidingTab = {R.attr.orientation, R.attr.rightText, R.attr.leftText, R.attr.rightIcon,
            R.attr.leftIcon, R.attr.hideLeft, R.attr.hideRight};

    /** handle, content, collapsedHeight, animationDuration (ExpandablePanel). */
    public static final int[] ExpandablePanel = {R.attr.handle, R.attr.content, R.attr.collapsedHeight,
            R.attr.animationDuration};
}
