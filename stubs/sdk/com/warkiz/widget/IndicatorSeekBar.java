// Stand-in for IndicatorSeekBar's IndicatorSeekBar: a seek bar from 0 to 100 with tick marks. It draws its track,
// ticks and thumb, follows the finger, and tells its listener of touches and of each change of progress.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {
    private static final float MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private OnSeekChangeListener listener;
    private float progress;
    private int tickCount;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF3B6FB6);
        paint.setStrokeWidth(2 * density);
    }

    public void setTickCount(int tickCount) {
        this.tickCount = tickCount;
        invalidate();
    }

    public void setProgress(float progress) {
        seek(progress, false);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    private void seek(float value, boolean fromUser) {
        value = Math.max(0, Math.min(MAX, value));
        if (value != progress) {
            progress = value;
            invalidate();
            if (listener != null) {
                listener.onSeeking(new SeekParams(this, progress, fromUser));
            }
        }
    }

    private float trackLeft() {
        return getPaddingLeft() + 8 * density;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingRight() - 8 * density - trackLeft());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(trackLeft(), y, trackLeft() + trackWidth(), y, paint);
        for (int i = 0; i < tickCount; i++) {
            canvas.drawCircle(trackLeft() + (tickCount == 1 ? 0 : trackWidth() * i / (tickCount - 1)), y, 2 * density, paint);
        }
        canvas.drawCircle(trackLeft() + trackWidth() * progress / MAX, y, 7 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            if (listener != null) {
                listener.onStartTrackingTouch(this);
            }
        }
        seek((event.getX() - trackLeft()) / trackWidth() * MAX, true);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
            listener.onStopTrackingTouch(this);
        }
        return true;
    }
}
