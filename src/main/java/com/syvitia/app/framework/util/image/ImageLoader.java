package com.syvitia.app.framework.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.syvitia.common.DensityUtil;

public final class ImageLoader {

    /**
     * Loads the image resource into the view, cropped, with corners rounded by radiusDp.
     */
    public static void load(Context context, int resId, ImageView view, int radiusDp) {
        Glide.with(context).load(resId)
                .transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(radiusDp)))
                .into(view);
    }
}
