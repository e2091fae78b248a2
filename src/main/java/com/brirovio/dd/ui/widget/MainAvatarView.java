/*
 * Shows an avatar image with an overlay layered above it, where the overlay is either an SVGA
 * animation or a plain image, depending on whether its url ends in ".svga". setAvatar always
 * stores the data and url but only loads them once the view is attached, and onAttachedToWindow
 * replays the stored call. Both children are built in the constructor but added only in
 * onSizeChanged, where the base image is inset by a margin derived from the width. stopSvga,
 * pauseSvga and resumeSvga control the overlay's animation, and resume starts it only for an SVGA
 * overlay with autoPlay on.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.loader.GlideImageUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class MainAvatarView extends FrameLayout {

    private AppCompatImageView avatarImage;
    private SVGAImageView svgaImage;
    private boolean autoPlay;
    private Object data;
    private String url;
    private int margin;
    private boolean isSvga;
    private final int placeholderRes;

    public MainAvatarView(Context context) {
        this(context, null);
    }

    public MainAvatarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainAvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray styleArray = context.obtainStyledAttributes(attrs, com.brirovio.dd.R.styleable.MainAvatarView);
        autoPlay = styleArray.getBoolean(R.styleable.MainAvatarView_avatarAutoPlay, true);
        styleArray.getBoolean(R.styleable.MainAvatarView_avatarStatic, false);
        placeholderRes = styleArray.getInt(R.styleable.MainAvatarView_avatarPlaceholder, R.drawable.ic_placeholder_avatar);
        // A value of -1 means no margin was set; onSizeChanged then computes it from the width.
        margin = styleArray.getDimensionPixelSize(R.styleable.MainAvatarView_avatarMargin, -1);
        styleArray.recycle();
        avatarImage = new AppCompatImageView(getContext());
        svgaImage = new SVGAImageView(getContext());
    }


    private void loadSvga() {
        URL svgaUrl = null;
        try {
            // A malformed url prints a stack trace and loads nothing, leaving the overlay visible
            // with whatever it last showed.
            svgaUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (svgaUrl != null) {
            GlideImageUtils.loadSvgaFromUrl(svgaUrl, svgaImage, null);
        }
    }

    private void requestLayoutIfReady() {
        if (svgaImage == null || avatarImage == null) {
            return;
        }
        requestLayout();
    }

    public void setAvatar(Object data, String url) {

        this.data = data;
        this.url = url;
        // Before attachment the values are only stored; onAttachedToWindow calls this again with
        // them, but only when data is non-null.
        if (!isAttachedToWindow()) {
            return;
        }
        if (svgaImage == null) {
            return;
        }
        if (avatarImage == null) {
            return;
        }
        // Data of any other type, including null, leaves the base image as it was.
        if (data instanceof String) {
            GlideImageUtils.loadWithPlaceholders(getContext(), data, placeholderRes, R.drawable.ic_placeholder_avatar, avatarImage);

        } else if (data instanceof Integer) {
            avatarImage.setImageResource((Integer) data);
        }

        // For example "x/frame.svga" gives true and goes to loadSvga, while "x/frame.png" gives
        // false and is loaded by Glide into the overlay as a still image.
        isSvga = !TextUtils.isEmpty(url) && url.endsWith(".svga");
        // Stops a running animation so it does not keep playing under a non-SVGA overlay.
        if (!isSvga && svgaImage.isAnimating()) {
            svgaImage.clear();
            svgaImage.stopAnimation(true);
        }
        // INVISIBLE keeps the overlay's space in the layout while hiding it.
        if (TextUtils.isEmpty(url)) {
            svgaImage.setVisibility(View.INVISIBLE);
        } else {
            svgaImage.setVisibility(View.VISIBLE);
            if (!isSvga) {
                GlideImageUtils.loadInto(getContext(), this.url, svgaImage);
            } else {
                loadSvga();
            }
        }
    }


    public void stopSvga() {
        if (svgaImage != null) {
            if (svgaImage.isAnimating()) {
                svgaImage.clear();
                svgaImage.stopAnimation(true);
            }
        }
    }

    public void resumeSvga() {
        if (svgaImage != null) {
            if (!svgaImage.isAnimating()) {
                if (isSvga && autoPlay) {
                    svgaImage.startAnimation();
                }
            }
        }
    }

    /**
     * Passing false stops without clearing, so unlike stopSvga the overlay can be resumed later.
     */
    public void pauseSvga() {
        if (svgaImage != null) {
            if (svgaImage.isAnimating()) {
                svgaImage.stopAnimation(false);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A url set with null data is not replayed here, so its overlay stays unloaded.
        if (data != null && avatarImage != null) setAvatar(data, url);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (avatarImage != null) {
            stopSvga();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square view: the height follows the width spec.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Children are rebuilt on every size change; the in-layout variants add and remove without
        // requesting a layout during this pass.
        if (getChildCount() > 0) {
            removeAllViewsInLayout();
        }
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Computed only once: a width of 100 px gives a margin of 16 px, and later resizes keep 16
        // because margin is no longer -1.
        if (margin == -1) {
            margin = (int) (w * 0.16f);
        }
        layoutParams.setMargins(margin, margin, margin, margin);
        // Index 0 puts the avatar below the overlay added at index 1.
        addViewInLayout(avatarImage, 0, layoutParams);
        // Keeps the last frame on screen after the animation stops instead of blanking the
        // overlay.
        svgaImage.setClearsAfterStop(false);
        LayoutParams overlayParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addViewInLayout(svgaImage, 1, overlayParams);
        // addViewInLayout does not request a layout itself, so one is posted 10 ms later so the
        // new children get measured.
        postDelayed(() -> requestLayoutIfReady(), 10);
    }
}
