/*
 * Wheel adapter whose item text is the list string itself; the year, month and day wheels of
 * ChooseTimeWheel all use it.
 */
package com.galvono.taskbear.TimeWheel;

import android.content.Context;

import com.galvono.taskbear.TimeWheel.AddressWheel.BaseWheelAdapter;

import java.util.List;

public class TimeYearWheelAdapter extends BaseWheelAdapter<String> {

	public TimeYearWheelAdapter(Context context, List<String> dataList) {
		super(context, dataList);
	}

	@Override
	protected CharSequence getItemText(int index) {
		// A null item passes through as null.
		return getItemData(index);
	}

}
