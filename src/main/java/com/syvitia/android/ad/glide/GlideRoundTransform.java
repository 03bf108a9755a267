/*
 * Glide bitmap transformation that center-crops a loaded image to the requested size and then
 * redraws it with rounded corners. Its only state is the pixel radius fixed in the constructor.
 * That radius drives the drawing, the disk cache key, equals and hashCode, so instances with equal
 * radii count as the same transformation and share cached results.
 */
package com.syvitia.android.ad.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * glide圆角处理
 */
public class GlideRoundTransform extends BitmapTransformation {

    private float radius = 0f;

    private static final String ID = "com.bumptech.glide.load.resource.bitmap.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /**
     * 构造函数
     *
     * @param context  context
     * @param dpRadius 圆角半径，单位dp
     */
    public GlideRoundTransform(Context context, int dpRadius) {

        // Converts dp to pixels with the system display density, e.g. dpRadius 8 at density 2.0
        // gives radius 16.0.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dpRadius;

    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the rounded rect is drawn on a bitmap already at outWidth by
        // outHeight, so the corners sit on the final edges.
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    /**
     * 将图片绘制为圆角，内存不足时返回null
     */
    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        try {
            // ARGB_8888 keeps an alpha channel so pixels outside the rounded corners stay
            // transparent.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // CLAMP with a shader the same size as the rect paints the source pixels one-to-one
            // inside the rounded shape.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }


    public String getId() {
        // E.g. a radius of 16.4 gives the class name followed by 16.
        return getClass().getName() + Math.round(radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);

        // ByteBuffer is big-endian by default, so four fixed bytes of radius follow the ID and
        // different radii give different cache keys.
        byte[] radiusData = ByteBuffer.allocate(4).putFloat(radius).array();
        messageDigest.update(radiusData);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideRoundTransform) {
            GlideRoundTransform other = (GlideRoundTransform) o;
            return radius == other.radius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashCode = ID.hashCode();
        hashCode = Util.hashCode(hashCode, Util.hashCode(radius));
        return hashCode;
    }
}
