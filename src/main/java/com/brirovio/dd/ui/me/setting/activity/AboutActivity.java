/*
 * Shows an about screen whose three clickable views either close it or open a web page in
 * WebViewActivity, using URLs from the UrlManager singleton. ButterKnife binding in initListeners
 * attaches the click handler and stores the Unbinder, and onDestroy releases it. onDestroy calls
 * unbind without a null check, so initListeners must have run first.
 */
package com.brirovio.dd.ui.me.setting.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.webview.WebViewActivity;

public class AboutActivity extends BaseActivity {
    private Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {
        // Binding attaches onViewClicked to every id in its annotation; the returned Unbinder is
        // kept for onDestroy.
        unbinder = ButterKnife.bind(this);

        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.title_rl));
    }

    @Override
    protected void onDestroy() {
        // Unbinding twice throws, because the binding clears its target on the first call.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * One handler serves all three ids; the switch dispatches on the clicked view's id.
     */
    @OnClick({R.id.back_img, R.id.user_agreement_tv, R.id.contact_us_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.user_agreement_tv:
                // Both links open the same web view screen; only the URL taken from UrlManager
                // differs.
                startActivity(WebViewActivity.newIntent(this,
                        UrlManager.getInstance().getUserAgreementUrl()));
                break;
            case R.id.contact_us_tv:
                startActivity(WebViewActivity.newIntent(this,
                        UrlManager.getInstance().getContactUsUrl()));
                break;
            default:
                break;
        }
    }

}
