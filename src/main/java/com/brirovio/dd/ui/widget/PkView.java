/*
 * Hosts the two video panes of a versus session side by side; each pane is a container for a
 * SurfaceView with a cover image laid over it. On creation it inflates the layout and sizes the
 * inner row to full width, with a height of three quarters of the display width and a top margin
 * taken from LiveUtils. Callers attach surfaces with the set methods, show or hide the covers with
 * the load and clear methods, and call releaseSurfaces to free and detach the surfaces.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dream.like.lite.R;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.app.util.LiveUtils;
import com.brirovio.app.util.ScreenUtils;

public class PkView extends LinearLayoutCompat {

    private FrameLayout selfContainer;
    private FrameLayout opponentContainer;
    private AppCompatImageView selfCover;
    private AppCompatImageView opponentCover;

    public PkView(Context context) {
        this(context, null);
    }

    public PkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View pkView = inflate(context, R.layout.pk, this);
        selfContainer = pkView.findViewById(R.id.pk_fl_self);
        opponentContainer = pkView.findViewById(R.id.pk_fl_opponent);
        selfCover = pkView.findViewById(R.id.pk_iv_self_cover);
        opponentCover = pkView.findViewById(R.id.pk_iv_opponent_cover);
        LinearLayoutCompat llContainer = pkView.findViewById(R.id.pk_ll_container);
        MarginLayoutParams layoutParams = (MarginLayoutParams) llContainer.getLayoutParams();
        layoutParams.width = MarginLayoutParams.MATCH_PARENT;
        // The height is tied to the display width, so on a 1080 px wide display the row is 810 px
        // tall.
        layoutParams.height = ScreenUtils.getDisplayWidth(context) * 3 / 4;
        layoutParams.topMargin = LiveUtils.getPkLayoutTopMargin();
        // Needed because the params object was changed in place after inflation; without this call
        // the new size waits for some other layout pass.
        llContainer.requestLayout();
    }

    public void clearOpponentCover() {
        // Clearing the drawable as well as hiding the view stops the old image from flashing back
        // when the cover is shown again.
        opponentCover.setImageDrawable(null);
        opponentCover.setVisibility(GONE);
    }

    public void loadSelfCover(String url) {
        // Made visible before the load, so the placeholder shows while the image loads.
        selfCover.setVisibility(VISIBLE);
        GlideImageUtils.loadWithPlaceholderAndTransform(getContext(), url,
                R.drawable.ic_placeholder_rect,
                R.drawable.ic_placeholder_rect,
                selfCover);
    }

    public void clearSelfCover() {
        selfCover.setImageDrawable(null);
        selfCover.setVisibility(GONE);
    }

    public void releaseSurfaces() {
        if (selfContainer.getChildCount() > 0) {
            // Only the child at index 0 is checked, and its Surface is released explicitly before
            // the view leaves the hierarchy.
            if (selfContainer.getChildAt(0) instanceof SurfaceView) {
                ((SurfaceView) selfContainer.getChildAt(0)).getHolder().getSurface().release();
            }
            selfContainer.removeAllViews();
        }
        if (opponentContainer.getChildCount() > 0) {
            if (opponentContainer.getChildAt(0) instanceof SurfaceView) {
                ((SurfaceView) opponentContainer.getChildAt(0)).getHolder().getSurface().release();
            }
            opponentContainer.removeAllViews();
        }
    }

    public void loadOpponentCover(String url) {
        opponentCover.setVisibility(VISIBLE);
        GlideImageUtils.loadWithPlaceholderAndTransform(getContext(), url,
                R.drawable.ic_placeholder_rect,
                R.drawable.ic_placeholder_rect,
                opponentCover);
    }

    public void setOpponentSurfaceView(SurfaceView surfaceView) {
        // Any earlier surface is dropped first, so the container holds at most one child, which
        // releaseSurfaces relies on when it looks only at index 0.
        if (opponentContainer.getChildCount() > 0) {
            opponentContainer.removeAllViews();
        }
        // A View can have only one parent, so addView would throw while the surface is still
        // attached; clearing the old parent detaches it, along with any other children that parent
        // had.
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeAllViews();
        }
        // MATCH_PARENT in both directions makes the video fill its pane.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        opponentContainer.addView(surfaceView, params);
    }

    public void setSelfSurfaceView(SurfaceView surfaceView) {
        // Same sequence as setOpponentSurfaceView, applied to the self pane.
        if (selfContainer.getChildCount() > 0) {
            selfContainer.removeAllViews();
        }
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeAllViews();
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        selfContainer.addView(surfaceView, params);
    }
}
