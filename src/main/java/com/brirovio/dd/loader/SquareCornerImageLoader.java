/*
 * Displays each banner item through GlideImageUtils.loadWithPlaceholder, with
 * ic_placeholder_square_corner shown while loading and on error. The image itself gets no
 * transformation.
 */
package com.brirovio.dd.loader;

import android.content.Context;
import android.widget.ImageView;

import com.dream.like.lite.R;
import com.youth.banner.loader.ImageLoader;

public class SquareCornerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object obj, ImageView imageView) {

        GlideImageUtils.loadWithPlaceholder(context, obj, R.drawable.ic_placeholder_square_corner,
                R.drawable.ic_placeholder_square_corner, imageView);
    }
}
