/*
 * Opens each download the WebView starts with an ACTION_VIEW intent for its URL instead of
 * downloading in the app.
 */
package com.brirovio.dd.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.brirovio.app.util.Logger2;

import java.lang.ref.WeakReference;

public class WebViewDownloadListener implements DownloadListener {
    /**
     * Holding the context weakly means this listener does not keep the dialog's context alive.
     */
    private WeakReference<Context> contextRef;

    public WebViewDownloadListener(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            // If the context has been collected, the download is dropped silently; errors such as
            // no app handling the URL are logged.
            if (contextRef.get() != null) {
                contextRef.get().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (Exception e) {
            Logger2.logError("WebViewDownLoadListener", e.getMessage());
        }
    }
}
