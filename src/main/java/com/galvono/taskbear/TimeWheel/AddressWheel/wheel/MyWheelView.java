/*
 * A vertical picker that draws its adapter's texts itself, centered on the current item, and moves
 * between items by dragging, flinging and a final snap. Movement is kept in scrollOffset. doScroll
 * turns any shift beyond half an item into a change of currentItem, so the offset stays within
 * plus or minus half an item height. Touch moves, fling steps in computeScroll and the snap
 * animation all go through doScroll. Every change of currentItem is reported to the listeners at
 * once. setViewAdapter and setCurrentItem stop any motion and reset the offset first.
 */
package com.galvono.taskbear.TimeWheel.AddressWheel.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：以当前条目为中心画出可见的几条文字，上下拖动或快速滑动切换当前条目，
 * 停下后对齐到最近的一条。当前条目改变时通知 MyOnWheelChangedListener。
 */
public class MyWheelView extends View {

    /** 没有指定高度时每一条的高度（dp） */
    private static final int DEFAULT_ITEM_HEIGHT = 40;
    /** 对齐动画时长（毫秒） */
    private static final int JUSTIFY_DURATION = 200;

    /**
     * This count sets the measured height and is also the divisor that splits the actual height
     * into rows.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    private AbstractWheelTextAdapter viewAdapter;
    /**
     * Listeners are called in registration order on every change of currentItem, including changes
     * made through setCurrentItem.
     */
    private final List<MyOnWheelChangedListener> changingListeners = new ArrayList<>();

    /** 内容相对于对齐位置向下偏移的像素 */
    private int scrollOffset = 0;

    private final TextPaint itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint currentPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minimumFlingVelocity;
    private final int maximumFlingVelocity;
    private float lastTouchY;
    /**
     * The last Scroller position read in computeScroll. Deltas are taken against it, so it is
     * reset to 0 whenever a fling or a snap starts from 0.
     */
    private int lastScrollerY;
    /**
     * True while the Scroller is running the snap rather than a fling. computeScroll uses it to
     * decide whether to stop or to snap when the Scroller finishes.
     */
    private boolean justifying;

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base size is 16 sp, and the current item is drawn 10% larger.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(Color.parseColor("#999999"));
        itemPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(textSize * 1.1f);
        currentPaint.setColor(Color.parseColor("#333333"));
        currentPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // The line is at least 1 px thick, and otherwise one pixel per dp.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));

        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * 可见条目数
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        // Both the item height and the measured height depend on visibleItems, so the view needs a
        // new layout as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void addChangingListener(MyOnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * 换数据；当前条目超出新数据范围时收到最后一条（不通知）
     */
    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        stopScrolling();
        int count = getItemsCount();
        // For example, index 9 with a new list of 4 items becomes 3, and an empty list gives 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        invalidate();
    }

    /**
     * 设置当前条目；没有数据时忽略，超出范围时取最近的一条
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        stopScrolling();
        // The index is clamped: with 5 items, -2 becomes 0 and 8 becomes 4.
        index = Math.max(0, Math.min(index, count - 1));
        changeCurrentItem(index);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        // Setting the index that is already current produces no callback, so callers that rebuild
        // dependent data must do it themselves in that case.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (MyOnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height > 0) {
            // The row height uses integer division, so a 700 px inner height with 7 rows gives 100
            // px rows. The floor of 1 keeps later divisions and loops away from a zero height.
            return Math.max(1, height / visibleItems);
        }
        // Before layout, getHeight is 0, so the default of 40 dp is used instead.
        return (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemHeight = (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
        // The view asks for visibleItems rows of 40 dp plus padding. resolveSize lets an exact or
        // smaller parent limit win, and getItemHeight then divides whatever height was actually
        // given.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        int top = getPaddingTop();
        int height = getHeight() - top - getPaddingBottom();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // This is the vertical center of the padded area; when scrollOffset is 0, the current item
        // is drawn exactly here.
        float centerY = top + height / 2f;

        // 中间一条上下的分隔线
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2f, getWidth() - getPaddingRight(),
                centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2f, getWidth() - getPaddingRight(),
                centerY + itemHeight / 2f, linePaint);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        canvas.save();
        canvas.clipRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + height);
        // One extra row is drawn on each side so that items sliding in past the clipped edges
        // appear while scrolling; with 7 visible rows, indexes current-4 to current+4 are drawn.
        int half = visibleItems / 2 + 1;
        float textWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            CharSequence text = viewAdapter.getItemText(i);
            TextPaint paint = i == currentItem ? currentPaint : itemPaint;
            // Each row is placed by its distance from the current item, plus the drag offset.
            float itemCenterY = centerY + (i - currentItem) * itemHeight + scrollOffset;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Ascent is negative, so this puts the midpoint between ascent and descent at
            // itemCenterY, centering the text vertically.
            float baseline = itemCenterY - (metrics.ascent + metrics.descent) / 2f;
            // Long names are cut to the inner width with a trailing ellipsis.
            CharSequence shown = TextUtils.ellipsize(text, paint, textWidth, TextUtils.TruncateAt.END);
            canvas.drawText(shown, 0, shown.length(), centerX, baseline, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a disabled or empty wheel leaves the touch to other views.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScrolling();
                lastTouchY = event.getY();
                // This stops the parent from taking over the gesture, so a vertical drag stays on
                // this wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Only whole pixels are applied, and lastTouchY advances by exactly that amount,
                // so fractional movement adds up instead of being lost.
                int delta = (int) (y - lastTouchY);
                if (delta != 0) {
                    lastTouchY += delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is measured in pixels per second and capped at the system's maximum
                // fling velocity.
                velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                // The tracker is released after each gesture and obtained again on the next touch.
                velocityTracker.recycle();
                velocityTracker = null;
                // A cancel never flings. A cancel, or a release slower than the minimum fling
                // velocity, only snaps to the nearest row.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(velocity) > minimumFlingVelocity) {
                    lastScrollerY = 0;
                    justifying = false;
                    // The fling starts at 0 with very wide bounds; the wheel's real ends are
                    // enforced by doScroll, which stops the Scroller when it clamps the offset.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 内容向下移动 delta 像素；越过半条时切换当前条目，两端最多拉出半条
     */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        scrollOffset += delta;
        int newItem = currentItem;
        // Moving down more than half a row goes to the previous item and takes one row off the
        // offset. For example, with itemHeight 100, an offset of 130 gives item - 1 and an offset
        // of 30.
        while (scrollOffset > itemHeight / 2 && newItem > 0) {
            scrollOffset -= itemHeight;
            newItem--;
        }
        // Moving up works the same way in reverse: with itemHeight 100, an offset of -170 gives
        // item + 2 and an offset of 30.
        while (scrollOffset < -itemHeight / 2 && newItem < count - 1) {
            scrollOffset += itemHeight;
            newItem++;
        }
        int max = itemHeight / 2;
        // This can only be true at the first or last item, because everywhere else the loops bring
        // the offset back within half a row.
        if (scrollOffset > max || scrollOffset < -max) {
            // 到了第一条或最后一条
            scrollOffset = Math.max(-max, Math.min(max, scrollOffset));
            // This ends a fling at either end of the list; the next computeScroll sees the
            // Scroller finished and starts justify.
            scroller.forceFinished(true);
        }
        // Listeners fire once here, during the scroll, for the net change, not once for every row
        // passed.
        changeCurrentItem(newItem);
        invalidate();
    }

    /**
     * 对齐到当前条目
     */
    private void justify() {
        if (scrollOffset == 0) {
            return;
        }
        lastScrollerY = 0;
        justifying = true;
        // Animates the offset back by -scrollOffset pixels; computeScroll passes each step to
        // doScroll.
        scroller.startScroll(0, 0, 0, -scrollOffset, JUSTIFY_DURATION);
        invalidate();
    }

    private void stopScrolling() {
        scroller.forceFinished(true);
        justifying = false;
        // Dropping any partial drag makes the wheel redraw exactly aligned on the current item.
        scrollOffset = 0;
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing. It returns false once the Scroller is done, which
        // ends the chain of invalidates.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Scroller positions are absolute from the start, so only the change since the
            // previous frame is applied.
            int delta = y - lastScrollerY;
            lastScrollerY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (scroller.isFinished()) {
                if (justifying) {
                    justifying = false;
                    // Forces exact alignment in case integer rounding left a pixel of offset.
                    scrollOffset = 0;
                    invalidate();
                } else {
                    // A finished fling is always followed by a snap to the nearest row.
                    justify();
                }
            } else {
                invalidate();
            }
        }
    }
}
