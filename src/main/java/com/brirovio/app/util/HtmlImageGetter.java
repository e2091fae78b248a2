/*
 * Html.ImageGetter that returns a placeholder drawable right away and fills it later with a bitmap
 * scaled to a fixed height. The bitmap comes from an in-memory cache, a local resource id or a
 * Glide load of the source string. Every result goes through onImageLoaded, which decrements a
 * shared countdown. When the countdown reaches zero, it re-sets the TextView's text so the filled
 * drawables are measured and drawn. The two ImageSpan subclasses draw a drawable vertically
 * centred on a text line, each using a different part of the font metrics.
 */
package com.brirovio.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirovio.dd.loader.GlideImageUtils;

import java.lang.ref.WeakReference;

public class HtmlImageGetter implements Html.ImageGetter {
    private final Context context;
    /**
     * Held weakly so that a pending image load does not keep a detached TextView alive.
     */
    private final WeakReference<TextView> textViewRef;
    private final int maxHeight;
    /**
     * The number of image callbacks still expected, supplied by the caller. The refresh in
     * onImageLoaded fires only on the exact call that brings this to zero.
     */
    private int pendingImages;

    public HtmlImageGetter(Context context, TextView textView, int maxHeight, int pendingImages) {
        this.context = context;
        this.textViewRef = new WeakReference<>(textView);
        this.maxHeight = maxHeight;
        this.pendingImages = pendingImages;
    }

    /**
     * Stretches the bitmap to exactly w by h, with separate x and y factors. If createBitmap
     * throws, the exception is logged and null is returned, and the drawable then draws nothing.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        float widthScale = (float) w / imageWidth;
        float heightScale = (float) h / imageHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);
        Bitmap temp = null;
        try {
            temp = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight,
                    matrix, true);
        } catch (Exception e) {
            Logger2.logDebug("HtmlImageGetter", e.getMessage());
        }
        return temp;
    }

    /**
     * Runs for both successful and failed loads so that the countdown stays in step. On failure,
     * both arguments are null and only the decrement happens.
     */
    private void onImageLoaded(Bitmap bitmap, HtmlBitmapDrawable drawable) {
        pendingImages--;
        if (bitmap != null && drawable != null) {
            // Keeps the aspect ratio at a fixed height. For example, with maxHeight 40 and a
            // 200x100 bitmap, newW = 40*200/100 = 80 and both scale factors become 0.4.
            int newW = maxHeight * bitmap.getWidth() / bitmap.getHeight();
            drawable.setBounds(0, 0, newW, maxHeight);
            drawable.setBitmap(scaleBitmap(bitmap, newW, maxHeight));
        }
        // Refresh the text once every image has been handled
        if (pendingImages == 0 && textViewRef.get() != null) {
            // Passing the same text back makes the TextView lay out again, so the spans pick up
            // the new drawable bounds.
            textViewRef.get().setText(textViewRef.get().getText());
        }
    }

    /**
     * Source forms: "cache=<key>" is served from LiveDrawables synchronously, "local=<resId>"
     * loads an integer resource id through Glide, and any other string is handed to Glide as is.
     * The returned drawable has empty bounds until onImageLoaded sets them.
     */
    @Override
    public Drawable getDrawable(String source) {
        HtmlBitmapDrawable drawable = new HtmlBitmapDrawable();
        String cacheKey;
        // Only the text after the first '=' is used as the key. A cache source with an empty key
        // falls through to the Glide path with the whole string as the model.
        if (source.startsWith("cache")) {
            cacheKey = source.split("=")[1];
        } else {
            cacheKey = "";
        }
        if (!TextUtils.isEmpty(cacheKey)) {
            onImageLoaded(LiveDrawables.instance.getCachedBitmap(cacheKey), drawable);
            return drawable;
        }

        int resId = -1;
        if (source.startsWith("local")) {
            resId = Integer.parseInt(source.split("=")[1]);
        }


        // Glide receives an Integer model for resource ids and the raw string otherwise, so it
        // treats the two differently.
        Object model = resId == -1 ? source : Integer.valueOf(resId);

        GlideImageUtils.loadBitmap(context, model, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable placeholder) {
                super.onLoadFailed(placeholder);
                // Passes null for the drawable, so a failed load leaves its placeholder empty but
                // still counts toward the refresh.
                onImageLoaded(null, null);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                onImageLoaded(resource, drawable);
            }
        });

        return drawable;
    }

    /**
     * Draws only the bitmap set through setBitmap, at the top-left of the canvas, and draws
     * nothing until one is set.
     */
    private static class HtmlBitmapDrawable extends BitmapDrawable {
        private Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            if (this.bitmap != null) {
                canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.getPaint());
            }
        }

        public void setBitmap(Bitmap bm) {
            this.bitmap = bm;
        }

    }

    /**
     * Centres the drawable on the midpoint between ascent and descent around the baseline y. For
     * example, with y=100, ascent=-30, descent=10 and a drawable bottom of 20, transY = (110+70)/2
     * - 10 = 80.
     */
    public static class MetricsImageSpan extends ImageSpan {

        public MetricsImageSpan(final Drawable d, final int verticalAlignment) {
            super(d, verticalAlignment);
        }

        @Override
        public void draw(final Canvas canvas, final CharSequence text, final int start, final int end, final float x, final int top, final int y, final int bottom, final Paint paint) {
            final Drawable drawable = this.getDrawable();
            final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            final int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;// 算出文本的居中显示的y坐标
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Centres the drawable within the full top-to-bottom extent of the font instead. For example,
     * with y=100, top=-36, bottom=12 and a drawable height of 20, transY = 64 + (48-20)/2 = 78.
     */
    public static class CenterImageSpan extends ImageSpan {

        public CenterImageSpan(Drawable d, int verticalAlignment) {
            super(d, verticalAlignment);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable d = getDrawable();
            canvas.save();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int transY = (y + fm.top) + (fm.bottom - fm.top - (d.getBounds().bottom - d.getBounds().top)) / 2;
            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();
        }
    }
}
