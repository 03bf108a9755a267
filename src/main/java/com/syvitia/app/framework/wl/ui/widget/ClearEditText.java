/*
 * EditText that uses its right compound drawable as a clear button, shown only while the field has
 * text and, after a focus change, only while focused. init takes the drawable from the layout or a
 * default icon. setClearIconVisible shows or hides it by swapping the right slot between that icon
 * and null, and onTouchEvent clears the text when a release lands on it.
 */
package com.syvitia.app.framework.wl.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.appsinnova.android.weather.R;

public class ClearEditText extends EditText {

    private Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right-hand drawable from the layout; without one the default
        // search-delete icon is used.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_search_delete);
        }
        setClearIconVisible(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableForCheck = drawables[2];
        if (drawableForCheck != null && event.getAction() == MotionEvent.ACTION_UP) {

            // The hit area is the icon's width just inside the right padding: with width 300,
            // right padding 10 and an icon 24 wide, x must be between 266 and 290, both excluded.
            boolean touchable = event.getX() > (getWidth()
                    - getPaddingRight()
                    - drawableForCheck.getIntrinsicWidth())
                    && (event.getX() < ((getWidth() - getPaddingRight())));

            // Only a visible icon is tested, so a hidden icon never clears the text.
            if (touchable) {
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable clearIcon = visible ? this.clearIcon : null;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0],
                drawables[1],
                clearIcon,
                drawables[3]);
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // Any non-null right drawable becomes the clear icon, while hiding passes null and leaves
        // the stored icon in place.
        if (right != null) {
            clearIcon = right;
        }
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
        // Runs on every text change, including ones made by code, so the icon can also appear
        // while the field is unfocused.
        setClearIconVisible(s.length() > 0);
    }
}
