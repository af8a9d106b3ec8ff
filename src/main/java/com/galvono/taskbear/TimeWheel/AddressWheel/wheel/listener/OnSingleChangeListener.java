package com.galvono.taskbear.TimeWheel.AddressWheel.wheel.listener;

/**
 * SingleWheel passes the selected string, or null when no valid item is selected.
 */
public interface OnSingleChangeListener {
    /**
     * 年份变化
     * @param year    年份
     */
    void onAddressChange(String year);
}
