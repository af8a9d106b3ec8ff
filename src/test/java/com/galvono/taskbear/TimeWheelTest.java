/*
 * Checks the ChooseTimeWheel date popup: setData preselects a date, and each confirm reports the
 * year, month and day strings, which the listener joins into one string. The second part turns the
 * wheels directly, showing the year index counted from 1900 and the day clamped to the length of
 * the chosen month.
 */
package com.galvono.taskbear;

import android.app.Activity;
import android.view.View;

import com.galvono.taskbear.TimeWheel.AddressWheel.wheel.MyWheelView;
import com.galvono.taskbear.TimeWheel.ChooseTimeWheel;
import com.galvono.taskbear.utils.time.Time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** ChooseTimeWheel, the date popup, with the time utilities. */
@RunWith(RobolectricTestRunner.class)
public class TimeWheelTest {

    @Test
    public void preselectsTheGivenDateAndReportsThePickedOneWithDaysFollowingTheMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseTimeWheel wheel = new ChooseTimeWheel(activity);
        List<String> picked = new ArrayList<>();
        wheel.setOnAddressChangeListener((year, month, day) -> picked.add(year + month + day));
        wheel.setData(new Time(2024, 2, 29));
        wheel.show(activity.getWindow().getDecorView());
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        View confirm = popup.findViewById(R.id.confirm_button);
        confirm.performClick();
        assertEquals("2024年2月29日", picked.get(0));

        wheel.show(activity.getWindow().getDecorView());
        MyWheelView year = popup.findViewById(R.id.province_wheel);
        MyWheelView month = popup.findViewById(R.id.city_wheel);
        MyWheelView day = popup.findViewById(R.id.district_wheel);
        // Index 123 is 2023, since the year wheel starts at 1900.
        year.setCurrentItem(2023 - 1900);
        // February 2023 has 28 days, so index 30 (the 31st) is reported as the 28th.
        day.setCurrentItem(30); // past the end: the last day
        confirm.performClick();
        // Index 3 is April (index 1 was February); its 30 days clamp index 30 to the 30th.
        month.setCurrentItem(3);
        day.setCurrentItem(30);
        confirm.performClick();
        assertEquals("[2024年2月29日, 2023年2月28日, 2023年4月30日]", picked.toString());
    }
}
