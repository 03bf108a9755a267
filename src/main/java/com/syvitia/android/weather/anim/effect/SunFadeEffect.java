/*
 * Draws a two-layer sun. The inner layer fades in during the first part of an 8000-long cycle; the
 * outer layer then ramps up frame by frame, and after that both stay fully opaque. setBounds
 * places the two drawables, and draw reads and updates three reveal fields, so the reveal runs
 * once per instance. draw paints only when layered is true and both drawables exist, which only
 * the two-drawable constructor sets up.
 */
package com.syvitia.android.weather.anim.effect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.syvitia.android.weather.anim.BaseEffect;
import com.syvitia.common.DensityUtil;

public final class SunFadeEffect extends BaseEffect {
    public boolean layered = false;
    public int tintColor = -1;
    private Drawable innerDrawable;
    private Drawable outerDrawable;

    public SunFadeEffect(){
        this.layered = false;
        this.tintColor = 0xFFE3DBAC;
    }

    public SunFadeEffect(Drawable innerDrawable, Drawable outerDrawable) {
        layered = true;
        this.innerDrawable = innerDrawable;
        this.outerDrawable = outerDrawable;
        this.tintColor = -1;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // The inner layer is pinned to the top-right screen corner at its intrinsic size whatever
        // bounds are passed; the outer layer takes the passed bounds moved 15 dp right and down.
        if (innerDrawable != null && outerDrawable != null) {
            innerDrawable.setBounds(DensityUtil.getScreenWidth() - innerDrawable.getIntrinsicWidth()+DensityUtil.dp2px(0), -DensityUtil.dp2px(0), DensityUtil.getScreenWidth()+DensityUtil.dp2px(0), innerDrawable.getIntrinsicHeight()-DensityUtil.dp2px(0));
            outerDrawable.setBounds(left+DensityUtil.dp2px(15), top+DensityUtil.dp2px(15), right+DensityUtil.dp2px(15), bottom+DensityUtil.dp2px(15));
        }
    }

    /**
     * Rises from 0 to 1 over the first quarter, falls back to 0 by the half, then stays 0.
     */
    final Interpolator pulseInterpolator = new Interpolator() {
        final float durationMs = 1000;

        @Override
        public float getInterpolation(float input) {
            if (input < 0.25f) return (input) / 0.25f;
            else if (input < 0.5f) return (0.5f - input) / 0.25f;
            else return 0;
        }
    };

    /**
     * Over one cycle: ramps from 0 to 1 across the first quarter, holds 1 until the half, ramps
     * back to 0 by three quarters, then stays 0; e.g. input 0.125 gives 0.5.
     */
    final Interpolator fadeInterpolator = new Interpolator() {
        final float durationMs = 2000;

        @Override
        public float getInterpolation(float input) {
            if (input < 0.25f) return (input) / 0.25f;
            else if (input < 0.50f) return 1.0f;
            else if (input < 0.75f) return (0.75f - input) / 0.25f;
            else return 0;
        }
    };

    /**
     * For the first half it returns 0.6 plus 0.4 times a cubic-Bezier easing of input / 0.5, so it
     * moves from 0.6 toward 1; after that it returns 0.
     */
    final Interpolator glowInterpolator = new Interpolator() {
        final float durationMs = 2000;
        private Interpolator pathInterpolator = PathInterpolatorCompat.create(
                0.52f,
                0.58f,
                0.06f,
                0.97f
        );

        @Override
        public float getInterpolation(float input) {
            if (input < 0.5f) return 0.6f+0.4f*pathInterpolator.getInterpolation(input / 0.5f);
            else return 0;
        }
    };

    /**
     * Reveal state kept across draw calls; nothing here resets it.
     */
    boolean firstLayerShown = false;
    boolean secondLayerShown = false;
    int secondLayerAlpha = 0;

    // Fades the inner drawable in once, then fades the outer drawable in step by step; both stay opaque afterwards.
    @Override
    public void draw(Canvas canvas, Paint paint, long timeStamp) {
        if (layered && innerDrawable != null && outerDrawable != null) {
            int duration = 8000;
            // Elapsed time wrapped to the 8000 cycle: at 1000 the fade input is 0.125, giving
            // alpha1 = 127; from 2000 to 4000 alpha1 is 255, which sets firstLayerShown.
            int timestampNow = (int) ((timeStamp - mStartTime) % duration);
            float input = fadeInterpolator.getInterpolation(timestampNow * 1.0f / duration);
            int alpha1 = (int) (255 * input);
            if (!firstLayerShown) {
                // Until the first full fade-in, the inner layer is skipped whenever alpha1 is 0,
                // e.g. right at the start of the cycle.
                if (alpha1 > 0) {
                    if (alpha1 >= 255) firstLayerShown = true;
                    innerDrawable.setAlpha(alpha1);
                    innerDrawable.draw(canvas);
                }
            } else {
                innerDrawable.setAlpha(255);
                innerDrawable.draw(canvas);
            }

            // The outer layer is not drawn at all until the inner one has reached full alpha.
            if (!secondLayerShown && firstLayerShown) {
                // Alpha grows by 2 per draw call, not per unit of time, so the outer layer needs
                // 128 calls to reach 255 (256 clamped).
                int alphaBit = 2;
                secondLayerAlpha += alphaBit;
                if (secondLayerAlpha >= 255) {
                    secondLayerAlpha = 255;
                    secondLayerShown = true;
                }
                outerDrawable.setAlpha(secondLayerAlpha);
                outerDrawable.draw(canvas);
            } else {
                if (secondLayerShown && firstLayerShown) {
                    outerDrawable.setAlpha(255);
                    outerDrawable.draw(canvas);
                }
            }
        }
    }
}
