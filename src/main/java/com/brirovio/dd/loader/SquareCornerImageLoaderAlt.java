/*
 * Passes each banner item to GlideImageUtils.loadWithPlaceholder, using
 * ic_placeholder_square_corner for both the loading and the error image. No transformation is
 * applied.
 */
package com.brirovio.dd.loader;

import android.content.Context;
import android.widget.ImageView;

import com.dream.like.lite.R;
import com.youth.banner.loader.ImageLoader;

public class SquareCornerImageLoaderAlt extends ImageLoader {

    @Override
    public void displayImage(Context context, Object obj, ImageView imageView) {

        GlideImageUtils.loadWithPlaceholder(context, obj, R.drawable.ic_placeholder_square_corner,
                R.drawable.ic_placeholder_square_corner, imageView);
    }
}
