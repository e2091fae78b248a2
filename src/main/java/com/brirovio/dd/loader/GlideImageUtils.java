/*
 * Static helpers around Glide and the SVGA player. They load images into ImageViews or bitmap
 * targets with placeholders, circle crops, blur, rounded corners or a chosen decode format. They
 * also manage Glide's memory and request pausing, and play SVGA animations from assets or a URL.
 * Every Glide load first passes isContextValid or isViewValid. Those checks drop the call silently
 * when the context, model or target is null, or when the context is an Activity that is already
 * destroyed, so Glide.with never receives a dead Activity. The memory and pause helpers call Glide
 * directly without that check.
 */
package com.brirovio.dd.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.brirovio.dd.ui.widget.BlurTransformation;
import com.brirovio.app.util.CircleBitmapTransformation;
import com.brirovio.app.util.Logger2;

import java.net.URL;

public class GlideImageUtils {

    /**
     * Fetches the model into Glide's caches without a target, so a later load of the same model
     * can be served from cache.
     */
    public static void preload(Context context, Object url) {
        if (!isContextValid(context, url)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .preload();
    }

    /**
     * Uses no options of its own, only the app-wide defaults set on the Glide builder, such as the
     * RGB_565 format from MainGlideModule.
     */
    public static void loadInto(Context context, Object url, ImageView target) {
        if (!isViewValid(context, url, target)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .into(target);
    }

    /**
     * asBitmap comes before load so the target receives a Bitmap instead of a Drawable. Only the
     * context and model are checked here, because there is no ImageView.
     */
    public static void loadBitmap(Context context, Object url, com.bumptech.glide.request.target.SimpleTarget<Bitmap> target) {
        if (!isContextValid(context, url)) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(target);
    }

    /**
     * The placeholder id goes to placeholder and the errorPlaceholder id to error. Callers may pass the same
     * id for both.
     */
    public static void loadWithPlaceholder(Context context, Object url, int placeholder, int errorPlaceholder, ImageView target) {
        if (!isViewValid(context, url, target)) {
            return;
        }
        // No transformation is applied, and Glide's default transition is left on.
        Glide.with(context)
                .load(url)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(placeholder).error(errorPlaceholder))
                .into(target);
    }

    /**
     * The image is cropped to a circle by CircleBitmapTransformation. dontAnimate makes the
     * placeholder change to the result with no transition.
     */
    public static void loadWithPlaceholders(Context context, Object url, int placeholder, int errorPlaceholder, ImageView target) {
        if (!isViewValid(context, url, target)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(new com.bumptech.glide.request.RequestOptions().transform(new CircleBitmapTransformation()).placeholder(placeholder).error(errorPlaceholder).dontAnimate())
                .into(target);
    }

    /**
     * Same as loadWithPlaceholders, but borderWidth and color are handed to CircleBitmapTransformation.
     */
    public static void loadCircleWithBorder(Context context, Object url, int placeholder, int errorPlaceholder, float borderWidth, int color, ImageView target) {
        if (!isViewValid(context, url, target)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(new com.bumptech.glide.request.RequestOptions().transform(new CircleBitmapTransformation(borderWidth, color)).placeholder(placeholder).error(errorPlaceholder).dontAnimate())
                .into(target);
    }

    /**
     * 叠加模糊变换加载
     */
    public static void loadWithTransformAndSize(Context context, Object url,
                                                int samplingMultiplier, int radius,
                                                int placeholder, int errorPlaceholder, ImageView target) {
        if (!isViewValid(context, url, target)) {
            return;
        }
        // MultiTransformation applies its parts in order: CenterCrop fits the bitmap to the view
        // first, then BlurTransformation blurs the cropped result. Note that BlurTransformation
        // takes radius first, the reverse of this method's parameter order.
        Glide.with(context)
                .load(url)
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .transform(new com.bumptech.glide.load.MultiTransformation<>(
                                new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                new BlurTransformation(radius, samplingMultiplier)
                        ))
                        .placeholder(placeholder).error(errorPlaceholder)
                )
                .into(target);
    }

    /**
     * cornerType chooses which corners RoundedCornersTransform rounds. loadWithAllCorners passes
     * CornerType.ALL.
     */
    public static void loadWithCorners(Context context, Object url, int radius, CornerType cornerType, int placeholder, int errorPlaceholder, ImageView target) {
        if (!isViewValid(context, url, target)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(new com.bumptech.glide.request.RequestOptions().transform(new RoundedCornersTransform(radius, cornerType)).placeholder(placeholder).error(errorPlaceholder))
                .into(target);
    }

    /**
     * 默认四个角圆角效果
     */
    public static void loadWithAllCorners(Context context, Object url, int radius, int placeholder, int errorPlaceholder, ImageView target) {
        // The validity check is left to loadWithCorners.
        loadWithCorners(context, url, radius, CornerType.ALL, placeholder, errorPlaceholder, target);
    }

    /**
     * Same as loadWithPlaceholder, plus a CenterCrop transformation.
     */
    public static void loadWithPlaceholderAndTransform(Context context, Object obj, int placeholder, int errorPlaceholder, ImageView target) {
        if (!isViewValid(context, obj, target)) {
            return;
        }
        Glide.with(context).load(obj)
                .apply(new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop()).placeholder(placeholder).error(errorPlaceholder))
                .into(target);
    }

    /**
     * Asks for ARGB_8888 decoding in place of the RGB_565 default from MainGlideModule. That is 4
     * bytes per pixel instead of 2, so a 100×100 image takes 40,000 bytes instead of 20,000.
     */
    public static void loadArgb8888(Context context, Object url, ImageView target) {
        if (!isViewValid(context, url, target)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                .into(target);
    }

    public static void loadArgb8888WithPlaceholder(Context context, Object url, int placeholder, ImageView target) {
        if (!isViewValid(context, url, target)) {
            return;
        }
        // Only one drawable id is taken, and it goes to error. Nothing is set through placeholder
        // here, unlike loadWithPlaceholder.
        Glide.with(context).load(url)
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888).error(placeholder))
                .into(target);
    }

    /**
     * Glide requires the main thread for clearMemory. Any exception thrown, including a
     * wrong-thread one, is printed and swallowed.
     */
    public static void clearMemory(Context context) {
        try {
            Glide.get(context).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * level goes straight to Glide, so callers normally forward the value they get in
     * onTrimMemory.
     */
    public static void trimMemory(Context context, int level) {
        try {
            Glide.get(context).trimMemory(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pauseRequests(Context context) {
        // pauseRequests runs only while isPaused is false, and resumeRequests runs only while it
        // is true. Repeated calls therefore do nothing extra.
        if (!Glide.with(context).isPaused()) {
            Glide.with(context).pauseRequests();
        }
    }

    public static void resumeRequests(Context context) {
        if (Glide.with(context).isPaused()) {
            Glide.with(context).resumeRequests();
        }
    }

    /**
     * 加载本地 SvgaAnim 文件
     *
     * @param fileName 必须是 assets 里的文件
     */
    public static void loadSvga(final String fileName, final SVGAImageView svgaImageView, @Nullable final SVGADynamicEntity options) {
        // The fileName is resolved inside assets. When options is null, a new SVGADynamicEntity is used.
        SVGAParser.Companion.shareParser().decodeFromAssets(fileName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // This guards only a null argument. The view is made visible before the drawable
                // is set and startAnimation is called.
                if (svgaImageView != null) {
                    svgaImageView.setVisibility(View.VISIBLE);
                    SVGADrawable drawable = new SVGADrawable(videoItem, options != null ? options : new SVGADynamicEntity());
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                }
            }

            @Override
            public void onError() {
                // A decode failure is only logged; the view's visibility and drawable are left as
                // they were.
                Logger2.logError("ImageLoader", "loadSvga " + fileName + " error");
            }
        });
    }

    /**
     * 加载网络 SvgaAnim 文件
     */
    public static void loadSvgaFromUrl(final URL url, final SVGAImageView svgaImageView, @Nullable final SVGADynamicEntity options) {
        // Same flow as loadSvga, but the shared parser fetches and decodes the animation from the
        // network.
        SVGAParser.Companion.shareParser().decodeFromURL(url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (svgaImageView != null) {
                    svgaImageView.setVisibility(View.VISIBLE);
                    SVGADrawable drawable = new SVGADrawable(videoItem, options != null ? options : new SVGADynamicEntity());
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                }
            }

            @Override
            public void onError() {
                Logger2.logError("ImageLoader", "loadSvgaFromUrl " + url.toString() + " error");
            }
        });
    }

    /**
     * Returns false for a null context or model, or for a destroyed Activity, including a
     * FragmentActivity. Any other Context, such as the Application, passes.
     */
    private static boolean isContextValid(Context context, Object url) {
        boolean isNull = context == null || url == null;
        if (isNull) {
            return false;
        }
        if (context instanceof FragmentActivity) {
            return !GlideImageUtils.isActivityDestroyed((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return !GlideImageUtils.isActivityDestroyed((Activity) context);
        }
        return true;
    }

    /**
     * Same rules as isContextValid, with a null target also rejected.
     */
    private static boolean isViewValid(Context context, Object url, ImageView target) {

        boolean isNull = url == null || target == null || context == null;

        if (isNull){
            return false;
        }

        if (context instanceof FragmentActivity) {
            return !isActivityDestroyed((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return !isActivityDestroyed((Activity) context);
        }
        return true;
    }

    private static boolean isActivityDestroyed(Activity activity) {

        return activity.isDestroyed();
    }
}
