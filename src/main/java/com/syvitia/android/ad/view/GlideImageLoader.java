/*
 * Banner image loader that uses Glide to load a GetAdListItemImageItem's url, prefixed with the ad
 * domain, into the banner's view.
 */
package com.syvitia.android.ad.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.common.UIUtil;
import com.syvitia.android.ad.mode.GetAdListItemImageItem;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        try {
            Context avalidContext = UIUtil.getAvalidContext(context);
            if (avalidContext != null)
                Glide.with(avalidContext).load(Contrl.getAdDomain(avalidContext) + ((GetAdListItemImageItem) path).getUrl()).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
