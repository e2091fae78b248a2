/*
 * Connects WebViewDialog's four view fields to the views with the matching ids in an inflated
 * layout and clears them again on unbind.
 */
package com.brirovio.dd.ui.webview;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.ui.widget.RoundProgressBar;

public class WebViewDialog_ViewBinding implements Unbinder {
  private WebViewDialog target;

  @UiThread
  public WebViewDialog_ViewBinding(WebViewDialog target, View source) {
    this.target = target;

    target.mRootFl = Utils.findRequiredViewAsType(source, R.id.frame_root, "field 'mRootFl'", FrameLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_v, "field 'errorView'", NetErrorView.class);
    target.loadingLl = Utils.findRequiredViewAsType(source, R.id.loading_ll, "field 'loadingLl'", LinearLayoutCompat.class);
    target.loadingRpb = Utils.findRequiredViewAsType(source, R.id.loading_rpb, "field 'loadingRpb'", RoundProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewDialog target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootFl = null;
    target.errorView = null;
    target.loadingLl = null;
    target.loadingRpb = null;
  }
}
