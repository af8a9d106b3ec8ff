/*
 * Shows a bottom popup with three linked wheels for year, month and day, and reports the chosen
 * labels through an OnAddressChangeListener. The constructor inflates the layout and builds the
 * popup, but setData must run before show or any wheel change, because the lists are created only
 * in bindData. bindData fills the years, updateMonth fills the twelve months, and updateDay
 * rebuilds the days for the selected year and month; onChanged repeats updateDay whenever the year
 * or month wheel moves. show dims the activity window, and the dismiss listener restores it.
 */
package com.galvono.taskbear.TimeWheel;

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
import com.galvono.taskbear.TimeWheel.AddressWheel.wheel.listener.OnAddressChangeListener;
import com.galvono.taskbear.utils.AppUtils;
import com.galvono.taskbear.utils.time.Time;
import com.galvono.taskbear.utils.time.TimeHelper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ChooseTimeWheel implements MyOnWheelChangedListener {

	private View parentView;
	private PopupWindow popupWindow = null;
	private WindowManager.LayoutParams layoutParams = null;
	private LayoutInflater layoutInflater = null;
	private List<String> yearList = null;
	private List<String> monthList = null;
	private List<String> dayList = null;
	private OnAddressChangeListener onAddressChangeListener = null;
	/**
	 * The Activity is held only softly, and every window, inflater and adapter call goes through
	 * context.get().
	 */
	private SoftReference<Activity> context = null;
	/**
	 * Supplies the year range and the day counts. While it is null, updateDay assumes 30 days.
	 */
	private Time time;

	MyWheelView yearWheel, monthWheel, dayWheel;
	TimeYearWheelAdapter yearWheelAdapter, monthWheelAdapter, dayWheelAdapter;

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public ChooseTimeWheel(Activity context) {
		this.context = new SoftReference<Activity>(context);
		init();
	}

	private void init() {
		// Keeps the window's own attributes object, whose alpha show and onDismiss change before
		// writing it back.
		layoutParams = context.get().getWindow().getAttributes();
		layoutInflater = context.get().getLayoutInflater();
		initView();
		initPopupWindow();
	}

	private void initView() {
		// The layout's province, city and district wheels serve here as the year, month and day
		// wheels.
		parentView = layoutInflater.inflate(R.layout.choose_three_layout, null);
        yearWheel = parentView.findViewById(R.id.province_wheel);
        monthWheel = parentView.findViewById(R.id.city_wheel);
        dayWheel = parentView.findViewById(R.id.district_wheel);

		TextView confirm_button = parentView
				.findViewById(R.id.confirm_button);
		confirm_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirm();
			}

		});
		TextView cancel_button = parentView
				.findViewById(R.id.cancel_button);
		cancel_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

        yearWheel.setVisibleItems(7);
        monthWheel.setVisibleItems(7);
        dayWheel.setVisibleItems(7);

        yearWheel.addChangingListener(this);
        monthWheel.addChangingListener(this);
        dayWheel.addChangingListener(this);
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
				popupWindow.dismiss();
			}
		});
	}

	private void bindData() {
		yearList = new ArrayList<>();
		monthList = new ArrayList<>();
		dayList = new ArrayList<>();
		yearList.clear();
		// The range excludes maxYear: minYear 2000 and maxYear 2030 give 2000年 to 2029年, 30
		// entries.
		for (int i = 0; i < time.maxYear - time.minYear; i++) {
			yearList.add((time.minYear + i) + "年");
		}

		yearWheelAdapter = new TimeYearWheelAdapter(context.get(), yearList);
		yearWheel.setViewAdapter(yearWheelAdapter);
		yearWheel.setCurrentItem(0);

		// updateMonth already ends with updateDay, so the days are rebuilt there and again here.
		updateMonth();
		updateDay();
	}


	@Override
	public void onChanged(MyWheelView wheel, int oldValue, int newValue) {

		// Day count depends on both year (February in leap years) and month, so either change
		// rebuilds days; a day change needs nothing.
		if (wheel == yearWheel) {
             updateDay();
         } else if (wheel == monthWheel) {
             updateDay();
         } else if (wheel == dayWheel) {

         }
	}

	private void updateMonth() {
        // Months are always 1月 to 12月, whatever time holds, and the selection resets to the first.
        monthList.clear();
        for (int i = 0; i < 12; i++) {
            monthList.add((i + 1) + "月");
        }
        monthWheelAdapter = new TimeYearWheelAdapter(context.get(), monthList);
        monthWheel.setViewAdapter(monthWheelAdapter);
        monthWheel.setCurrentItem(0);
        updateDay();
    }

    private void updateDay() {
        dayList.clear();
		int yearIndex = yearWheel.getCurrentItem();
		int monthIndex = monthWheel.getCurrentItem();
		// The month index is zero-based, so it is passed as monthIndex + 1; for example, minYear
		// 2000, yearIndex 24 and monthIndex 1 ask for the days of 2024, month 2.
		int daysCount = time == null ? 30 : Time.getMaxMonthDay(time.minYear + yearIndex, monthIndex + 1);
		for (int i = 0; i < daysCount; i++) {
            dayList.add((i + 1) + "日");
        }
        dayWheelAdapter = new TimeYearWheelAdapter(context.get(), dayList);
        dayWheel.setViewAdapter(dayWheelAdapter);
		// Every rebuild resets the day selection to 1日.
		dayWheel.setCurrentItem(0);
	}

	/**
	 * 在底部显示时间选择弹窗
	 * 
	 * @param v
	 */
	public void show(View v) {
		// The window is dimmed to 60% opacity while the popup is open.
		layoutParams.alpha = 0.6f;
		context.get().getWindow().setAttributes(layoutParams);
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	public void setData() {
		time = TimeHelper.newTime();
		setData(time);
	}

	/**
	 * Stores time, which bindData reads for the year range and days, then selects its date.
	 */
	public void setData(Time time) {
		this.time = time;
		bindData();
		defaultValue(time);
	}

	/**
	 * Selects each wheel by matching label text: time.year + 年, time.month + 月 and time.monthDay +
	 * 日. Month 3 matches 3月 at index 2, so time.month must be 1-based. A wheel whose value finds
	 * no matching label keeps its current item. Days are searched in dayList as updateDay last
	 * built it.
	 */
	private void defaultValue(Time time) {
		if (time != null) {
			int yearIndex = 0;
			int monthIndex = 0;
			int dayIndex = 0;
			for (int i = 0; i < yearList.size(); i++) {
				if (!TextUtils.isEmpty(yearList.get(i))
						&& yearList.get(i).equals(time.year + "年")) {
					yearIndex = i;
                    yearWheel.setCurrentItem(yearIndex);
				}
			}
			for (int i = 0; i < monthList.size(); i++) {
				if (!TextUtils.isEmpty(monthList.get(i))
						&& monthList.get(i).equals(time.month + "月")) {
					monthIndex = i;
                    monthWheel.setCurrentItem(monthIndex);
				}
			}
			for (int i = 0; i < dayList.size(); i++) {
				if (!TextUtils.isEmpty(dayList.get(i))
						&& dayList.get(i).equals(time.monthDay + "日")) {
					dayIndex = i;
                    dayWheel.setCurrentItem(dayIndex);
				}
			}
		}
	}

	private void confirm() {
		if (onAddressChangeListener != null) {

			// Each index is bounds-checked against its list below, and an index out of range
			// leaves that part as an empty string.
			int yearIndex = yearWheel.getCurrentItem();
			int monthIndex = monthWheel.getCurrentItem();
			int dayIndex = dayWheel.getCurrentItem();

			String year = "", month = "", day = "";

			if (yearList != null && yearList.size() > yearIndex) {
				year = yearList.get(yearIndex);
			}
			if (monthList != null && monthList.size() > monthIndex) {
				month = monthList.get(monthIndex);
			}
			if (dayList != null && dayList.size() > dayIndex) {
				day = dayList.get(dayIndex);
			}

			// Labels are passed with their 年, 月 and 日 suffixes, for example 2024年, 3月 and 5日.
			onAddressChangeListener.onAddressChange(year, month, day);

		}
		// The popup closes whether or not a listener is set.
		popupWindow.dismiss();
	}

	/**
	 * set address change listener
	 * 
	 * @param onAddressChangeListener
	 */
	public void setOnAddressChangeListener(
			OnAddressChangeListener onAddressChangeListener) {
		// Optional; without a listener, confirm only dismisses the popup.
		this.onAddressChangeListener = onAddressChangeListener;
	}

}
