/*
 * Shows a bottom popup with three linked wheels for province, city and district. The host window
 * is dimmed while the popup is open, and the chosen names are reported on confirm. setProvince
 * must be called before show, defaultValue or confirm, because it fills provinceList and from it
 * cityList and areaList. A province change rebuilds the city wheel and resets it to 0, which in
 * turn rebuilds the district wheel. The three lists always match the adapters currently on the
 * wheels, so each wheel's index reads its name directly.
 */
package com.galvono.taskbear.TimeWheel.AddressWheel;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvono.taskbear.R;
import com.galvono.taskbear.TimeWheel.AddressWheel.AddressModel.ResultBean.ProvinceItemsBean.ProvinceBean;
import com.galvono.taskbear.TimeWheel.AddressWheel.AddressModel.ResultBean.ProvinceItemsBean.ProvinceBean.CityBean;
import com.galvono.taskbear.TimeWheel.AddressWheel.AddressModel.ResultBean.ProvinceItemsBean.ProvinceBean.CityBean.AreaBean;
import com.galvono.taskbear.TimeWheel.AddressWheel.wheel.MyOnWheelChangedListener;
import com.galvono.taskbear.TimeWheel.AddressWheel.wheel.MyWheelView;
import com.galvono.taskbear.TimeWheel.AddressWheel.wheel.listener.OnAddressChangeListener;
import com.galvono.taskbear.utils.AppUtils;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 底部弹出的省、市、区三级滚轮；换省时重建城市列表，换市时重建区县列表，
 * 确定时把三个名称交给 OnAddressChangeListener。
 */
public class ChooseAddressWheel implements MyOnWheelChangedListener {

    private View parentView;
    private PopupWindow popupWindow = null;
    private WindowManager.LayoutParams layoutParams = null;
    private LayoutInflater layoutInflater = null;
    private OnAddressChangeListener onAddressChangeListener = null;
    /**
     * Every use calls get() on this reference directly.
     */
    private SoftReference<Activity> context = null;

    private List<ProvinceBean> provinceList = null;
    private List<CityBean> cityList;
    private List<AreaBean> areaList;

    private MyWheelView provinceWheel, cityWheel, districtWheel;

    public ChooseAddressWheel(Activity context) {
        this.context = new SoftReference<Activity>(context);
        init();
    }

    private void init() {
        // The window's own attributes object is kept here. It is changed later to dim the window
        // (alpha 0.6) and to restore it (alpha 1).
        layoutParams = context.get().getWindow().getAttributes();
        layoutInflater = context.get().getLayoutInflater();
        initView();
        initPopupWindow();
    }

    private void initView() {
        // The layout is inflated with a null parent, so its root layout params are not applied;
        // the PopupWindow supplies the width and height instead.
        parentView = layoutInflater.inflate(R.layout.choose_three_layout, null);
        provinceWheel = parentView.findViewById(R.id.province_wheel);
        cityWheel = parentView.findViewById(R.id.city_wheel);
        districtWheel = parentView.findViewById(R.id.district_wheel);

        TextView confirm_button = parentView.findViewById(R.id.confirm_button);
        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        TextView cancel_button = parentView.findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing runs the OnDismissListener set in initPopupWindow, which restores the
                // window alpha.
                popupWindow.dismiss();
            }
        });

        // Seven rows means three items show above the selected one and three below.
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);

        // One listener serves all three wheels, and onChanged tells them apart by identity.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
    }

    private void initPopupWindow() {
        // The popup is full width and 40% of the screen height; for example, a 2000 px screen
        // gives an 800 px popup.
        popupWindow = new PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (AppUtils.getScreenHeight(context.get()) * 0.4));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.anim_push_bottom);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复窗口不透明
                layoutParams.alpha = 1f;
                context.get().getWindow().setAttributes(layoutParams);
            }
        });
    }

    /**
     * 设置省份数据（每个省带城市，每个城市带区县），默认选中第一项
     */
    public void setProvince(List<ProvinceBean> province) {
        provinceList = province;
        // The adapter gets the same list object, so wheel indexes match provinceList indexes.
        provinceWheel.setViewAdapter(new ProvinceWheelAdapter(context.get(), provinceList));
        // When the wheel is already at 0, no change event fires, so updateCities is called
        // explicitly below.
        provinceWheel.setCurrentItem(0);
        updateCities();
    }

    @Override
    public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
        // A change on the district wheel needs no cascade, so it is ignored.
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateAreas();
        }
    }

    /**
     * 按当前省份重建城市滚轮，并选中第一个城市
     */
    private void updateCities() {
        // MyWheelView clamps the province index to the adapter's range, so the index points at an
        // existing entry of provinceList.
        cityList = provinceList.get(provinceWheel.getCurrentItem()).getCity();
        cityWheel.setViewAdapter(new CityWheelAdapter(context.get(), cityList));
        // This fires onChanged, and so updateAreas, only when the city index was not already 0.
        // The explicit call below covers the case where it was, at the cost of a second rebuild
        // otherwise.
        cityWheel.setCurrentItem(0);
        updateAreas();
    }

    /**
     * 按当前城市重建区县滚轮，并选中第一个区县
     */
    private void updateAreas() {
        // The city index is clamped to cityList's range by the adapter that was just set, so it
        // points at an existing entry.
        areaList = cityList.get(cityWheel.getCurrentItem()).getArea();
        districtWheel.setViewAdapter(new AreaWheelAdapter(context.get(), areaList));
        districtWheel.setCurrentItem(0);
    }

    /**
     * 按名称选中省、市、区（换省、换市时 onChanged 重建下一级）；找不到的那一级保持原来的选择
     */
    public void defaultValue(String province, String city, String district) {
        // The loop does not break, so with duplicate names the last match wins. Each match that
        // changes the index fires onChanged, which rebuilds cityList before the next loop reads
        // it.
        for (int i = 0; i < provinceList.size(); i++) {
            if (provinceList.get(i).getName().equals(province)) {
                provinceWheel.setCurrentItem(i);
            }
        }
        // This searches the cities of the province just selected; if the province name was not
        // found, it searches the list of the province selected before.
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).getName().equals(city)) {
                cityWheel.setCurrentItem(i);
            }
        }
        for (int i = 0; i < areaList.size(); i++) {
            if (areaList.get(i).getName().equals(district)) {
                districtWheel.setCurrentItem(i);
            }
        }
    }

    /**
     * 在底部显示地址选择弹窗
     */
    public void show(View v) {
        // Dims the activity behind the popup; the dismiss listener later sets alpha back to 1.
        layoutParams.alpha = 0.6f;
        context.get().getWindow().setAttributes(layoutParams);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void confirm() {
        // Names are read at the current index of the list behind each wheel, so they match what is
        // displayed.
        onAddressChangeListener.onAddressChange(
                provinceList.get(provinceWheel.getCurrentItem()).getName(),
                cityList.get(cityWheel.getCurrentItem()).getName(),
                areaList.get(districtWheel.getCurrentItem()).getName());
        // The listener runs before dismissal, so the window is still dimmed while it executes.
        popupWindow.dismiss();
    }

    public void setOnAddressChangeListener(OnAddressChangeListener onAddressChangeListener) {
        this.onAddressChangeListener = onAddressChangeListener;
    }
}
