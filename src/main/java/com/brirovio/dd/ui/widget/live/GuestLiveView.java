/*
 * Hosts an anchor's video surface at full size and a smaller guest box whose size and position are
 * recomputed from the parent's size on every global layout. The box follows a 480 by 960 design
 * canvas scaled to cover the parent, so it keeps its place relative to the video while the edges
 * the parent cuts off are subtracted. Surfaces are swapped in and out at child index 0 of this
 * view and of the guest container. The layout listener is removed on detach and registered again
 * on attach.
 */
package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dream.like.lite.R;

public class GuestLiveView extends FrameLayout {
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private FrameLayout guestContainer;

    public GuestLiveView(@NonNull Context context) {
        this(context, null, 0);
    }

    public GuestLiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuestLiveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);

        View root = inflate(context, R.layout.guestlive, this);
        guestContainer = root.findViewById(R.id.guestlive_fl_guest_container);

        // The listener is stored so onDetachedFromWindow can remove the same instance.
        layoutListener = () -> adjustToParent();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void adjustToParent() {
        // Requires a View parent; its current size drives computeLayout on each layout pass.
        View parent = (View) getParent();
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();

        computeLayout(parentWidth, parentHeight);
    }

    /**
     * 适应窗口
     *
     * @param parentWidth  父控件宽度
     * @param parentHeight 父控件高度
     */
    private void computeLayout(int parentWidth, int parentHeight) {
        int designHeight = 960;
        int designWidth = 480;

        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;

        // Both ratios are height/width, and designRatio is 960/480 = 2. The branch therefore asks
        // whether the parent is more than twice as tall as it is wide.
        float parentRatio = 1.0f * parentHeight / parentWidth;
        float designRatio = 1.0f * designHeight / designWidth;
        if (parentRatio > designRatio) {
            // h适应
            float ratio = 1.0f * parentHeight / designHeight;
            // The canvas is scaled to the parent's height, so the scaled video is wider than the
            // parent, and the overflow is split evenly between left and right.
            int videoWidth = (int) (designWidth * ratio);
            int videoHeight = (int) (designHeight * ratio);

            // 根据元素大小等比缩放
            width = (int) (160 * ratio);
            height = (int) (200 * ratio);
            // The box sits right of the video's center, taking 5/6 of the gap between the center
            // and the right edge so that 1/6 stays beside it; half the horizontal overflow is
            // subtracted because that much is cut off on the left.
            x = videoWidth / 2 + (videoWidth / 2 - width) * 5 / 6 - (videoWidth - parentWidth) / 2;
            // Vertically the box starts below the center by 2/5 of the gap left in the lower half.
            y = videoHeight / 2 + (videoHeight / 2 - height) * 2 / 5;
        } else if (parentRatio < designRatio) {
            // w适应
            float ratio = 1.0f * parentWidth / designWidth;
            // Example: a 1080 by 1920 parent has ratio 1.78, below 2, so the scale is 2.25, the
            // video is 1080 by 2160 and the box is 360 by 450.
            int videoWidth = (int) (designWidth * ratio);
            int videoHeight = (int) (designHeight * ratio);

            width = (int) (160 * ratio);
            height = (int) (200 * ratio);
            x = videoWidth / 2 + (videoWidth / 2 - width) * 5 / 6;
            // For that example x = 540 + 180 * 5 / 6 = 690 and y = 1080 + 630 * 2 / 5 - 240 / 2 =
            // 1080 + 252 - 120 = 1212, so the box ends 30 px from the right edge.
            y = videoHeight / 2 + (videoHeight / 2 - height) * 2 / 5 - (videoHeight - parentHeight) / 2;
        } else {
            // 可完全适应 按元素占比适应
            float ratio = 1.0f * parentWidth / designWidth;
            int videoWidth = (int) (designWidth * ratio);
            int videoHeight = (int) (designHeight * ratio);

            width = (int) (160 * ratio);
            height = (int) (200 * ratio);
            // At exactly 2:1 the video fills the parent, so no crop term is needed.
            x = videoWidth / 2 + (videoWidth / 2 - width) * 5 / 6;
            y = videoHeight / 2 + (videoHeight / 2 - height) * 2 / 5;
        }

        // The cast needs guestContainer to sit directly in a FrameLayout, since the size and
        // margins are written to FrameLayout parameters.
        LayoutParams layoutParams = (LayoutParams) guestContainer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;

        guestContainer.requestLayout();
    }


    /**
     * 设置主播画面
     *
     * @param anchorSurfaceView SurfaceView
     */
    public void setAnchorSurfaceView(SurfaceView anchorSurfaceView) {
        // Only a SurfaceView at index 0 is replaced; index 0 keeps the video under the inflated
        // overlay content.
        if (getChildAt(0) instanceof SurfaceView) {
            removeViewAt(0);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(anchorSurfaceView, 0, params);
    }

    /**
     * 设置连麦画面
     *
     * @param guestSurfaceView SurfaceView
     */
    public void setGuestSurfaceView(SurfaceView guestSurfaceView) {
        // Same rule inside the guest container, so the guest video lies under any other children
        // of the box.
        if (guestContainer.getChildAt(0) instanceof SurfaceView) {
            guestContainer.removeViewAt(0);
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        guestContainer.addView(guestSurfaceView, 0, params);
    }

    public void setGuestVisible(boolean visible) {
        guestContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void releaseAnchorSurface() {
        // The surface is released before its view is removed; if the child at index 0 is not a
        // SurfaceView, nothing happens.
        if (getChildAt(0) instanceof SurfaceView) {
            ((SurfaceView) getChildAt(0)).getHolder().getSurface().release();
            removeViewAt(0);
        }
    }

    public void releaseGuestSurface() {
        if (guestContainer.getChildAt(0) instanceof SurfaceView) {
            ((SurfaceView) guestContainer.getChildAt(0)).getHolder().getSurface().release();
            guestContainer.removeViewAt(0);
        }
    }

    public void releaseSurfaces() {
        releaseAnchorSurface();
        releaseGuestSurface();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already registers a listener, so the first attach adds nothing; a new
        // one is registered only after a detach has cleared the field.
        if (layoutListener == null) {
            layoutListener = () -> adjustToParent();
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is added again in onAttachedToWindow, so a view attached again after this
        // still follows its parent's size.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = null;
    }
}
