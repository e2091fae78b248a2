/*
 * Shows the screen after a successful password reset. The back press, the back icon and the action
 * button all go to PhonePwdLoginActivity. That screen gets the country and phone that this
 * activity received in its intent.
 */
package com.brirovio.dd.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.app.util.StatusBarUtils;

public class ResetSuccessfulGuideActivity extends BaseActivity {

    private Unbinder unbinder;

    /**
     * Read from the intent in initViews and passed on unchanged; both are null if the extras are
     * absent.
     */
    private Country country;
    private String phone;
    @BindView(R.id.view_state_bar)
    View viewStateBar;

    /**
     * This screen finishes here, so back on the login screen does not bring it back.
     */
    private void goToPhonePwdLogin() {
        startActivity(PhonePwdLoginActivity.newIntent(this, country, phone));
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resetpwd_successful;
    }

    /**
     * Nothing to fetch; the screen only shows the layout.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        country = intent.getParcelableExtra("country");
        phone = intent.getStringExtra("phone");
    }

    @Override
    protected void initListeners() {
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBarOff(this, viewStateBar);
    }

    /**
     * Back press takes the same route as the buttons instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        goToPhonePwdLogin();
    }

    @Override
    protected void onDestroy() {
        // unbinder is set only in initListeners, so the null check covers a destroy that happens
        // before binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.resetpwd_successful_iv_back:
                goToPhonePwdLogin();
                break;
            case R.id.resetpwd_successful_tv_action:
                goToPhonePwdLogin();
                break;
        }
    }
}
