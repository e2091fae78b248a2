/*
 * Binds WebViewActivity's annotated view fields and its back-button click for ButterKnife. The
 * constructor looks up each required view by id in the source view and writes it into the
 * activity's fields. It also wires back_img to onViewClicked through a debouncing listener. unbind
 * reverses this by nulling those fields and removing the listener, and it can be called only once.
 */
package com.brirovio.dd.ui.webview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.NetErrorView;

public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity target;

    /**
     * Kept only so unbind can detach its click listener.
     */
    private View backImgView;

    @UiThread
    public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted text names the field in that error.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", AppCompatTextView.class);
        target.titleBarRl = Utils.findRequiredViewAsType(source, R.id.topbar_rl, "field 'titleBarRl'", RelativeLayout.class);
        target.containerFl = Utils.findRequiredViewAsType(source, R.id.container_fl, "field 'containerFl'", FrameLayout.class);
        target.loadingPbr = Utils.findRequiredViewAsType(source, R.id.loading_pbr, "field 'loadingPbr'", ProgressBar.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_v, "field 'errorView'", NetErrorView.class);
        target.statusBarView = Utils.findRequiredView(source, R.id.view_status_bar, "field 'statusBarView'");
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        backImgView = view;
        // The debouncing listener drops clicks that come too close together, so a quick double tap
        // calls finish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.titleBarRl = null;
        target.containerFl = null;
        target.loadingPbr = null;
        target.errorView = null;
        target.statusBarView = null;

        backImgView.setOnClickListener(null);
        backImgView = null;
    }
}
