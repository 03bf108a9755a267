package com.syvitia.android.weather.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fades and slides that show or hide a view.
 */
public final class AnimationShowUtils {

    public enum AnimationState {
        STATE_SHOW, STATE_HIDE
    }

    /**
     * Fades the view in, or out and then GONE.
     */
    public static void animate(final View view, AnimationState state, long duration) {
        view.animate().cancel();
        if (state == AnimationState.STATE_SHOW) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(duration).setListener(null);
        } else {
            view.animate().alpha(0f).setDuration(duration).setListener(hideAtEnd(view));
        }
    }

    /**
     * Slides the view vertically: shown, from hideOffset to showOffset; hidden, back to
     * hideOffset and then GONE.
     */
    public static void slide(final View view, int hideOffset, int showOffset, boolean show, long duration) {
        view.animate().cancel();
        if (show) {
            view.setTranslationY(hideOffset);
            view.setVisibility(View.VISIBLE);
            view.animate().translationY(showOffset).setDuration(duration).setListener(null);
        } else {
            view.setTranslationY(showOffset);
            view.animate().translationY(hideOffset).setDuration(duration).setListener(hideAtEnd(view));
        }
    }

    private static Animator.AnimatorListener hideAtEnd(final View view) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        };
    }
}
