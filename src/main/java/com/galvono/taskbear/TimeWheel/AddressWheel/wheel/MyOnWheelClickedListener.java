package com.galvono.taskbear.TimeWheel.AddressWheel.wheel;

/**
 * Counterpart of the change listener that receives the index of the clicked item.
 */
public interface MyOnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel the wheel view whose state has changed
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(MyWheelView wheel, int itemIndex);
}
