/*
 * Displays each banner item by passing it to GlideImageUtils.loadWithPlaceholder, which shows
 * ic_placeholder_banner both while the image loads and if it fails.
 */
package com.brirovio.dd.loader;

import android.content.Context;
import android.widget.ImageView;

import com.dream.like.lite.R;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object obj, ImageView imageView) {

        GlideImageUtils.loadWithPlaceholder(context, obj, R.drawable.ic_placeholder_banner,
                R.drawable.ic_placeholder_banner, imageView);
    }
}
