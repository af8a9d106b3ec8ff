/*
 * Supplies province names to an address wheel. Row text is the ProvinceBean name at that index,
 * and an index outside the list yields null through the base class's bounds check.
 */
package com.galvono.taskbear.TimeWheel.AddressWheel;

import android.content.Context;

import java.util.List;

/**
 * @Description:省级
 */
public class ProvinceWheelAdapter extends BaseWheelAdapter<AddressModel.ResultBean.ProvinceItemsBean.ProvinceBean> {

    public ProvinceWheelAdapter(Context context, List<AddressModel.ResultBean.ProvinceItemsBean.ProvinceBean> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getItemText(int index) {
        AddressModel.ResultBean.ProvinceItemsBean.ProvinceBean provinceBean = getItemData(index);
        return provinceBean != null ? provinceBean.getName() : null;
    }
}
