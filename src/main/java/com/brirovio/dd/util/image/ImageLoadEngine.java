/*
 * One shared instance serves PictureSelector's list, folder, grid and preview loads; it is reached
 * through getInstance because the constructor is private. Every load goes to
 * GlideImageUtils.loadInto except the preview's long image case. That case is chosen by whether
 * the long image view is visible at the moment of the call.
 */
package com.brirovio.dd.util.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brirovio.dd.loader.GlideImageUtils;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image engine: pictures load through GlideImageUtils, long images in the
 * preview through the long image view.
 */
public class ImageLoadEngine implements ImageEngine {
    /**
     * Created eagerly when the class loads.
     */
    private static final ImageLoadEngine instance = new ImageLoadEngine();

    public static ImageLoadEngine getInstance() {
        return instance;
    }

    private ImageLoadEngine() {
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        GlideImageUtils.loadInto(context, url, imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // The preview shows long images in longImageView and hides imageView.
        if (longImageView != null && longImageView.getVisibility() == View.VISIBLE) {
            // The subsampling view decodes the url itself from an ImageSource, so this path
            // doesn't go through Glide.
            longImageView.setImage(ImageSource.uri(url));
        } else {
            GlideImageUtils.loadInto(context, url, imageView);
        }
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        GlideImageUtils.loadInto(context, url, imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        GlideImageUtils.loadInto(context, url, imageView);
    }
}
