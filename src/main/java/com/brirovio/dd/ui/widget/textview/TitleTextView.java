/*
 * Draws a Gilroy title over a gradient strip that runs between two colours from left to right, has
 * 6 dp rounded corners and covers the bottom 12 dp of the view.
 */
package com.brirovio.dd.ui.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.brirovio.app.util.DimenUtils;

public class TitleTextView extends GilroyHeavyItalicTextView {
    private final GradientDrawable background = new GradientDrawable();
    public TitleTextView(Context context) {
        this(context, null);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        background.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        background.setColors(new int[]{Color.parseColor("#00BEF278"), Color.parseColor("#FF18E9C0")});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        background.setCornerRadius(DimenUtils.dp2px( 6));
        background.draw(canvas);
        // The strip is drawn before the text, so the text sits on top of it.
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds follow each size change: for a view 40 dp tall, the strip spans from 28 dp to
        // 40 dp across the full width.
        background.setBounds(0, h - DimenUtils.dp2px( 12), w, h);
    }
}
