package com.galvono.taskbear.utils;

/**
 * 字符串判断和拆分
 */
public class TextUtils {

    private TextUtils() {
    }

    /**
     * null 或长度为 0
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 按 "," 拆分（如下载进度广播 "进度,包名"、版本说明的多行文字）。
     * null 得到只有一个 null 元素的数组，调用方取 [0] 并判断是否为 null。
     */
    public static String[] split(String text) {
        if (text == null) {
            return new String[]{null};
        }
        return text.split(",");
    }
}
