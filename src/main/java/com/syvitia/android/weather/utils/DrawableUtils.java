package com.syvitia.android.weather.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

import com.syvitia.app.framework.util.ActivityStack;

/**
 * Bitmaps from drawable resources: tinted, scaled or both.
 */
public final class DrawableUtils {

    private static Drawable getDrawable(int resId) {
        return ActivityStack.getInstance().getApplication().getResources().getDrawable(resId).mutate();
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable tintDrawable(int resId, int color) {
        Drawable drawable = DrawableCompat.wrap(getDrawable(resId));
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    public static Bitmap getTintedBitmap(int resId, int color) {
        Drawable drawable = tintDrawable(resId, color);
        return drawableToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public static Bitmap getScaledBitmap(int resId, int width, int height) {
        return drawableToBitmap(getDrawable(resId), width, height);
    }

    public static Bitmap getTintedScaledBitmap(int resId, int color, int width, int height) {
        return drawableToBitmap(tintDrawable(resId, color), width, height);
    }

    /**
     * The drawable at its intrinsic size times the given factors.
     */
    public static Bitmap scaleDrawable(Drawable drawable, float scaleX, float scaleY) {
        return drawableToBitmap(drawable, (int) (drawable.getIntrinsicWidth() * scaleX), (int) (drawable.getIntrinsicHeight() * scaleY));
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
