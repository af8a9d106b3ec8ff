/*
 * Converts dp to physical pixels using the display density; for example, 10dp at density 2.75
 * gives round(27.5) = 28px.
 */
package com.galvono.taskbear.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * dp 转 px，负数按同样的方式四舍五入（-5dp 得到负的像素值）
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }
}
