/*
 * Supplies district names to an address wheel. Each row's text is the name of the AreaBean at that
 * position, found through the base adapter's bounds-checked lookup, so an out-of-range row gets
 * null text.
 */
package com.galvono.taskbear.TimeWheel.AddressWheel;

import android.content.Context;

import java.util.List;

/**
 * @Description:区
 */
public class AreaWheelAdapter extends BaseWheelAdapter<AddressModel.ResultBean.ProvinceItemsBean.ProvinceBean.CityBean.AreaBean> {


    public AreaWheelAdapter(Context context, List<AddressModel.ResultBean.ProvinceItemsBean.ProvinceBean.CityBean.AreaBean> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getItemText(int index) {
        AddressModel.ResultBean.ProvinceItemsBean.ProvinceBean.CityBean.AreaBean areaBean = getItemData(index);
        return areaBean != null ? areaBean.getName() : null;
    }


}
