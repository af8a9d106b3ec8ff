package com.galvono.taskbear.TimeWheel.AddressWheel.wheel.listener;

/**
 * Receives the three selected names, ordered from province down to district.
 */
public interface OnAddressChangeListener{
    /**
     * 地址变动
     * @param province    省
     * @param city        市
     * @param district    区
     */
    void onAddressChange(String province, String city, String district);
}
