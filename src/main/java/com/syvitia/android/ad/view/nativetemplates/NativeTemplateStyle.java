package com.syvitia.android.ad.view.nativetemplates;

import android.graphics.drawable.ColorDrawable;

/**
 * Colours of a native template: backgrounds and text colours of its three text lines. Unset values keep the
 * template's own.
 */
public class NativeTemplateStyle {
    ColorDrawable mainBackgroundColor;
    ColorDrawable primaryTextBackgroundColor;
    ColorDrawable secondaryTextBackgroundColor;
    ColorDrawable tertiaryTextBackgroundColor;
    int primaryTextTypefaceColor;
    int secondaryTextTypefaceColor;
    int tertiaryTextTypefaceColor;

    public static class Builder {
        private final NativeTemplateStyle style = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(ColorDrawable color) {
            style.mainBackgroundColor = color;
            return this;
        }

        public Builder withPrimaryTextBackgroundColor(ColorDrawable color) {
            style.primaryTextBackgroundColor = color;
            return this;
        }

        public Builder withSecondaryTextBackgroundColor(ColorDrawable color) {
            style.secondaryTextBackgroundColor = color;
            return this;
        }

        public Builder withTertiaryTextBackgroundColor(ColorDrawable color) {
            style.tertiaryTextBackgroundColor = color;
            return this;
        }

        public Builder withPrimaryTextTypefaceColor(int color) {
            style.primaryTextTypefaceColor = color;
            return this;
        }

        public Builder withSecondaryTextTypefaceColor(int color) {
            style.secondaryTextTypefaceColor = color;
            return this;
        }

        public Builder withTertiaryTextTypefaceColor(int color) {
            style.tertiaryTextTypefaceColor = color;
            return this;
        }

        public NativeTemplateStyle build() {
            return style;
        }
    }
}
