/*
 * Draws text with an outline. The constructor reads an optional typeface asset path, a stroke
 * colour and a stroke width from XML attributes. onDraw strokes the text in the outline colour,
 * centred horizontally on the baseline. It then restores fill style and the original colour, so
 * the superclass draws the normal text on top.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brirovio.dd.R;

public class StrokeTextView extends AppCompatTextView {
    private int strokeColor;
    private int strokeWidth;
    private int originalColor;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray must be recycled once all attributes are read, which happens after the
        // width lookup.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        final String typefacePath = ta.getString(R.styleable.StrokeTextView_typefacePath);
        if (typefacePath != null) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), typefacePath));
        }
        strokeColor = ta.getColor(R.styleable.StrokeTextView_strokeColor, Color.BLACK);
        // The fallback of 4 is already in pixels, because getDimensionPixelSize returns its
        // default without converting it.
        strokeWidth = ta.getDimensionPixelSize(R.styleable.StrokeTextView_strokeWidth, 4);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        // getPaint returns the same Paint that super.onDraw uses, so its colour is saved here to
        // be restored before the normal text is drawn.
        originalColor = paint.getColor();

        // Draw the outline first, then let the normal text be drawn on top of it
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        // The x position centres the measured text in the view; for example, a 200 px wide view
        // with text 120 px wide gives x = 40.
        canvas.drawText(getText().toString(), (getWidth() - paint.measureText(getText().toString())) / 2, getBaseline(), paint);

        // Without restoring fill style and colour, the superclass would draw the body text as
        // another outline in the stroke colour.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(originalColor);
        super.onDraw(canvas);
    }
}
