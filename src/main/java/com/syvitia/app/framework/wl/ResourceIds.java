package com.syvitia.app.framework.wl;

import com.appsinnova.android.weather.R;

/**
 * Resource ids the framework widgets read.
 */
public final class ResourceIds {

    public static final class Styleable {
        public static final int[] AVATAR_IMAGE_VIEW = R.styleable.AvatarImageView;
        public static final int AVATAR_CORNER_RADIUS = R.styleable.AvatarImageView_avatar_corner_radius;
        public static final int AVATAR_BORDER_WIDTH = R.styleable.AvatarImageView_avatar_border_width;
        public static final int AVATAR_BORDER_MODE = R.styleable.AvatarImageView_avatar_border_mode;
        public static final int AVATAR_BORDER_SPACING = R.styleable.AvatarImageView_avatar_border_spacing;
    }
}
