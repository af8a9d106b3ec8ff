/*
 * Draws the image as a circle: it paints a circle with a bitmap shader whose matrix scales the
 * bitmap and centers it on the circle. Padding shrinks the area the circle must fit in, and the
 * shared paint and matrix are reused on each draw.
 */
package com.galvono.taskbear.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片按 centerCrop 缩放后画在控件内最大的圆里。
 */
public class CircleImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 头像和占位图都是位图（mipmap 里的 png、ImageLoader 设置的 Bitmap）
        BitmapDrawable drawable = (BitmapDrawable) getDrawable();
        // With no image set, nothing is drawn, not even a background.
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = drawable.getBitmap();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The diameter is the smaller content side; for example, 120 by 80 content gives radius
        // 40.
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // centerCrop：按较大的比例缩放，使图片盖满整个圆
        float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
        matrix.reset();
        matrix.setScale(scale, scale);
        // The translation puts the scaled bitmap's center on the circle's center, so the overflow
        // is cropped equally on both sides.
        matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
