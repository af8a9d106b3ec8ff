/*
 * Shows a bottom pop-up with a single scrolling wheel of strings and reports the chosen string
 * through an OnSingleChangeListener. The constructor inflates the layout and builds the pop-up at
 * once. setData binds an array to the wheel and can preselect a value, show dims the host window,
 * and confirm reads the wheel position back out of the bound list. Callers should call setData
 * before show; otherwise confirm reports null.
 */
package com.galvono.taskbear.TimeWheel.otherWheel;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvono.taskbear.R;
import com.galvono.taskbear.TimeWheel.AddressWheel.wheel.MyOnWheelChangedListener;
import com.galvono.taskbear.TimeWheel.AddressWheel.wheel.MyWheelView;
import com.galvono.taskbear.TimeWheel.AddressWheel.wheel.listener.OnSingleChangeListener;
import com.galvono.taskbear.TimeWheel.TimeYearWheelAdapter;
import com.galvono.taskbear.utils.AppUtils;
import com.galvono.taskbear.utils.MyLogger;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.List;

public class SingleWheel implements MyOnWheelChangedListener {

    private PopupWindow popupWindow=null;

    private View parentView;

    private WindowManager.LayoutParams layoutParams=null;

    private LayoutInflater layoutInflater=null;

    /**
     * Held softly, so every context.get() call assumes the activity is still reachable. init, show
     * and the dismiss listener all dereference it.
     */
    private SoftReference<Activity> context;

    MyWheelView wheel;

    TimeYearWheelAdapter  wheelAdapter ;

    private List<String> itemList=null;

    private OnSingleChangeListener onSingleChangeListener=null;

    public SingleWheel(Activity context) {
        this.context=new SoftReference<>(context);
        init();
    }

    /**
     * Order matters: layoutParams and layoutInflater must be set before initView inflates, and
     * initView must create parentView before initPopupWindow wraps it.
     */
    private void init() {
        layoutParams=context.get().getWindow().getAttributes();
        layoutInflater=context.get().getLayoutInflater();
        this.initView();
        this.initPopupWindow();

    }

    private void  initView() {
        parentView = layoutInflater.inflate(R.layout.choose_single_layout, null);
        wheel = parentView.findViewById(R.id.province_wheel);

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
                // Cancel closes the pop-up without calling the listener.
                popupWindow.dismiss();
            }
        });

        // Seven rows are visible at once. The change listener registered here is this object's
        // onChanged, which only logs.
        wheel.setVisibleItems(7);
        wheel.addChangingListener(this);
    }

    private void initPopupWindow() {
        // Height is 0.4 of AppUtils.getScreenHeight, truncated to int. For example, a result of
        // 2000 pixels gives a pop-up 800 pixels tall.
        popupWindow = new PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT, (int)(AppUtils.getScreenHeight(context.get())*0.4));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.anim_push_bottom);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming from show whenever the pop-up closes, whether through
                // confirm, cancel or another dismissal.
                layoutParams.alpha = 1f;
                context.get().getWindow().setAttributes(layoutParams);
                popupWindow.dismiss();
            }
        });


    }

    private void bindData(String[] strings) {
        // Arrays.asList wraps the array, so itemList is fixed-size and reflects later writes to
        // strings.
        itemList = Arrays.asList(strings);
        wheelAdapter = new TimeYearWheelAdapter(context.get(),itemList);
        wheel.setViewAdapter(wheelAdapter);
        // Every rebind resets the selection to the first row before any preselect runs.
        wheel.setCurrentItem(0);
    }

    /**
     * Drops the old list and rebinds through setData with no default value, so the wheel goes back
     * to row 0.
     */
    public void cleseInAdd(String[] strings){
        if (itemList!=null){
            itemList=null;
        }
        setData(strings);
    }

    @Override
    public void onChanged(MyWheelView myWheelView, int oldValue, int newValue) {
        MyLogger.d("singlewheel","oldValue:"+oldValue+"newValue:"+newValue);

    }

    public void show(View view){
        // Dims the host window to 0.6 alpha while the pop-up is shown.
        layoutParams.alpha = 0.6f;
        context.get().getWindow().setAttributes(layoutParams);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void setData(String[] strings){
        setData(strings,null);
    }

    /**
     * 设置数据
     * @param strings
     * @param defaultValue
     */
    public void setData(String[] strings, String defaultValue){
        bindData(strings);
        // A null or empty default leaves row 0 selected.
        if (!TextUtils.isEmpty(defaultValue)){
            defaultValue(defaultValue);
        }
    }

    private void defaultValue(String defaultValue){
        // The loop has no break, so each match moves the wheel and the last equal entry wins. For
        // {"a","b","a"} with default "a", the wheel ends on row 2. Empty entries are skipped, and
        // if nothing matches, row 0 stays selected.
        for(int i=0; i<itemList.size(); i++){
            String s = itemList.get(i);
            if (!TextUtils.isEmpty(s)){
                if (s.equals(defaultValue)){
                    wheel.setCurrentItem(i);
                }
            }
        }
    }

    /**
     * 确认并回调数据
     */
    private void confirm() {
        // With no listener set, nothing is reported, but the pop-up still closes.
        if (onSingleChangeListener!=null){
            int position=wheel.getCurrentItem();
            String value=null;
            // Covers an unbound list or a position past its end. In those cases value stays null.
            if (itemList!=null&&itemList.size()>position){
               value= itemList.get(position);
            }
            onSingleChangeListener.onAddressChange(value);
        }
        popupWindow.dismiss();
    }


    public void setOnAddressChangeListener(OnSingleChangeListener onSingleChangeListener) {
        this.onSingleChangeListener = onSingleChangeListener;
    }
}
