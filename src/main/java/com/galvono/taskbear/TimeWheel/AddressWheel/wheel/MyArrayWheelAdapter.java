/*
 * Adapts a fixed array to the wheel. The count is the array length, and each row's text is the
 * element itself when it is a CharSequence, otherwise its toString(). Indexes outside the array
 * give null.
 */
package com.galvono.taskbear.TimeWheel.AddressWheel.wheel;

import android.content.Context;

public class MyArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    // items
    private T items[];

    public MyArrayWheelAdapter(Context context, T items[]) {
        super(context);

        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
