/*
 * An EditText that draws a one-pixel grey line along its bottom edge, using a stroke Paint set up
 * once in the constructor.
 */
package com.galvono.taskbear.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText {

    private static final int COLOR_DEFAULT=Color.parseColor("#999999");

    private Paint mPaint;

    public LineEditText(Context context, AttributeSet attrs) {

        super(context, attrs);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(COLOR_DEFAULT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the line sits on top of the text and background.
        canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, mPaint);
    }
}
