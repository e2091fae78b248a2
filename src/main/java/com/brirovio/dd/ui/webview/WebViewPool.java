/*
 * Static helpers that configure, attach and tear down WebViews and keep weak references to every
 * attached one in a shared list. Each attached view is tagged with its attach time, and removal
 * matches entries by that tag.
 */
package com.brirovio.dd.ui.webview;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.brirovio.dd.MainApplication;
import com.brirovio.app.util.Logger2;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class WebViewPool {
    /**
     * Created lazily by ensureList. Entries whose view has been collected stay in the list until
     * they are removed.
     */
    public static LinkedList<WeakReference<WebView>> webViews;

    @SuppressLint("SetJavaScriptEnabled")
    public static WebSettings applySettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed http content on https pages can only be set from Lollipop on; older versions
            // keep their default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        return settings;
    }

    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            try {
                // The order matters: blank the page and history, detach from the parent, then
                // destroy. If the view has no parent, the cast call throws and the remaining steps
                // are skipped, but finally still unregisters it.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                Logger2.logDebug("WebViewPool", e.getMessage());
            } finally {
                removeWebView(webView);
            }
        }
    }

    /**
     * 创建一个webView，并添加到webViewPool中
     *
     * @param viewGroup viewGroup
     * @param index     index
     * @return webView
     */
    public static WebView createWebView(ViewGroup viewGroup, int index) {
        // Built with the application context and attached full size at the given index.
        WebView webView = new WebView(MainApplication.getInstance());
        attachWebView(viewGroup, webView, index);
        return webView;
    }

    public static WebView attachWebView(ViewGroup viewGroup, WebView webView, int index) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addWebView(viewGroup, webView, params, index);
        return webView;
    }

    @Nullable
    public static WebView getFirstWebView() {
        if (webViews == null || webViews.isEmpty()) {
            return null;
        }
        return webViews.getFirst().get();
    }

    public static WebView addWebView(ViewGroup view, WebView webView,
                                     ViewGroup.LayoutParams params, int index) {
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // 添加到对应的view
        webView.setLayoutParams(params);
        view.addView(webView, index);

        ensureList();
        // The tag is the identity key that removeWebView matches against.
        webView.setTag(System.currentTimeMillis());
        webViews.add(new WeakReference<>(webView));
        return webView;
    }

    private static void ensureList() {
        if (webViews == null) {
            webViews = new LinkedList<>();
        }
    }

    private static void removeWebView(WebView webView) {
        if (webViews != null && !webViews.isEmpty()) {
            Iterator<WeakReference<WebView>> iterator = webViews.iterator();
            while (iterator.hasNext()) {
                WeakReference<WebView> webViewRef = iterator.next();
                if (webViewRef != null && webViewRef.get() != null) {
                    // Tags are compared with ==, so only entries whose view holds the same tag
                    // object as the given view are removed.
                    if (webViewRef.get().getTag() == webView.getTag()) {
                        iterator.remove();
                    }
                }
            }
        }
    }
}
