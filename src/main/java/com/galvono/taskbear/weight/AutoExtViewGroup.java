/*
 * Places children left to right in rows, wrapping to a new row when the next child would pass the
 * available width. onMeasure and onLayout repeat the same walk over visible children, with x as
 * the current child's right edge and row counting wraps, so they must stay in step or children
 * land outside the measured height. Gaps are LEFT_MARGIN between neighbours and BOTTOM_MARGIN
 * between rows, both 10dp in pixels.
 */
package com.galvono.taskbear.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.galvono.taskbear.utils.DisplayUtil;

public class AutoExtViewGroup extends LinearLayout {

    private final int BOTTOM_MARGIN;
    private final int LEFT_MARGIN;

    public AutoExtViewGroup(Context context) {
        this(context, null);
    }

    public AutoExtViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoExtViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        BOTTOM_MARGIN = DisplayUtil.dip2px(context, 10);
        LEFT_MARGIN = DisplayUtil.dip2px(context, 10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0;
        int y = 0;
        int row = 0;
        int top = 0;

        int cCount = getChildCount();
        for (int index = 0; index < cCount; index++) {
            View view = getChildAt(index);
            if (view.getVisibility() == GONE) {
                continue;
            }
            // Measured unconstrained, so each child reports its natural size.
            view.measure(0, 0);
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            if (x == 0) {
                x = childWidth;
            } else {
                x += childWidth + LEFT_MARGIN;
            }
            if (x > maxWidth) {
                // The first child starts the first row, so only a later one adds a row.
                if (x > childWidth) {
                    row++;
                }
                // A child wider than a whole row is remeasured to exactly maxWidth so it fills a
                // row alone.
                if (childWidth > maxWidth) {
                    childWidth = maxWidth;
                    view.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                }
                x = childWidth;
                top = y;
            }
            // y is the bottom of the rows so far: a row is as tall as its tallest child, and top is
            // the bottom of the rows above.
            y = Math.max(y, top + childHeight);
        }
        // Adds one BOTTOM_MARGIN per wrap; e.g. three rows of 40px children with a 30px margin
        // give 120 + 60 = 180.
        setMeasuredDimension(maxWidth, (y + BOTTOM_MARGIN * row));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCount = getChildCount();
        int maxWidth = r - l;
        int x = 0;
        int y = 0;
        int row = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int top = 0;
        for (int index = 0; index < cCount; index++) {
            View view = getChildAt(index);
            if (view.getVisibility() == GONE) {
                continue;
            }
            lineWidth = view.getMeasuredWidth();
            lineHeight = view.getMeasuredHeight();
            if (x == 0) {
                x = lineWidth;
            } else {
                x += lineWidth + LEFT_MARGIN;
            }
            // Same wrap test as onMeasure, using the sizes already measured there.
            if (x > maxWidth) {
                x = lineWidth;
                row++;
                top = y;
            }
            y = Math.max(y, top + lineHeight);
            Log.d("layout:--%d, x=%d, y=%d", "" + (index + x - lineWidth) + BOTTOM_MARGIN * row + top);
            // The left edge is x minus this child's width, and the top moves down one
            // BOTTOM_MARGIN per row.
            view.layout(x - lineWidth, BOTTOM_MARGIN * row + top, x, BOTTOM_MARGIN * row + top + lineHeight);
        }

    }
}
