/*
 * Shows the login choices (phone, Facebook, Google) and sends the user on to the main screen or to
 * profile setup once sign-in finishes. On setup it drops the IM connection, reads an optional
 * logout reason from the intent, and observes the view model's login state. Clicks start the
 * chosen sign-in path. Results come back through onActivityResult to the view model and then to
 * handleAuthResult. Which buttons show comes from app config, read once from the repository and
 * again whenever a sticky AppConfs event arrives on the event bus.
 */
package com.brirovio.dd.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.dispatch.payload.IMClient;
import com.brirovio.dd.data.resource.RegisterResult;
import com.brirovio.dd.data.model.AppConfs;
import com.brirovio.dd.data.model.LogoutInfo;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.dd.vm.LoginViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An activity that presents a list of user login by phone, Facebook, Google.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Builds an intent that clears the current task, so login becomes its only activity; NEW_TASK
     * lets it start from a non-activity context. A non-null logoutInfo makes showLogoutDialog show
     * its message once data loads.
     */
    public static Intent newIntent(Context context, LogoutInfo logoutInfo) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("logout_info", logoutInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static Intent newIntent(Context context) {
        // Opens login with no logout message, so showLogoutDialog returns at once.
        return newIntent(context, null);
    }

    @BindView(R.id.login_fl_facebook)
    FrameLayout mFacebookFl;
    @BindView(R.id.login_fl_google)
    FrameLayout mGoogleFl;
    @BindView(R.id.login_fl_phone)
    FrameLayout mPhoneFl;

    private Unbinder unbinder;
    private LoginViewModel viewModel;
    /**
     * Read from the intent extra; null when the screen was opened without a logout reason.
     */
    private LogoutInfo logoutInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void loadData() {
        showLogoutDialog();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        IMClient.disconnect();
        FirebaseCrashlytics.getInstance().setUserId("");
        logoutInfo = getIntent().getParcelableExtra("logout_info");
        viewModel = ViewModelProviders.of(this).get(com.brirovio.dd.vm.LoginViewModel.class);
        // Facebook and Google sign-in outcomes both arrive through this one LiveData, so
        // handleAuthResult handles them all.
        viewModel.getLoginState().observe(this, this::handleAuthResult);

    }

    @Override
    protected void initListeners() {
        // Views must be bound before the event bus registration and the direct call below, because
        // both can reach handleLoginChannel, which sets visibility on the bound layouts.
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        AppConfsRepo confsRepo = new AppConfsRepo();
        // Config already held by the repository sets the buttons at once; later sticky AppConfs
        // events repeat the same handling.
        AppConfs confs = confsRepo.getConfs();
        handleLoginChannel(confs);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The view model sees every result before the base class does; results from sign-in
        // screens started in onClick come back here.
        viewModel.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops sticky config events from reaching handleLoginChannel after the
        // views are unbound below.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void setStatusBarColor(int statusBarColor, boolean dark) {
        // Ignores both arguments and always applies the transparent and light status bar settings
        // on this screen.
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setLightStatusBar(this, true);
    }

    private void showLogoutDialog() {
        if (logoutInfo == null) {
            return;
        }
        String type = logoutInfo.getType();
        // Only AUTH and KICK reasons also log the user out through the view model; any other type
        // just shows the message.
        if (LogoutInfo.Type.AUTH.name().equals(type) ||
                LogoutInfo.Type.KICK.name().equals(type)) {
            viewModel.logout();
        }
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setMessage(logoutInfo.getContent());
        confirmDialog.setShowCancel(false);
        // dismissAllowingStateLoss avoids an exception if OK is tapped after the activity has
        // saved its state.
        confirmDialog.setOkListener(v -> confirmDialog.dismissAllowingStateLoss());
        confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    // 1: success, 2: error message, 3: auth failed, 4: auth cancelled, 5: profile still to be filled in
    private void handleAuthResult(RegisterResult result) {
        // Codes outside 1 to 5 do nothing, so any loading indicator stays up. Success finishes
        // this screen; code 5 opens profile setup but keeps login underneath.
        switch (result.getResultCode()) {
            case 1:
                dismissLoading();
                startActivity(MainActivity.createIntentWithFlags(this,
                        result.getCheckin(), true));
                finish();
                break;
            case 2: {
                hideLoadingWithText(result.getMessage(), false);
                break;
            }
            case 3:
                hideLoadingWithResId(R.string.auth_failed, false);
                break;
            case 4:
                hideLoadingWithResId(R.string.auth_cancel, false);
                break;
            case 5:
                dismissLoading();
                startActivity(FillProfileActivity.createIntent(this,
                        result.getThirdPartInfo(), null, ""));
                break;
        }
    }

    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_fl_phone: {
                // Phone login runs on its own screen, so no loading is shown and this screen stays
                // open.
                startActivity(new Intent(this, PhonePwdLoginActivity.class));
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.CHOOSE_LANDING_PHONE);
                break;
            }
            case R.id.login_fl_facebook: {
                // Only the Facebook path shows loading here; handleAuthResult hides it for every
                // code from 1 to 5.
                showLoading();
                viewModel.bindFacebookLogin(this);
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.CHOOSE_LANDING_FACEBOOK);
                break;
            }
            case R.id.login_fl_google: {
                viewModel.startGoogleSignIn(this);
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.CHOOSE_LANDING_GOOGLE);
                break;
            }
            case R.id.login_tv_agreement:
                startActivity(WebViewActivity.newIntent(this, UrlManager.getInstance().getUserAgreementUrl()));
                break;
            case R.id.login_tv_privacy:
                startActivity(WebViewActivity.newIntent(this, UrlManager.getInstance().getPrivacyPolicyUrl()));
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void handleLoginChannel(AppConfs confs) {
        // A null config leaves the buttons as laid out.
        if (confs == null) {
            return;
        }

        // Facebook login stays hidden whatever the config flag says
        confs.showFacebookLogin();
        mFacebookFl.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps each hidden button's space, so the other buttons do not
        // shift.
        mGoogleFl.setVisibility(confs.showGoogleLogin() ? View.VISIBLE : View.INVISIBLE);
        mPhoneFl.setVisibility(confs.showPhoneLogin() ? View.VISIBLE : View.INVISIBLE);
    }
}
