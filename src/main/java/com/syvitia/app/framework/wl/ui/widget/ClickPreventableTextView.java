/*
 * Text view with link spans whose ordinary click listener is skipped when the release lands on a
 * clickable span. The view registers itself as the only click listener and forwards to the
 * caller's listener. onTouchEvent records on ACTION_UP whether the touch was over a span, and
 * onClick consumes that flag once. Long presses are consumed. Text operations that throw
 * ArrayIndexOutOfBoundsException are retried with the text as a plain string, which drops its
 * spans.
 */
package com.syvitia.app.framework.wl.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Using this TextView instead of normal TextView make LinkMovementMethod not interfere the normal click handling.
 */
public class ClickPreventableTextView extends TextView implements View.OnClickListener {

    private boolean inTouchEvent;

    /**
     * Set on each release and reset by the next onClick, so it blocks at most one click.
     */
    private boolean preventClick;

    /**
     * The listener given by the caller; the base view only ever holds this view itself.
     */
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
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long press, so the base view's own long-press
                // handling does not run.
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The base view hands every event to the movement method so link spans react. A release
            // over a link span keeps the following click from reaching the click listener.
            preventClick = getMovementMethod() != null && isOverClickableSpan(event);
        }
        inTouchEvent = true;
        boolean ret = super.onTouchEvent(event);
        inTouchEvent = false;
        return ret;
    }

    private boolean isOverClickableSpan(MotionEvent event) {
        Layout layout = getLayout();
        if (!(getText() instanceof Spannable) || layout == null) {
            return false;
        }
        // Turns view coordinates into layout coordinates: a touch at x 50 with total left padding
        // 10 and no scroll gives 40.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // A zero-length range at the touched offset finds any clickable span that covers that
        // character.
        return ((Spannable) getText()).getSpans(off, off, ClickableSpan.class).length > 0;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
        // The caller's listener is kept aside, so onClick can check preventClick before
        // forwarding.
        super.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (preventClick) {
            preventClick = false;
            return;
        }
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (ArrayIndexOutOfBoundsException ie) {
            // Replacing the text with its plain string form removes the spans before measuring
            // again.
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
            setText(text.toString());
        }
    }
}
