// Stand-in for SVGAPlayer (JitPack only): texts that replace named images of a movie.
package com.opensource.svgaplayer;

import android.text.TextPaint;

import java.util.HashMap;

public class SVGADynamicEntity {
    private final HashMap<String, String> dynamicText = new HashMap<>();
    private final HashMap<String, TextPaint> dynamicTextPaint = new HashMap<>();

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicText.put(forKey, text);
        dynamicTextPaint.put(forKey, textPaint);
    }
}
