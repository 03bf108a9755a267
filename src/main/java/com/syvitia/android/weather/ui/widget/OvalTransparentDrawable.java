/*
 * Wraps another drawable and cuts a transparent hole in it: draw renders the wrapped drawable into
 * an off-screen layer, then paints the path with CLEAR so that region becomes transparent. Alpha
 * and colour filter are forwarded to the wrapped drawable, and setSrcPath replaces the hole's
 * shape.
 */
package com.syvitia.android.weather.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 裁剪形状
 */
public class OvalTransparentDrawable extends Drawable {
    private Path path; // 椭圆的路径
    private Paint paint;
    private Drawable wrappedDrawable; // 原Drawable

    public OvalTransparentDrawable(Drawable drawable) {
        wrappedDrawable = drawable;
        path = new Path();
        // The default hole is a 100 by 100 square from (100,100) to (200,200) in canvas pixels,
        // independent of the bounds.
        path.addRect(100, 100, 200, 200, Path.Direction.CW);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    /**
     * Stores the caller's Path object itself and does not invalidate; a null or empty path turns
     * the cut off.
     */
    public void setSrcPath(Path path) {
        this.path = path;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Keeps the wrapped drawable's bounds in step with this drawable's bounds on every draw.
        wrappedDrawable.setBounds(getBounds());
        if (path != null && !path.isEmpty()) {
            // 如果椭圆路径参数不为空
            int layer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);

            // 1.绘制原drawable
            wrappedDrawable.draw(canvas);
            // 2.绘制椭圆的路径
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // CLEAR zeroes the layer's pixels under the path; restoring the layer then composites
            // the result, so the hole shows what lies beneath.
            canvas.drawPath(path, paint);

            paint.setXfermode(null);
            canvas.restoreToCount(layer);
        } else {
            wrappedDrawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        wrappedDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        wrappedDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Any cut makes part of the result transparent, so TRANSLUCENT is reported whenever a
        // non-empty path is set.
        return (path != null && !path.isEmpty()) ? PixelFormat.TRANSLUCENT : wrappedDrawable.getOpacity();
    }
}
