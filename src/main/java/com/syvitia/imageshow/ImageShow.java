package com.syvitia.imageshow;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading over Glide.
 */
public final class ImageShow {

    private static final ImageShow INSTANCE = new ImageShow();

    public static ImageShow getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void displayImage(Context context, String url, ImageView view, RequestOptions options, RequestListener listener) {
        GlideApp.with(context).load(url).apply(options).listener(listener).into(view);
    }

    public void pauseRequests(Context context) {
        GlideApp.with(context).pauseRequests();
    }

    public void resumeRequests(Context context) {
        GlideApp.with(context).resumeRequests();
    }
}
