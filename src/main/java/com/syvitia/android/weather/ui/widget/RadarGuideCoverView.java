/*
 * Draws a red disc of 45 dp radius centred in the view by compositing. A full-view red rectangle
 * bitmap is drawn into a saved layer, then a circle bitmap is drawn over it with DST_IN, so only
 * their intersection, the circle, remains. Both bitmaps and the paints are allocated on every
 * draw, and the view then switches itself to a hardware layer.
 */
package com.syvitia.android.weather.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.syvitia.common.DensityUtil;

public class RadarGuideCoverView extends View {

    public RadarGuideCoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarGuideCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        // This bitmap acts as the DST_IN source, so only its alpha shapes the result and its red
        // colour does not show.
        Bitmap maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskBitmap);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        maskPaint.setColor(Color.RED);

        // 画圆呀
        int circleX = w / 2;
        int circleY = h / 2;
        int circleRadius = DensityUtil.dp2px(45);
        maskCanvas.drawCircle(circleX, circleY, circleRadius, maskPaint);

        Bitmap clipBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas clipCanvas = new Canvas(clipBitmap);
        Rect rect = new Rect(0, 0, w, h);
        // Fills the whole bitmap with the same red paint; this becomes the destination whose
        // pixels DST_IN keeps inside the circle.
        clipCanvas.drawRect(rect, maskPaint);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The layer isolates the composite so DST_IN acts on the red rectangle rather than on what
        // lies behind the view.
        int saveCount = canvas.saveLayer(0, 0, w, h, null);
        canvas.drawBitmap(clipBitmap, 0, 0, paint);

        //DST_IN模式取他们的相交部分
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);

        // setLayerType invalidates the view, so it runs only the first time
        if (getLayerType() != View.LAYER_TYPE_HARDWARE) {
            setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }
}
