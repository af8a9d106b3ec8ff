/*
 * Base class for the address wheel adapters. It stores the caller's list without copying it and
 * answers the item count and per-index lookup. Subclasses turn an item into row text. Because the
 * list is shared, later changes to it show up in getItemsCount.
 */
package com.galvono.taskbear.TimeWheel.AddressWheel;

import android.content.Context;

import com.galvono.taskbear.TimeWheel.AddressWheel.wheel.AbstractWheelTextAdapter;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends AbstractWheelTextAdapter {

    /**
     * 默认的text长度
     */
    public static final int DEFAULT_LENGTH = -1;

    /**
     * List数据
     */
    protected List<T> mList = null;

    /**
     * @param context
     * @param list    datas
     * @param length  默认显示文字的长度
     */
    public BaseWheelAdapter(Context context, List<T> list, int length) {
        super(context);
        mList = list;
    }

    /**
     * @param context
     * @param list    datas
     */
    public BaseWheelAdapter(Context context, List<T> list) {
        this(context, list, DEFAULT_LENGTH);
    }

    /**
     * @param index 索引
     * @return 获取指定索引的数据
     */
    public T getItemData(int index) {
        // Indexes below zero or at or past the size return null instead of throwing, and each
        // subclass's getItemText maps that null to null text.
        if (index >= 0 && index < mList.size()) {
            return mList.get(index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }
}
