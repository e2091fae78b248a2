/*
 * Crops a bitmap for Glide into a circle, with an optional coloured ring around it. The output is
 * a square whose side is the smaller of the requested width and height. The image is scaled to
 * cover the inner circle and centred in it. equals, hashCode and updateDiskCacheKey are all built
 * from the class name, border width and colour, so instances with the same settings share cached
 * results and instances with different settings do not.
 */
package com.brirovio.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class CircleBitmapTransformation extends BitmapTransformation {

    private final String transformationId = CircleBitmapTransformation.class.getName();
    private float borderWidth;
    private int color = Color.WHITE;

    public CircleBitmapTransformation() {
    }

    /**
     * borderWidth is in output pixels and is taken off every side of the inner circle; the
     * no-argument constructor leaves it at 0 and the colour at white.
     */
    public CircleBitmapTransformation(float borderWidth, int color) {
        this.borderWidth = borderWidth;
        this.color = color;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleBitmapTransformation && color == ((CircleBitmapTransformation) o).color && borderWidth == ((CircleBitmapTransformation) o).borderWidth;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(transformationId.hashCode(), Util.hashCode(color, Util.hashCode(borderWidth)));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(transformationId.getBytes(Key.CHARSET));
        // Eight bytes hold the 4-byte float followed by the 4-byte int, so the key changes when
        // either value changes.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(color).array());
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        final int size = Math.min(outWidth, outHeight);
        final float halfSize = size / 2f;

        final int bitmapWidth = toTransform.getWidth();
        final int bitmapHeight = toTransform.getHeight();

        final float scaleX = (size - 2 * borderWidth) / bitmapWidth;
        final float scaleY = (size - 2 * borderWidth) / bitmapHeight;
        // Taking the larger scale makes the image cover the inner square in both directions, like
        // a centre crop. Example: size 100, border 5 and a 300x150 bitmap give 90/300=0.3 and
        // 90/150=0.6, so the scale is 0.6 and the image is 180x90 at left -40, top 5.
        final float scale = Math.max(scaleX, scaleY);

        final float scaledWidth = scale * bitmapWidth;
        final float scaledHeight = scale * bitmapHeight;

        final float left = (size - scaledWidth) / 2;
        final float top = (size - scaledHeight) / 2;

        final Bitmap output = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int flags = Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG;
        final Paint paint = new Paint(flags);
        paint.setColor(color);
        final RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        canvas.drawCircle(halfSize, halfSize, halfSize - borderWidth, paint);
        // The filled circle drawn just before acts as a mask, because SRC_IN keeps bitmap pixels
        // only where that circle already has coverage.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, null, targetRect, paint);
        final Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint1.setColor(color);
        paint1.setStyle(Paint.Style.FILL);
        // DST_OVER paints the full-size circle only behind what is already drawn, so the colour
        // shows only in the ring of width borderWidth around the image.
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawCircle(halfSize, halfSize, halfSize, paint1);
        return output;
    }
}
