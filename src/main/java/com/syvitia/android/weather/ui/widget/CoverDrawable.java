/*
 * Draws a wrapped drawable with a circular hole cut out, so whatever is behind shows through the
 * circle. With no circle, the wrapped drawable is drawn unchanged.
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

public class CoverDrawable extends Drawable {

    private Drawable drawable;
    private Path path = new Path();
    private Paint paint;

    public CoverDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    /**
     * The circle uses canvas coordinates and is not shifted by the bounds: centre 100,100 with
     * radius 40 clears an 80 px disc there.
     */
    public CoverDrawable(@NonNull Drawable drawable, int cx, int cy, int radius) {
        this(drawable);
        path.addCircle(cx, cy, radius, Path.Direction.CW);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Copying the bounds on every draw keeps the wrapped drawable the same size as this one.
        drawable.setBounds(getBounds());
        if (path == null || path.isEmpty()) {
            drawable.draw(canvas);
            return;
        }

        // The offscreen layer lets CLEAR erase only the wrapped drawable's pixels, not what the
        // canvas already holds.
        int saveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        drawable.draw(canvas);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(path, paint);
        // Reset so the next draw's saveLayer uses the paint without the clearing mode.
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return (path != null && !path.isEmpty()) ? PixelFormat.TRANSLUCENT : drawable.getOpacity();
    }
}
