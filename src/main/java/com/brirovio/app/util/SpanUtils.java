/*
 * Builds SpannableStringBuilders from plain text, placing an image span or a foreground color span
 * at the first occurrence of a marker substring. If the marker is absent, the text is returned
 * with no span.
 */
package com.brirovio.app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

public class SpanUtils {
    /**
     * The image replaces only the first character of the marker, whatever the marker's length. If
     * dp is at most 0, the drawable is used at its intrinsic size through the resource-id
     * constructor.
     */
    public static SpannableStringBuilder imageSpan(Context context, String content, String spanStr, @DrawableRes int image, int dp, int flag) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        int start = content.indexOf(spanStr);
        if (start != -1) {
            ImageSpan imageSpan;
            if (dp > 0) {
                Drawable drawableRight = context.getResources().getDrawable(image);
                // Makes the image a square of dp converted to pixels on both sides.
                drawableRight.setBounds(0, 0, DimenUtils.dp2px(dp), DimenUtils.dp2px(dp));   //需要设置图片的边界，不设置的话图片不显示
                imageSpan = new ImageSpan(drawableRight);
            } else {
                imageSpan = new ImageSpan(context, image);
            }
            builder.setSpan(imageSpan, start, start + 1, flag);
        }
        return builder;
    }

    public static SpannableStringBuilder imageSpan(Context context, String content, String spanStr, @DrawableRes int image) {
        return imageSpan(context, content, spanStr, image, 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * The convenience overload uses SPAN_INCLUSIVE_INCLUSIVE, so text inserted at either edge of
     * the colored range also takes the color.
     */
    public static SpannableStringBuilder colorSpan(String content, String id, @ColorInt int color) {
        return colorSpanFlags(content, id, color, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    public static SpannableStringBuilder colorSpanFlags(String content, String id, @ColorInt int color, int flags) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        int start = content.indexOf(id);
        if (start != -1) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // The color covers the whole marker. For example, "Pay 5 coins" with the marker "5"
            // colors the range 4 to 5.
            builder.setSpan(span, start, start + id.length(), flags);
        }
        return builder;
    }

}
