/*
 * Shows a fixed screen from activity_store_alert with a title bar padded for the status bar. The
 * only action is the back arrow, which closes it, and the three bound views are held but never
 * changed by this class.
 */
package com.brirovio.dd.ui.me.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.app.util.StatusBarUtils;

public class StoreAlertActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    AppCompatImageView mBackIv;
    @BindView(R.id.tv_title)
    AppCompatTextView mTitleTv;
    @BindView(R.id.tv_content)
    AppCompatTextView mContentTv;
    private Unbinder unbinder;

    public static Intent newIntent(Context context) {
        return new Intent(context, StoreAlertActivity.class);
    }

    @Override
    protected void initListeners() {
        // Views are bound here before the title bar is padded; this is the only place the unbinder
        // is set, which is why onDestroy checks it for null.
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.title_rl));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_alert;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Wired to the back arrow by the view binding.
     */
    @OnClick
    public void onViewClicked() {
        finish();
    }
}
