/*
 * Supplies city names to an address wheel. Each row's text is the name of the CityBean at that
 * index, and an index outside the list gives null text through the base lookup.
 */
package com.galvono.taskbear.TimeWheel.AddressWheel;

import android.content.Context;

import java.util.List;

/**
 * @Description: 市级
 */
public class CityWheelAdapter extends BaseWheelAdapter<AddressModel.ResultBean.ProvinceItemsBean.ProvinceBean.CityBean> {

    public CityWheelAdapter(Context context, List<AddressModel.ResultBean.ProvinceItemsBean.ProvinceBean.CityBean> list) {

        super(context, list);
    }

    @Override
    protected CharSequence getItemText(int index) {
        AddressModel.ResultBean.ProvinceItemsBean.ProvinceBean.CityBean cityBean = getItemData(index);
        return cityBean != null ? cityBean.getName() : null;
    }
}
