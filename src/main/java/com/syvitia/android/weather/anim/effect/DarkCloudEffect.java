package com.syvitia.android.weather.anim.effect;

import android.graphics.drawable.Drawable;

/**
 * A dark cloud; it drifts like the others, in its own image's colours.
 */
public class DarkCloudEffect extends CloudEffect {

    public DarkCloudEffect(Drawable image1, Drawable image2, Drawable image3, Drawable image4) {
        super(image1, image2, image3, image4);
    }
}
