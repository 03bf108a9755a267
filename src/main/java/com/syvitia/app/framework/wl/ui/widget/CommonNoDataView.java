/*
 * Vertical empty-state layout that inflates its image, message and hint views into itself and
 * keeps references to them. The setters pass text, size, color, margin and image size through to
 * those children. showNotFound fills in the not-found image and message and makes the image
 * visible.
 */
package com.syvitia.app.framework.wl.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsinnova.android.weather.R;

public class CommonNoDataView extends LinearLayout {
    private ImageView imageView;
    private TextView textView;
    private TextView hintView;

    public CommonNoDataView(Context context) {
        super(context);
        initView();
    }

    public CommonNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflated with this view as the parent and attached, so the children get layout params
        // from this LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_no_data, this, true);
        imageView = (ImageView) view.findViewById(R.id.iv_no_data);
        textView = (TextView) view.findViewById(R.id.tv_no_data);
        hintView = (TextView) view.findViewById(R.id.tv_no_data_hint);
    }

    public final void showNotFound(int imgTop, String text) {
        // The image is always the location-not-found drawable; an empty text leaves the previous
        // message in place.
        showNoData(getResources().getDrawable(R.drawable.location_not_found), text);
    }

    public void setNoDataHint(int resId) {
        hintView.setText(resId);
    }

    public void setText(int id) {
        textView.setText(id);
    }

    public void setTextSize(int textSize) {
        // The size is read as scaled pixels, so it follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setTextColor(int textColor) {
        textView.setTextColor(textColor);
    }

    private void showNoData(Drawable drawable, String text) {
        imageView.setVisibility(VISIBLE);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
        // Empty or null text is skipped instead of clearing the view.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * Sets the top margin.
     * 
     * @param margin
     *            top margin.
     */
    public void setMarginTop(int margin) {
        final View view = imageView;
        // The margin applies only when the image's layout params support margins; left, right and
        // bottom margins are reset to 0.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(0, margin, 0, 0);
            view.requestLayout();
        }
    }

    public final void setImageSize(int width, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Values are pixels or layout constants such as MATCH_PARENT, applied as given.
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
    }

}
