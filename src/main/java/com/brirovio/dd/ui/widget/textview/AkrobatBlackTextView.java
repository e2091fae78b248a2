/*
 * A text view that always renders in the Akrobat Black asset font, because setTypeface discards
 * the typeface it is given and keeps only the requested style.
 */
package com.brirovio.dd.ui.widget.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.brirovio.dd.MainApplication;

public class AkrobatBlackTextView extends AppCompatTextView {
    /**
     * Loaded once when the class initialises, through the application singleton, so
     * MainApplication must already have an instance before this class is first used.
     */
    public static final Typeface FONT = Typeface.createFromAsset(MainApplication.getInstance().getAssets(), "fonts/akrobat-black.ttf");
    public AkrobatBlackTextView(Context context) {
        super(context);
    }

    public AkrobatBlackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AkrobatBlackTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTypeface(@Nullable Typeface tf, int style) {
        super.setTypeface(FONT, style);
    }
}
