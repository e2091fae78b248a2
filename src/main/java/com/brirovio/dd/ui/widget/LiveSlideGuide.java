/*
 * Frame that, in its constructor, inflates the slide-guide layout into itself and starts loading
 * the SVGA gesture animation at "svga/live_slide_gesture.svga" into the layout's SVGAImageView.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.loader.GlideImageUtils;

public class LiveSlideGuide extends FrameLayout {

    public LiveSlideGuide(@NonNull Context context) {
        this(context, null);
    }

    public LiveSlideGuide(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSlideGuide(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // View.inflate with this as the root attaches the layout here and returns this frame, so
        // findViewById searches the new children.
        View view = View.inflate(context, R.layout.live_slide_guide, this);
        SVGAImageView svgaImageView = view.findViewById(R.id.live_slide_guide_siv_anim);
        GlideImageUtils.loadSvga("svga/live_slide_gesture.svga",svgaImageView,null);
    }
}
