package com.syvitia.android.ad.view.nativetemplates;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.syvitia.weather.core.R;

/**
 * Shows a Google native ad in a fixed template (three text lines, an icon and a call-to-action button), coloured by a
 * NativeTemplateStyle.
 */
public class TemplateView extends FrameLayout {
    private final View background;
    private final TextView primaryView;
    private final TextView secondaryView;
    private final TextView tertiaryView;
    private final ImageView iconView;
    private final TextView callToActionView;
    private UnifiedNativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_native_template, this, true);
        background = findViewById(R.id.background);
        primaryView = findViewById(R.id.primary);
        secondaryView = findViewById(R.id.secondary);
        tertiaryView = findViewById(R.id.tertiary);
        iconView = findViewById(R.id.icon);
        callToActionView = findViewById(R.id.cta);
    }

    public void setStyles(NativeTemplateStyle styles) {
        if (styles.mainBackgroundColor != null) {
            background.setBackground(styles.mainBackgroundColor);
        }
        style(primaryView, styles.primaryTextBackgroundColor, styles.primaryTextTypefaceColor);
        style(secondaryView, styles.secondaryTextBackgroundColor, styles.secondaryTextTypefaceColor);
        style(tertiaryView, styles.tertiaryTextBackgroundColor, styles.tertiaryTextTypefaceColor);
    }

    private static void style(TextView view, ColorDrawable background, int textColor) {
        if (background != null) {
            view.setBackground(background);
        }
        if (textColor != 0) {
            view.setTextColor(textColor);
        }
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        primaryView.setText(nativeAd.getHeadline());
        secondaryView.setText(nativeAd.getBody());
        tertiaryView.setText(nativeAd.getAdvertiser());
        iconView.setImageDrawable(nativeAd.getIcon() != null ? nativeAd.getIcon().getDrawable() : null);
        callToActionView.setText(nativeAd.getCallToAction());
    }

    /** Rounds the icon's corners, radius in dp. */
    public void setIconRoundSize(int dp) {
        final float radius = dp * getResources().getDisplayMetrics().density;
        iconView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        iconView.setClipToOutline(radius > 0);
    }
}
