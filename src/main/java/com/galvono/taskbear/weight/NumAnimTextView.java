/*
 * Counts a label up from zero to a target with a ValueAnimator. The text is parsed as a BigDecimal
 * so that intermediate values keep the target's decimal places. Each call cancels any running
 * animation, and the end listener writes the exact original string.
 */
package com.galvono.taskbear.weight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字滚动的 TextView：setNumberString 从 0 数到给定的数字，最后显示的正是给定的文字。
 * 不是数字（或为空）时直接显示。
 */
public class NumAnimTextView extends TextView {

    private long duration = 1000;
    private ValueAnimator animator;

    public NumAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 动画时长（毫秒）
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setNumberString(final String number) {
        // Cancelling also runs the old animation's end listener, which briefly sets the previous
        // string.
        if (animator != null) {
            animator.cancel();
        }
        final BigDecimal target = parse(number);
        // Zero is shown as given, because counting from 0 to 0 would show nothing new.
        if (target == null || target.signum() == 0) {
            setText(number);
            return;
        }
        // 保持和目标一样的小数位数，例如 "12.50" 动画中显示 "3.17"、"8.42"……
        final int scale = Math.max(target.scale(), 0);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // Going through Float.toString gives decimal values such as 0.25 exactly. For
                // example, 12.50 × 0.25 = 3.1250, which DOWN cuts to 3.12.
                BigDecimal value = target.multiply(new BigDecimal(Float.toString(fraction)))
                        .setScale(scale, RoundingMode.DOWN);
                setText(value.toPlainString());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setText(number);
            }
        });
        animator.start();
    }

    private static BigDecimal parse(String number) {
        if (number == null) {
            return null;
        }
        try {
            // trim allows surrounding spaces, and negative values such as "-5" count down from 0.
            return new BigDecimal(number.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // end, unlike cancel, jumps to the final state and runs the end listener, so a
            // detached view keeps the full string.
            animator.end();
        }
    }
}
