package com.galvono.taskbear.TimeWheel.AddressWheel.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface MyWheelViewAdapter {
    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Returns a view for the current item
     *
     * @param index       the item index
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the wheel item view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Returns the number of items in the wheel
     *
     * @return the items count
     */
    int getItemsCount();

    /**
     * Returns an empty item view for the viewpager
     *
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the empty item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
