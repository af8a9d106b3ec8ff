package com.galvono.taskbear.TimeWheel.AddressWheel.wheel.listener;

/**
 * SingleWheel passes the selected string, or null when no valid item is selected.
 */
public interface OnSingleChangeListener {
    /**
     * 选中变化
     * @param data    选中的文字
     */
    void onAddressChange(String data);
}
