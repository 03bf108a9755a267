/*
 * Draws a semicircular progress gauge: a thicker background arc across the top half of a circle,
 * then a progress arc over it whose sweep is proportional to progress / maxProgress. Colours come
 * from styled XML attributes at construction. setProgress clamps its input and posts a redraw,
 * while onDraw rebuilds the arc rectangle from the current width on every pass.
 */
package com.syvitia.android.weather.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.resources.StyleableAttrs;

public class HalfProgressBar extends View {

    private int progressColor;
    private int backgroundColor;

    // 最大进度
    private int maxProgress = 100;
    // 画笔宽度
    private float strokeWidth = 9;
    // 扇形距离边的padding
    private float arcPadding = 20;
    // 扇型的外接矩形
    private RectF arcRect;

    private Paint paint;

    private int progress = 0;

    public HalfProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public HalfProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clamps the value to the range 0 to maxProgress, then redraws; with maxProgress 100,
     * setProgress(150) stores 100 and setProgress(-5) stores 0.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        if (progress <= maxProgress) {
            this.progress = progress;
            postInvalidate();
        }
    }

    /**
     * Neither clamps the current progress nor triggers a redraw, so the new maximum shows on the
     * next draw; onDraw divides by this value when computing the sweep.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgressColor(int color) {
        progressColor = color;
        postInvalidate();
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.HALF_PROGRESS_BAR);

        // Both colours fall back to yellow when the attribute is absent from the XML.
        progressColor = typedArray.getColor(R.styleable.HalfProgressBar_half_progress_color, Color.YELLOW);
        backgroundColor = typedArray.getColor(R.styleable.HalfProgressBar_half_progress_background_color, Color.YELLOW);

        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Stroke style draws only the arc line rather than a filled wedge, and the round cap
        // rounds both ends of each arc.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        arcRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();

        // 底部半圆
        paint.setColor(backgroundColor);
        // The background arc is 2 px wider than the progress arc, so a thin rim of background
        // shows around the progress.
        paint.setStrokeWidth(strokeWidth + 2);
        // The rectangle is square, sized from the width alone and inset by arcPadding on every
        // side; a width of 200 gives a box from (20,20) to (180,180).
        arcRect.left = arcPadding;
        arcRect.top = arcPadding;
        arcRect.right = width - arcPadding;
        arcRect.bottom = width - arcPadding;

        // Starts at 180 degrees, the left end, and sweeps 180 degrees clockwise over the top to
        // the right end.
        canvas.drawArc(arcRect, 180, 180, false, paint);

        // 已完成的进度
        paint.setColor(progressColor);
        paint.setStrokeWidth(strokeWidth);

        // The sweep is progress / maxProgress of 180 degrees; progress 30 of 100 sweeps 54 degrees
        // from the left end.
        canvas.drawArc(arcRect, 180, (float)progress/ (float)maxProgress * 180, false, paint);

    }
}
