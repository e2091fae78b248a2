/*
 * Base for activities that fixes the start-up order. onCreate colours the status bar white with
 * dark icons and sets the layout from getLayoutId. It then calls initViews, initListeners,
 * onCreateExtra and loadData in that order, so views exist before listeners attach and data loads
 * last. It also owns one loading dialog, driven by the show and hide methods, and adapts screen
 * density through AutoSize whenever resources are read.
 */
package com.brirovio.dd.ui.base;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.LoadingDialog;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.StatusBarUtil;
import com.brirovio.app.util.Logger2;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.AutoSizeConfig;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created lazily on show and set back to null after each dismiss, so the next show builds a
     * fresh dialog with its own cancelable flag.
     */
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initViews(@Nullable Bundle savedInstanceState);

    protected abstract void initListeners();

    protected abstract void loadData();

    protected void onCreateExtra(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Returns false once the activity is finishing, so dismiss and hide calls then leave the
     * dialog and the field as they are.
     */
    private boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isAdded() && !this.isFinishing();
    }

    public void dismissLoading() {
        if (isLoadingShowing()) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    @Override
    public Resources getResources() {
        // Runs on every resource lookup. Density is converted against 375 along the width in
        // portrait, and along the height when the screen is wider than tall.
        boolean isVertical = true;
        //手机横屏改变适配方向
        if (AutoSizeConfig.getInstance().getScreenWidth() > AutoSizeConfig.getInstance().getScreenHeight()) {
            //兼容横屏左右适配
            isVertical = false;
        }
        // Conversion only happens on the main thread; other threads get the resources unchanged.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), 375, isVertical);
        }

        return super.getResources();
    }

    public void hideLoadingWithResId(int resId, boolean fromApi) {
        hideLoadingWithTextAndFinish(getString(resId), fromApi, false);
    }

    public void hideLoadingWithText(String text, boolean fromApi) {
        hideLoadingWithTextAndFinish(text, fromApi, false);
    }

    /**
     * The toast and the optional finish both happen only while the dialog is showing; finish is
     * skipped if the activity is already destroyed.
     */
    public void hideLoadingWithTextAndFinish(String text, boolean fromApi, boolean finish) {
        if (isLoadingShowing()) {
            ToastUtils.showShortText(text);
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
            if (finish && !this.isDestroyed()) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);

        // Dark icons keep the status bar readable on the white background.
        setStatusBarColor(getResources().getColor(R.color.white), true);
        // The layout must be set before initViews so views can be looked up there.
        setContentView(getLayoutId());
        initViews(savedInstanceState);
        initListeners();
        onCreateExtra(savedInstanceState);
        loadData();
    }

    protected void setStatusBarColor(@ColorInt int color, boolean darkIcons) {
        StatusBarUtils.setStatusBarColor(this, color);
        // Passing false leaves the current icon style as it is rather than switching to light
        // icons.
        if (darkIcons) {
            StatusBarUtils.setLightStatusBar(this, true);
        }
    }

    public void showLoading() {
        showLoadingWithResId(R.string.loading);
    }

    public void showLoadingCancelable(boolean canCancel) {
        showLoadingWithResIdCancelable(R.string.loading, canCancel);
    }

    public void showLoadingWithResId(int resId) {
        showLoadingWithResIdCancelable(resId, true);
    }

    public void showLoadingWithResIdCancelable(int resId, boolean canCancel) {
        showLoadingWithText(getString(resId), canCancel);
    }

    public void showLoadingWithText(String text, boolean canCancel) {
        // canCancel takes effect only when a new dialog is built; an existing one keeps its
        // earlier setting.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();

            loadingDialog.setCancelable(canCancel);
            loadingDialog.setBackDismissible(canCancel);
        }
        // Prevents adding the same dialog fragment twice while it is already shown.
        if (loadingDialog.isAdded()) {
            return;
        }
        try {
            loadingDialog.show(getSupportFragmentManager(), "BaseActivity");
        } catch (Exception e) {
            Logger2.logError("BaseActivity", e.getMessage());
        }
    }

}
