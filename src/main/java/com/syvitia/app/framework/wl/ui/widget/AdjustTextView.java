/*
 * Shrinks the view's maximum width after each text change, so a box whose last line ends in an
 * ellipsis fits that line. setText lifts the limit and then posts the view as a Runnable. run
 * reads the finished layout on a later pass of the message queue. If there is no layout yet, run
 * reposts itself once; the pending flag stops endless reposting and is cleared as soon as a layout
 * exists.
 */
package com.syvitia.app.framework.wl.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdjustTextView extends TextView implements Runnable {

    private boolean autoMinWidth = true;
    private boolean layoutRetryPending = false;

    public AdjustTextView(Context context) {
        super(context);
    }

    public AdjustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoMinWidth(boolean autoMinWidth) {
        this.autoMinWidth = autoMinWidth;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (autoMinWidth) {
            // The old limit is lifted before the text is set, so the new text is measured against
            // the full width instead of the previous trimmed one.
            setMaxWidth(Integer.MAX_VALUE);
        }
        super.setText(text, type);
        if (autoMinWidth) {
            post(this);
        }
    }

    @Override
    public void run() {
        Layout layout = getLayout();
        if (null != layout) {
            layoutRetryPending = false;
            int iLineCount = layout.getLineCount();
            if (iLineCount > 0) {
                iLineCount --;
                if (layout.getEllipsisCount(iLineCount) > 0) {
                    setMaxWidth(Math.round(getWidth() - layout.getWidth() + layout.getLineWidth(iLineCount)));
                }
            }
        } else if (!layoutRetryPending) {
            layoutRetryPending = true;
            post(this);
        }
    }
}
