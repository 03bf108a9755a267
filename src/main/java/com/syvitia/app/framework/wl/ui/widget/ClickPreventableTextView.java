package com.syvitia.app.framework.wl.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Using this TextView instead of normal TextView make LinkMovementMethod not interfere the normal click handling.
 */
public class ClickPreventableTextView extends TextView implements View.OnClickListener {

    private boolean inTouchEvent;

    private OnClickListener clickListener;

    public ClickPreventableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableLongClick();
    }

    public ClickPreventableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableLongClick();
    }

    private void disableLongClick(){
        // Consuming every long click suppresses the default long-press handling.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(getMovementMethod() != null) {
            // The movement method sees every event first so link spans react. The text must be a
            // Spannable or the cast throws.
            getMovementMethod().onTouchEvent(this, (Spannable) getText(), event);
        }
        inTouchEvent = true;
        boolean ret = super.onTouchEvent(event);
        inTouchEvent = false;
        return ret;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
        // This view always stays the registered listener and forwards to the stored one, which may
        // be null.
        super.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (ArrayIndexOutOfBoundsException ie) {
            // Retries once with spans dropped by toString(); a second failure propagates.
            setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setGravity(int gravity) {
        try {
            super.setGravity(gravity);
        } catch (ArrayIndexOutOfBoundsException ie) {
            setText(getText().toString());
            super.setGravity(gravity);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            super.setText(text, type);
        } catch (ArrayIndexOutOfBoundsException ie) {
            // Falls back to the plain-string form of the text.
            setText(text.toString());
        }
    }
}
