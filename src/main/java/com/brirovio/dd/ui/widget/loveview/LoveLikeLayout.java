/*
 * Sets up a RelativeLayout that holds four heart drawables and one set of layout params. The
 * params are 30 square, centred horizontally, pinned to the bottom and given a 56 bottom margin.
 * All of this is prepared once in init, which every constructor reaches. Measuring and size
 * changes are handed to RelativeLayout unchanged.
 */
package com.brirovio.dd.ui.widget.loveview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.dream.like.lite.R;
import com.brirovio.app.util.DimenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LoveLikeLayout extends RelativeLayout {


    private int heartHeight;
    /**
     * Filled in init with the four heart drawables, always in the same order.
     */
    private List<Drawable> heartDrawables;
    private int heartWidth;


    private int bottomMarginPx;

    /**
     * Resolves through the view's own context, so it can only be called after the super
     * constructor has run.
     */
    private Drawable loadDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }


    public LoveLikeLayout(Context context) {
        this(context, null);
    }

    public LoveLikeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * One params object is built in init and holds every rule and margin set there.
     */
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * The shorter constructors chain here, so init runs exactly once whichever one inflates the
     * view.
     */
    public LoveLikeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        heartDrawables = new ArrayList<>();
        heartDrawables.add(loadDrawable(R.drawable.ic_heart1));
        heartDrawables.add(loadDrawable(R.drawable.ic_heart2));
        heartDrawables.add(loadDrawable(R.drawable.ic_heart3));
        heartDrawables.add(loadDrawable(R.drawable.ic_heart4));

        // Width and height are converted from the same value of 30, so each heart is square.
        heartWidth = DimenUtils.dp2px(30);
        heartHeight = DimenUtils.dp2px(30);
        layoutParams = new RelativeLayout.LayoutParams(heartWidth, heartHeight);
        layoutParams.addRule(CENTER_HORIZONTAL);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);

        Random random = new Random();

        // Kept in a field as well as written into the params, so the margin value stays readable
        // after init.
        bottomMarginPx = DimenUtils.dp2px(56);

        layoutParams.bottomMargin = bottomMarginPx;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getWidth();
        getHeight();
    }
}
