/*
 * Marks keywords in a text with colored and optionally clickable spans, copies text through
 * AndroidUtils and checks number formats with regular expressions. highlight wraps its single key
 * in an array and delegates to morehighlight. The instance comes from a lazily created singleton
 * without synchronization.
 */
package com.galvono.taskbear.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * 文字高亮、复制、号码校验
 */
public class StringUtils {

    private static StringUtils instant;

    private StringUtils() {
    }

    /**
     * 高亮只用到颜色值，context 不需要保存
     */
    public static StringUtils getInstant(Context context) {
        if (instant == null) {
            instant = new StringUtils();
        }
        return instant;
    }

    /**
     * 把 text 中所有的 key 标成 color 色；listener 不为 null 时 key 还可以点击
     * （TextView 需要设置 LinkMovementMethod 才会响应）
     */
    public SpannableString highlight(int color, String text, String key, View.OnClickListener listener) {
        return morehighlight(color, text, new String[]{key}, listener);
    }

    /**
     * 同 highlight，一次标出多个关键字
     */
    public SpannableString morehighlight(int color, String text, String[] keys, final View.OnClickListener listener) {
        // A null text becomes an empty span, so no key is found and the span comes back unmarked.
        SpannableString span = new SpannableString(text == null ? "" : text);
        String content = span.toString();
        for (String key : keys) {
            // Empty keys are skipped because indexOf("") matches at every position, and the loop
            // would never move past end = start.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            int start = content.indexOf(key);
            while (start >= 0) {
                int end = start + key.length();
                span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (listener != null) {
                    // Each match gets its own ClickableSpan, but every span forwards to the same
                    // listener, so the callback only receives the widget.
                    span.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            listener.onClick(widget);
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The search resumes at end, so matches never overlap; key "aa" in "aaa" marks
                // only the first two characters.
                start = content.indexOf(key, end);
            }
        }
        return span;
    }

    /**
     * 复制到剪贴板并提示
     */
    public static void copy(String text, Context context) {
        AndroidUtils.copy(text, context);
    }

    /**
     * QQ 号：5 到 11 位数字，不以 0 开头
     */
    public static boolean isQQ(String qq) {
        // matches requires the whole string to fit the pattern: "12345" passes, while "01234" and
        // the 12-digit "123456789012" fail.
        return qq != null && qq.matches("[1-9][0-9]{4,10}");
    }

    /**
     * 手机号：11 位，1 开头，第二位 3-9
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9][0-9]{9}");
    }
}
