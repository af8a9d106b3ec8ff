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
import java.util.ArrayList;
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
    private SoftReference<Activity> context = null;

    private List<ProvinceBean> provinceList = null;
    private List<CityBean> cityList = new ArrayList<>();
    private List<AreaBean> areaList = new ArrayList<>();

    private MyWheelView provinceWheel, cityWheel, districtWheel;

    public ChooseAddressWheel(Activity context) {
        this.context = new SoftReference<Activity>(context);
        init();
    }

    private void init() {
        layoutParams = context.get().getWindow().getAttributes();
        layoutInflater = context.get().getLayoutInflater();
        initView();
        initPopupWindow();
    }

    private void initView() {
        parentView = layoutInflater.inflate(R.layout.choose_three_layout, null);
        provinceWheel = (MyWheelView) parentView.findViewById(R.id.province_wheel);
        cityWheel = (MyWheelView) parentView.findViewById(R.id.city_wheel);
        districtWheel = (MyWheelView) parentView.findViewById(R.id.district_wheel);

        TextView confirm_button = (TextView) parentView.findViewById(R.id.confirm_button);
        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        TextView cancel_button = (TextView) parentView.findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);

        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
    }

    private void initPopupWindow() {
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
        provinceWheel.setViewAdapter(new ProvinceWheelAdapter(context.get(), provinceList));
        provinceWheel.setCurrentItem(0);
        updateCities();
    }

    @Override
    public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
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
        ProvinceBean province = itemAt(provinceList, provinceWheel.getCurrentItem());
        cityList = province != null && province.getCity() != null
                ? province.getCity() : new ArrayList<CityBean>();
        cityWheel.setViewAdapter(new CityWheelAdapter(context.get(), cityList));
        cityWheel.setCurrentItem(0);
        updateAreas();
    }

    /**
     * 按当前城市重建区县滚轮，并选中第一个区县
     */
    private void updateAreas() {
        CityBean city = itemAt(cityList, cityWheel.getCurrentItem());
        areaList = city != null && city.getArea() != null
                ? city.getArea() : new ArrayList<AreaBean>();
        districtWheel.setViewAdapter(new AreaWheelAdapter(context.get(), areaList));
        districtWheel.setCurrentItem(0);
    }

    /**
     * 按名称选中省、市、区；名称为空或找不到时那一级保持原来的选择（市、区回到第一项）。
     * 还没有 setProvince 时什么也不做。
     */
    public void defaultValue(String province, String city, String district) {
        if (provinceList == null) {
            return;
        }
        int provinceIndex = indexOfProvince(province);
        if (provinceIndex >= 0) {
            provinceWheel.setCurrentItem(provinceIndex);
        }
        updateCities();
        int cityIndex = indexOfCity(city);
        if (cityIndex >= 0) {
            cityWheel.setCurrentItem(cityIndex);
        }
        updateAreas();
        int areaIndex = indexOfArea(district);
        if (areaIndex >= 0) {
            districtWheel.setCurrentItem(areaIndex);
        }
    }

    private int indexOfProvince(String name) {
        if (name == null) {
            return -1;
        }
        for (int i = 0; i < provinceList.size(); i++) {
            if (provinceList.get(i) != null && name.equals(provinceList.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    private int indexOfCity(String name) {
        if (name == null) {
            return -1;
        }
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i) != null && name.equals(cityList.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    private int indexOfArea(String name) {
        if (name == null) {
            return -1;
        }
        for (int i = 0; i < areaList.size(); i++) {
            if (areaList.get(i) != null && name.equals(areaList.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    private static <T> T itemAt(List<T> list, int index) {
        if (list != null && index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    /**
     * 在底部显示地址选择弹窗
     */
    public void show(View v) {
        layoutParams.alpha = 0.6f;
        context.get().getWindow().setAttributes(layoutParams);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void confirm() {
        if (onAddressChangeListener != null) {
            ProvinceBean province = itemAt(provinceList, provinceWheel.getCurrentItem());
            CityBean city = itemAt(cityList, cityWheel.getCurrentItem());
            AreaBean area = itemAt(areaList, districtWheel.getCurrentItem());
            onAddressChangeListener.onAddressChange(
                    province != null && province.getName() != null ? province.getName() : "",
                    city != null && city.getName() != null ? city.getName() : "",
                    area != null && area.getName() != null ? area.getName() : "");
        }
        popupWindow.dismiss();
    }

    public void setOnAddressChangeListener(OnAddressChangeListener onAddressChangeListener) {
        this.onAddressChangeListener = onAddressChangeListener;
    }
}
