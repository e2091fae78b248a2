package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView built on a configuration context of the given one, so WebView's resources do not
 * clash with the app's (the crash some Android 5 WebViews have when given the app's context).
 */
public class FixedWebView extends WebView {

    public FixedWebView(Context context) {
        this(context, null);
    }

    public FixedWebView(Context context, AttributeSet attrs) {
        super(context.createConfigurationContext(new Configuration()), attrs);
    }
}
