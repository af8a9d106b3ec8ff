/*
 * Drives a verification-code button from a CountDownTimer; the caller still has to call start().
 * Each tick disables the button and shows the seconds left, and onFinish restores the label
 * captured when the timer was built.
 */
package com.galvono.taskbear.weight;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点，显示剩余秒数；结束后恢复原来的文字并可再次点击。
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView button;
    /** 按钮原来的文字，结束时恢复 */
    private final CharSequence text;

    /**
     * @param button            获取验证码的按钮
     * @param millisInFuture    总时间（毫秒）
     * @param countDownInterval 间隔（毫秒）
     */
    public CountDownTimerUtils(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // The label is read once here, so text set on the button later is replaced by this copy in
        // onFinish.
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With 59,980 ms left, integer division gives (59980 + 999) / 1000 = 60, and 1 ms left
        // still shows 1.
        button.setEnabled(false);
        button.setClickable(false);
        // 向上取整，第一次显示 60 秒而不是 59 秒
        button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
        button.setClickable(true);
    }
}
