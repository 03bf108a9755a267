/*
 * Renders a moon phase as a disc. drawPhase paints a light circle and an offset dark circle, or a
 * half rectangle, into an off-screen bitmap whose shapes depend on moonPhase. onDraw then masks
 * that bitmap to a circle of half the view's width with SRC_IN inside a saved layer. The bitmap is
 * rebuilt on setMoonPhase and on size changes, recycled on detach and rebuilt on reattach.
 */
package com.syvitia.android.weather.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.appsinnova.android.weather.R;

/**
 * 裁剪2个圆，用PorterDuff.Mode.SRC_IN 模式取他们的相交部分
 */
public class MoonView extends View {
    /**
     * Layer paint; it carries the SRC_IN xfermode only while the bitmap is drawn in onDraw.
     */
    public Paint mPaint;
    /**
     * drawPhase splits this value at 0.25, 0.5 and 0.75; the shapes of neighbouring branches line
     * up, going from fully dark at 0 through fully lit at 0.5 back to fully dark at 1.
     */
    public float moonPhase;
    /**
     * Fills the phase shapes in drawPhase; onDraw reuses it for the clip circle with whatever
     * colour was set last, which is harmless because SRC_IN uses only that circle's alpha.
     */
    private Paint maskPaint;
    private int lightColor = getResources().getColor(R.color.general_color_7);
    private int darkColor = getResources().getColor(R.color.tip_text_A_color);
    /**
     * The rendered phase, owned by this view and recycled before each rebuild and on detach.
     */
    private Bitmap moonBitmap;
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public MoonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MoonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public MoonView(Context context) {
        this(context, null);
    }

    public MoonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 生成对应阶段的月相图
     */
    public void setMoonPhase(float phase) {
        // While the view has no size, drawPhase returns without drawing; onSizeChanged later
        // renders using the stored phase.
        moonPhase = phase;
        // bitmap需要代替原view区域
        drawPhase(getWidth(), getHeight());
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilds at the new size so the bitmap always matches the view's dimensions.
        drawPhase(w, h);
    }

    private void drawPhase(int w, int h) {
        // Bitmap.createBitmap rejects zero dimensions, so nothing is rendered until the view has
        // been laid out.
        if (w == 0 || h == 0) {
            return;
        }

        // Frees the previous pixels before a replacement is allocated on each phase or size
        // change.
        if (moonBitmap != null) {
            moonBitmap.recycle();
        }
        moonBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Every shape below uses cx = w / 2 for both its x and y centre, so the drawing assumes a
        // square view; h only sizes the bitmap.
        Canvas canvas = new Canvas(moonBitmap);

        // 外部轮廓
        int cx = w / 2;

        // Waxing crescent: a dark circle larger than the disc sits to the left and leaves a lit
        // sliver on the right. With w 100, cx is 50, and phase 0.125 gives dx 25, dark radius 100
        // and centre x -25, so the dark edge is at x 75 and x 75 to 100 stays lit. At phase 0, dx
        // is 0 and the dark circle covers the disc exactly.
        if (moonPhase < 0.25f) {
            int lightCircleRadius = cx;

            maskPaint.setColor(lightColor);
            canvas.drawCircle(cx, cx, lightCircleRadius, maskPaint);

            float dx = moonPhase * 4f * lightCircleRadius;
            int darkCircleRadius = (int) (2f * dx + cx);

            maskPaint.setColor(darkColor);
            canvas.drawCircle(cx - dx - (darkCircleRadius - cx), cx, darkCircleRadius, maskPaint);
        } else if (moonPhase == 0.25f) {
            // Exact first quarter: a rectangle darkens the left half, matching where the crescent
            // branch ends as dx approaches cx.
            int lightCircleRadius = cx;

            maskPaint.setColor(lightColor);
            canvas.drawCircle(cx, cx, lightCircleRadius, maskPaint);

            maskPaint.setColor(darkColor);
            canvas.drawRect(0, 0, cx, 2 * cx, maskPaint);
        } else if (moonPhase > 0.25f && moonPhase <= 0.5f) {
            // The disc starts dark, and a light circle whose left edge sits at x = dx covers it
            // from the right. Phase 0.375 with cx 50 gives dx 25, radius 100 and centre 125, so x
            // 25 onward is lit; at 0.5, dx is 0 and the disc is fully lit.
            int darkCircleRadius = cx;

            maskPaint.setColor(darkColor);
            canvas.drawCircle(cx, cx, darkCircleRadius, maskPaint);

            float dx = (0.5f - moonPhase) * 4f * darkCircleRadius;
            int lightCircleRadius = (int) (2f * dx + cx);

            maskPaint.setColor(lightColor);
            canvas.drawCircle(cx - (cx - dx) + lightCircleRadius, cx, lightCircleRadius, maskPaint);
        } else if (moonPhase > 0.5f && moonPhase < 0.75f) {
            // Waning gibbous mirrors the previous case: the light circle's right edge sits at 2·cx
            // − dx, so darkness grows in from the right as dx rises.
            int darkCircleRadius = cx;

            maskPaint.setColor(darkColor);
            canvas.drawCircle(cx, cx, darkCircleRadius, maskPaint);

            float dx = (moonPhase - 0.5f) * 4f * darkCircleRadius;
            int lightCircleRadius = (int) (2f * dx + cx);

            maskPaint.setColor(lightColor);
            canvas.drawCircle(cx - dx - (lightCircleRadius - cx), cx, lightCircleRadius, maskPaint);
        } else if (moonPhase == 0.75f) {
            // Exact last quarter: the left half is lit and the right half stays dark.
            int darkCircleRadius = cx;

            maskPaint.setColor(darkColor);
            canvas.drawCircle(cx, cx, darkCircleRadius, maskPaint);

            maskPaint.setColor(lightColor);
            canvas.drawRect(0, 0, cx, 2 * cx, maskPaint);
        } else if (moonPhase > 0.75f) {
            // Waning crescent: a dark circle whose left edge sits at x = dx covers the disc from
            // the right; dx shrinks to 0 as the phase reaches 1, leaving the disc fully dark.
            int lightCircleRadius = cx;

            maskPaint.setColor(lightColor);
            canvas.drawCircle(cx, cx, lightCircleRadius, maskPaint);

            float dx = (1 - moonPhase) * 4f * lightCircleRadius;
            int darkCircleRadius = (int) (2f * dx + cx);

            maskPaint.setColor(darkColor);
            canvas.drawCircle(dx + darkCircleRadius, cx, darkCircleRadius, maskPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The off-screen layer keeps the CLEAR and SRC_IN steps confined to this view's own pixels
        // rather than whatever was drawn beneath it.
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);

        // Clears the layer to transparent so that only the circle drawn next supplies destination
        // alpha.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        float radius = getWidth() / 2;
        // Under SRC_IN only this circle's alpha matters, so the bitmap is kept inside a circle of
        // half the width.
        canvas.drawCircle(radius, radius, radius, maskPaint);
        mPaint.setXfermode(xfermode);
        // The bitmap is missing before the first sized render and recycled after detach; drawing a
        // recycled bitmap throws.
        if (moonBitmap != null && !moonBitmap.isRecycled()) {
            canvas.drawBitmap(moonBitmap, 0, 0, mPaint);
        }
        // Reset so that later uses of mPaint draw without compositing.
        mPaint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Rebuild the bitmap recycled at detach, since the size may not change on reattach.
        if (moonBitmap != null && moonBitmap.isRecycled()) {
            drawPhase(getWidth(), getHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (moonBitmap != null) {
            // The reference is kept after recycling so onAttachedToWindow can detect the recycled
            // state and rebuild.
            moonBitmap.recycle();
        }
    }
}
