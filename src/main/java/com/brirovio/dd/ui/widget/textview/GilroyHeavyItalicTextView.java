/*
 * A text view locked to the Gilroy Heavy Italic asset font: setTypeface ignores the typeface it is
 * given and applies FONT with the requested style.
 */
package com.brirovio.dd.ui.widget.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.brirovio.dd.MainApplication;

public class GilroyHeavyItalicTextView extends AppCompatTextView {
    /**
     * Not final, so reassigning it changes the font used by later setTypeface calls on every
     * instance and subclass; loading it needs MainApplication's instance first.
     */
    public static Typeface FONT = Typeface.createFromAsset(MainApplication.getInstance().getAssets(), "fonts/Gilroy-HeavyItalic.otf");
    public GilroyHeavyItalicTextView(Context context) {
        super(context);
    }

    public GilroyHeavyItalicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GilroyHeavyItalicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTypeface(@Nullable Typeface tf, int style) {
        super.setTypeface(FONT, style);
    }
}
