package de.pribevan.calendareventreminder.view;

/**
 * Wheel clicked listener interface. <br>
 * The onClicked() method is called whenever a wheel item is clicked.
 */
public interface OnWheelClickListener {
    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel
     *            the wheel view
     * @param itemIndex
     *            the index of clicked item
     */
    void onClicked(WheelView wheel, int itemIndex);
}
