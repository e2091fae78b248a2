package com.brirovio.dd.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.js.JsActivityBridge;
import com.brirovio.dd.ui.js.JsBridge;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.app.util.ContentResizeHelper;
import com.brirovio.app.util.FileUriResolver;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.PermissionUtils;
import com.brirovio.app.util.PictureSelectHelper;
import com.brirovio.app.util.StatusBarUtil;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.ToastUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    AppCompatTextView titleTv;
    @BindView(R.id.topbar_rl)
    RelativeLayout titleBarRl;
    @BindView(R.id.container_fl)
    FrameLayout containerFl;
    @BindView(R.id.loading_pbr)
    ProgressBar loadingPbr;
    @BindView(R.id.error_v)
    NetErrorView errorView;
    @BindView(R.id.view_status_bar)
    View statusBarView;

    private WebView webView;
    private String url;
    private String title;

    /**
     * Set by onReceivedError and cleared by onPageFinished; it lets onPageFinished tell a failed
     * load from a recovered one.
     */
    private boolean loadError;
    /**
     * Starts true and goes false at the first onPageFinished; onResume calls into the page only
     * after that.
     */
    private boolean loading = true;

    // 文件选择回调对象。
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Created lazily on the first permitted file choice. Its results arrive in onFileChosen and,
     * through onActivityResult, from the picker.
     */
    private PictureSelectHelper fileChooser;

    /**
     * Has three outcomes: open the gallery when storage permissions are held, ask for them when
     * requestPermission is true, or give up. Giving up answers the page's callback with null so
     * the file input is not left waiting. The request code 100 must match the one checked in
     * onRequestPermissionsResult, which retries with false so a second denial ends here.
     */
    private void chooseFile(boolean requestPermission) {
        String[] fileChoosePermissions = PermissionUtils.getStoragePermissions();
        boolean hasPermissions = PermissionUtils.hasAllPermissions(this, fileChoosePermissions);
        if (hasPermissions) {
            if (fileChooser == null) {
                fileChooser = new PictureSelectHelper(this);
                fileChooser.setCallback(this::onFileChosen);
            }
            fileChooser.openGallery(false);
        } else if (requestPermission) { // 应用程序未获取存储权限，则去申请
            final int REQUEST_FILECHOOSE_PERMISSION = 100;
            PermissionUtils.requestActivityPermissions(
                    this, fileChoosePermissions,
                    REQUEST_FILECHOOSE_PERMISSION);
        } else {
            ToastUtils.showShortText(getString(R.string.not_permission));
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    private WebChromeClient createChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (loadingPbr != null) {
                    loadingPbr.setProgress(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {

                // Keeps the page's callback so onFileChosen or onActivityResult can answer it
                // later; returning true tells the WebView the chooser is handled here.
                WebViewActivity.this.filePathCallback = filePathCallback;
                chooseFile(true);
                return true;
            }
        };
    }

    private WebViewClient createWebViewClient() {
        // A one-element array, so the anonymous client can update the last started URL from inside
        // its callbacks.
        final String[] currentURL = new String[1];
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loading = false;
                // Only when no title was passed in does the page's own title fill the bar; a null
                // page title shows as empty. If titleTv is null, the return also skips hiding the
                // progress bar and the error handling below.
                if (TextUtils.isEmpty(title)) {
                    if (titleTv == null) {
                        return;
                    }
                    titleTv.setText(view.getTitle() == null ? "" : view.getTitle());
                }
                if (loadingPbr != null) {
                    loadingPbr.setVisibility(View.INVISIBLE);
                }

                // Worked cases: after a failed load, loadError is true, so the else branch resets
                // it and the error view stays shown. On the next good load, the view is visible
                // and loadError is false, so it is hidden.
                if (errorView != null && errorView.getVisibility()==View.VISIBLE&&!loadError) {
                    errorView.setVisibility(View.INVISIBLE);
                } else {
                    loadError = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentURL[0] = url;
                if (loadingPbr != null) {
                    loadingPbr.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // ERROR_UNKNOWN is ignored, so only known error codes show the error view. Code -2
                // shows the connection-failed text followed by "（-2）".
                if (errorCode != WebViewClient.ERROR_UNKNOWN) {
                    loadError = true;
                    errorView.setTips1(getString(R.string.connection_failed) + "（" + errorCode + "）");
                    errorView.setTips2(description);
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default implementation cancels the load on certificate errors.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.logDebug("WebViewActivity", url);
                // Returning true keeps the WebView from loading the URL itself in every branch
                // except the default own-host case.
                if (url.startsWith("dreamcast://")) {
                    PageRouter.openUrl(WebViewActivity.this, url);
                } else if (url.startsWith("http") && PageRouter.isOwnHost(url)) {
                    if (currentURL[0] != null && currentURL[0].equals(url)) {
                        view.loadUrl(url);
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    // Foreign links and other schemes are offered to the system; if no app can
                    // handle them, the exception is only printed.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        };
    }

    private void onFileChosen(File file) {
        // A null Uri is sent back as null, so the page sees the choice as cancelled.
        Uri uri = FileUriResolver.getUriForFile(this, file);
        if (uri != null) {
            filePathCallback.onReceiveValue(new Uri[]{uri});
        } else {
            filePathCallback.onReceiveValue(null);
        }
    }

    public static Intent newIntent(Context context, String url) {
        // The empty title makes onPageFinished use the page's own title.
        return newIntentWithTitle(context, url, "");
    }

    public static Intent newIntentWithTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    public void hideTitleBar() {
        if (null != titleBarRl) {
            titleBarRl.setVisibility(View.GONE);
            StatusBarUtils.setLightStatusBar(this, false);
            // Hides the title bar and switches to dark status-bar icons over a fixed tinted
            // status-bar background.
            statusBarView.setBackgroundColor(Color.parseColor("#80888888"));

        }
    }

    public void hideTitleBarWithColor(String color) {
        if (null != titleBarRl) {
            titleBarRl.setVisibility(View.GONE);
            StatusBarUtils.setLightStatusBar(this, true);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as a missing leading '#'.
            statusBarView.setBackgroundColor(Color.parseColor(color));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // A back press with history goes back one page and does not reach super, so the
            // activity stays open. Without history, the default handling applies.
            if (webView.canGoBack()) {
                webView.goBack();
                return false;
            }
            return super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public AssetManager getAssets() {
        // Use the asset manager of the current resources.
        return getResources().getAssets();
    }

    @Override
    protected void loadData() {
        // A missing or empty url leaves the WebView blank rather than loading anything.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void setStatusBarColor(int color, boolean darkIcons) {
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        ContentResizeHelper.assistActivity(this);
    }

    @Override
    protected void initListeners() {
        // Binding must come first, because every view field used below, and containerFl for the
        // WebView, is null until then.
        unbinder = ButterKnife.bind(this);
        StatusBarUtil.fitStatusBarHeight(statusBarView);
        StatusBarUtils.setLightStatusBar(this, true);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        webView = WebViewPool.createWebView(containerFl, 0);
        WebViewPool.applySettings(webView);
        // The page sees the two objects under the names "JsBridge" and "JsAndroid".
        webView.addJavascriptInterface(new JsActivityBridge(this), "JsBridge");
        webView.addJavascriptInterface(new JsBridge(this), "JsAndroid");
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(createChromeClient());
        webView.setDownloadListener(new WebViewDownloadListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker answers the page with null; any other result goes to the helper,
        // which reports back through onFileChosen.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            return;
        }

        if (fileChooser != null) {
            fileChooser.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Unbinder unbinder;

    @Override
    protected void onDestroy() {
        filePathCallback = null;
        // Runs before unbind, which nulls titleBarRl.
        titleBarRl.clearAnimation();
        EventBus.getDefault().unregister(this);
        // The WebView goes back through the pool before the view bindings are cleared and super
        // runs.
        WebViewPool.destroyWebView(webView);
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity takes the new extras and reloads. The new title only affects whether
        // onPageFinished overwrites the bar.
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        loadData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final int REQUEST_FILECHOOSE_PERMISSION = 100;
        if (requestCode == REQUEST_FILECHOOSE_PERMISSION) {
            // Retries without asking again, so a refusal ends with a toast and a null answer to
            // the page.
            chooseFile(false);
        }
    }

    @OnClick(R.id.back_img)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the first page has finished loading; after that, each resume calls
        // window.rechargeCB on the page and logs its return value.
        if (!(loading) && webView != null) {
            webView.evaluateJavascript("javascript:window.rechargeCB()", value -> {
                Logger2.logDebug("WebViewActivity", String.format("onReceiveValue:%s",
                        value));
            });
        }
    }
}
