/*
 * Base class for text-only wheel adapters: subclasses supply the item count and getItemText, which
 * MyWheelView calls for each row it draws. The view and observer methods do nothing, so changed
 * data shows only after a new adapter is set.
 */
package com.galvono.taskbear.TimeWheel.AddressWheel.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 文字滚轮的适配器基类：子类只需给出条目数和每一条的文字。
 * MyWheelView 自己画 getItemText 的文字，不向适配器要条目视图，也不登记数据观察者。
 */
public abstract class AbstractWheelTextAdapter implements MyWheelViewAdapter {

    /**
     * The context is accepted but not stored.
     */
    protected AbstractWheelTextAdapter(Context context) {
    }

    /**
     * @param index 索引
     * @return 该条目显示的文字
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
