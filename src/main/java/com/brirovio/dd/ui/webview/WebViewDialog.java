/*
 * Shows a web page in a dialog anchored to the bottom of the screen. The page URL's query
 * parameters set the dialog's size, whether a touch outside closes it, and whether the background
 * is dimmed. onCreate decodes the URL from the arguments and reads those parameters.
 * onCreateDialog then builds the window, creates a WebView, registers it with WebViewPool,
 * installs the JavaScript bridges and clients, and starts loading. The chrome client and the
 * delayed showLoading share the progress field to decide whether the loading ring appears. Back
 * keys walk the page history before dismissing, and onDestroyView hands the WebView to WebViewPool
 * for teardown.
 */
package com.brirovio.dd.ui.webview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.js.JsActivityBridge;
import com.brirovio.dd.ui.js.JsBridge;
import com.brirovio.dd.ui.live.dialog.BaseLiveDialog;
import com.brirovio.dd.ui.widget.FixedWebView;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.ui.widget.RoundProgressBar;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ScreenUtils;
import com.brirovio.app.util.ThreadUtils;

import java.net.URLDecoder;

import okhttp3.HttpUrl;

public class WebViewDialog extends BaseLiveDialog implements DialogInterface.OnKeyListener {
    @BindView(R.id.frame_root)
    FrameLayout mRootFl;
    @BindView(R.id.error_v)
    NetErrorView errorView;
    @BindView(R.id.loading_ll)
    LinearLayoutCompat loadingLl;
    @BindView(R.id.loading_rpb)
    RoundProgressBar loadingRpb;

    /**
     * Created in code in onCreateDialog rather than bound from the layout, so it is null until
     * then.
     */
    private WebView webView;
    private Unbinder unbinder;

    private String url;
    /**
     * Stays true until the first onPageFinished; onResume checks it so the page script is only
     * called once a page has loaded.
     */
    private boolean pageLoading = true;
    /**
     * Set by onReceivedError and cleared again by onPageFinished, so one failed load keeps the
     * error view up through its own finish callback.
     */
    private boolean pageError;
    private boolean cancelable = true;
    private boolean dimBackground = true;
    /**
     * A value of -1 in either size field means no size was given, and the dialog falls back to the
     * maximum window height.
     */
    private int dialogWidth = -1;
    private int dialogHeight = -1;

    /**
     * Records each progress value for showLoading and mirrors it on the ring while the ring is
     * visible. At 100 it hides the loading row and tags it, so a later showLoading never brings it
     * back.
     */
    private WebChromeClient createChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progress = newProgress;
                if (loadingLl != null && loadingLl.getVisibility() == View.VISIBLE && loadingRpb != null) {
                    loadingRpb.setProgress(newProgress);
                }
                if (newProgress == 100) {
                    if (loadingLl != null && loadingLl.getVisibility() == View.VISIBLE) {
                        loadingLl.setVisibility(View.INVISIBLE);
                        loadingLl.setTag(true);
                    }
                }
            }
        };
    }

    private int progress = 0;

    /**
     * Runs 500 ms after loading starts. The row is shown only if no page has reached 100 yet, so
     * pages that finish quickly never flash the loader.
     */
    private void showLoading() {
        if (loadingLl != null && loadingLl.getTag() == null && progress < 100) {
            loadingLl.setVisibility(View.VISIBLE);
        }
    }

    private WebViewClient createWebViewClient() {
        // A one-element array lets the anonymous client update the URL of the most recently
        // started page.
        final String[] lastUrl = new String[1];
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                lastUrl[0] = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // If the error view is up and this load had no error, the view is hidden.
                // Otherwise pageError is cleared so the next load starts without it.
                pageLoading = false;
                if (errorView != null && errorView.getVisibility() == View.VISIBLE && !pageError) {
                    errorView.setVisibility(View.INVISIBLE);
                } else {
                    pageError = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // ERROR_UNKNOWN is ignored, so the error view is never shown for it.
                if (errorCode == ERROR_UNKNOWN) {
                    return;
                }
                pageError = true;
                // Shows the connection-failed text with the code in full-width parentheses, e.g.
                // code -2 gives "…（-2）", and the description below it.
                errorView.setTips1(getString(R.string.connection_failed) + "（" + errorCode + "）");
                errorView.setTips2(description);
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs with the app's own scheme go to PageRouter. Links on the app's own http
                // hosts stay in this WebView. Everything else is handed to the system.
                if (url.startsWith("dreamcast://")) {
                    PageRouter.openUrlInFragment(WebViewDialog.this, url);
                    return true;
                } else if (url.startsWith("http") && PageRouter.isOwnHost(url)) {
                    // A link to the page that was last started is reloaded explicitly and
                    // consumed.
                    if (lastUrl[0] != null && lastUrl[0].equals(url)) {
                        view.loadUrl(url);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Other schemes and foreign hosts open through an ACTION_VIEW intent. A failure,
                // such as no app handling the URL, is only printed. Returning true keeps the
                // WebView from loading the link itself.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        };
    }

    /**
     * Stores the URL as given; decoding and reading its parameters wait until onCreate.
     */
    public static WebViewDialog newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        WebViewDialog fragment = new WebViewDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
            try {
                // For a URL ending in "?width=750&height=1000&cancel=false&bg=false", all four
                // settings change. Width and height are applied only when both are present. A
                // number that fails to parse ends the block early: if the width parses and the
                // height does not, dialogWidth changes but dialogHeight stays -1, so the size is
                // not used.
                url = URLDecoder.decode(url, "utf8");
                HttpUrl httpUrl = HttpUrl.parse(url);
                if (httpUrl != null) {
                    String width = httpUrl.queryParameter("width");
                    String height = httpUrl.queryParameter("height");
                    if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                        dialogWidth = Integer.parseInt(width);
                        dialogHeight = Integer.parseInt(height);
                    }
                    String cancel = httpUrl.queryParameter("cancel");
                    if (!TextUtils.isEmpty(cancel)) {
                        cancelable = Boolean.parseBoolean(cancel);
                    }
                    String bg = httpUrl.queryParameter("bg");
                    if (!TextUtils.isEmpty(bg)) {
                        dimBackground = Boolean.parseBoolean(bg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_webview, null);
        // Views must be bound before loadingLl and mRootFl are used further down.
        unbinder = ButterKnife.bind(this, view);
        WeakListenerDialog dialog = new WeakListenerDialog(
                getContext(), dimBackground ? R.style.BottomDialog : R.style.BottomDialogNoDim);
        dialog.setContentView(view);
        dialog.setOnKeyListener(this);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Keeps the given aspect ratio across the full display width, in integer math with the
        // multiply first. For example, width 750 and height 1000 on a 1080-pixel display give
        // 1000*1080/750 = 1440 pixels.
        if (dialogWidth != -1 && dialogHeight != -1) {
            int width = ScreenUtils.getDisplayWidth(MainApplication.getInstance());
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight * width / dialogWidth);
        } else {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getWindowMaxHeight(getActivity()));
        }
        if (!dimBackground) {
            // Without dim, a half-transparent black backing keeps the loading ring visible over
            // the page.
            loadingLl.setBackgroundColor(Color.parseColor("#80000000"));
        }
        webView = new FixedWebView(MainApplication.getInstance());
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        // Index 0 puts the WebView behind the frame's other children, so the error and loading
        // views draw over it.
        WebViewPool.attachWebView(mRootFl, webView, 0);
        WebViewPool.applySettings(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Pages see two script objects, JsBridge and JsAndroid, each backed by a different bridge
        // class.
        webView.addJavascriptInterface(new JsActivityBridge(this), "JsBridge");
        webView.addJavascriptInterface(new JsBridge(getActivity()), "JsAndroid");
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(createChromeClient());
        webView.setDownloadListener(new WebViewDownloadListener(getContext()));
        webView.loadUrl(url);
        ThreadUtils.getInstance().postDelayed(this::showLoading, 500L);
        applyLiveWindowFlags(dialog);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Destroys the WebView and removes it from the pool's registry before the bound views are
        // released.
        WebViewPool.destroyWebView(webView);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // When the page has history, back steps through it and the key is consumed. Otherwise the
        // dialog dismisses even after state is saved, and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else {
                        dismissAllowingStateLoss();
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume after the first page load calls the page's window.rechargeCB(), for example
        // on returning from another activity; its result is only logged.
        if (!pageLoading && webView != null) {
            webView.evaluateJavascript("javascript:window.rechargeCB()", value ->
                    Logger2.logDebug("WebViewDialog", String.format("onReceiveValue:%s", value)));
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("WebViewDialog", e.getLocalizedMessage());
        }
    }
}
