/*
 * Runs the settings screen: it shows the app version and bound phone number and routes taps to
 * feedback, about, blacklist, notifications, language, account security and sign-out. On load it
 * quietly checks for a new version and queries the bound phone, each through LiveData from a view
 * model observed with this activity as owner. A tap on the version row repeats the check with a
 * loading indicator and opens the update screen. Sign-out asks for confirmation in a reused
 * dialog, then logs out, opens the login screen and closes this one.
 */
package com.brirovio.dd.ui.me.setting.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.app.util.AppUtil;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.TextFormatUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.data.model.BoundPhone;
import com.brirovio.dd.data.model.VersionInfo;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.login.activity.LoginActivity;
import com.brirovio.dd.ui.version.VersionUpdateActivity;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.LanguageDialog;
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.dd.vm.MiscViewModel;
import com.brirovio.dd.vm.UserViewModel;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.version_tv)
    AppCompatTextView versionTv;
    @BindView(R.id.tv_view_log)
    AppCompatTextView viewLogTv;
    @BindView(R.id.bing_phone_tv)
    AppCompatTextView bindPhoneTv;
    @BindView(R.id.bing_phone_icon_iv)
    AppCompatImageView bindPhoneIconIv;

    private Unbinder unbinder;
    private MiscViewModel miscViewModel;
    private ConfirmDialog confirmDialog;
    private LoginViewModel loginViewModel;
    private UserViewModel userViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // These view models are scoped to this activity, so repeated lookups return the same
        // instances.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
    }

    @Override
    protected void loadData() {
        // updateVersionArrow writes to versionTv, so ButterKnife binding in initListeners must
        // already have happened.
        updateVersionArrow();
        // Passing false keeps this check silent: no loading indicator and no update screen, only a
        // toast on failure.
        checkVersion(false);
        observeBindPhone();
    }

    @Override
    protected void initListeners() {
        unbinder = ButterKnife.bind(this);

        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.title_rl));

        versionTv.setText(AppUtil.getVersionName(this));
        // The log link has its own listener rather than going through onViewClicked.
        viewLogTv.setOnClickListener(v -> startActivity(new Intent(this, ViewLogActivity.class)));
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @OnClick({R.id.back_img, R.id.feedback_tv, R.id.about_us_tv, R.id.blacklist_tv,
            R.id.version_ll, R.id.sign_out_btn, R.id.notification_tv, R.id.bind_phone_ll,
            R.id.language_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.feedback_tv:
                // The feedback URL passes through PageRouter.appendUserParams before the web view
                // opens it.
                startActivity(WebViewActivity.newIntent(this, PageRouter.appendUserParams(UrlManager.getInstance().getFeedBackUrl(),
                        "")));
                break;
            case R.id.about_us_tv:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.blacklist_tv:
                startActivity(new Intent(this, BlacklistActivity.class));
                break;
            case R.id.version_ll:
                checkVersion(true);
                break;
            case R.id.sign_out_btn:
                showSignOutDialog();
                break;
            case R.id.notification_tv:
                startActivity(new Intent(this, NotificationSettingActivity.class));
                break;
            case R.id.language_tv:
                showLanguageDialog();
                break;
            case R.id.bind_phone_ll:
                // Account security is started through its Companion starter rather than an Intent
                // built here.
                AccountSecurityActivity.Companion.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * trigger marks a check the user started; it decides whether loading is shown and, in
     * handleVersionResult, whether the update screen opens and how errors appear.
     */
    private void checkVersion(boolean trigger) {
        if (trigger) {
            showLoading();
        }

        miscViewModel.fetchVersionInfo2().observe(this, apiResponse -> handleVersionResult(trigger, apiResponse));
    }

    /**
     * Four cases: a tapped success dismisses loading, opens the update screen and refreshes the
     * badge; a quiet success only refreshes the badge; a tapped failure replaces loading with the
     * error text; a quiet failure shows a toast.
     */
    private void handleVersionResult(boolean trigger, ApiResponse apiResponse) {
        if (apiResponse.isSuccess()) {
            if (trigger) {
                dismissLoading();
                VersionUpdateActivity.launch(this, (VersionInfo) apiResponse.getData(), true);
            }
            updateVersionArrow();
        } else if (trigger) {
            hideLoadingWithText(apiResponse.getLocalizedMessage(), false);
        } else {
            ToastUtils.showShortText(apiResponse.getLocalizedMessage());
        }
    }

    private void showSignOutDialog() {
        // The dialog and its listeners are set up once; later calls reuse that instance.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
            confirmDialog.setMessage(getString(R.string.sign_out_confirm));
            confirmDialog.setCancelListener(view -> onCancelSignOut(view));
            confirmDialog.setOkListener(view -> onConfirmSignOut(view));
        }
        // isAdded stops a second show while the dialog is already attached, such as after a quick
        // double tap.
        if (!confirmDialog.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            confirmDialog.show(ft, "confirmDialog");
        }
    }

    private void onCancelSignOut(View view) {
        // dismissAllowingStateLoss avoids the exception raised when dismissing after the
        // activity's state has been saved.
        confirmDialog.dismissAllowingStateLoss();
    }

    private void onConfirmSignOut(View view) {
        confirmDialog.dismissAllowingStateLoss();
        // Logout runs before the login screen starts, and finish removes this screen so back does
        // not return here.
        loginViewModel.logout();
        startActivity(LoginActivity.newIntent(this));
        finish();
    }

    private void updateVersionArrow() {
        // When the flag is true, an unread dot is drawn left of the version text; both branches
        // keep the right arrow.
        if (VersionUpdateActivity.showNewest) {
            versionTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_unread_count_all,
                    0, R.drawable.ic_arrow_grey_16, 0);
        } else {
            versionTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_grey_16, 0);
        }
    }

    private void showLanguageDialog() {
        // A new dialog is made on every tap, unlike the reused sign-out dialog.
        LanguageDialog dialog = new LanguageDialog();
        dialog.showDialog(getSupportFragmentManager());
    }

    @SuppressLint("SetTextI18n")
    private void observeBindPhone() {
        userViewModel.checkBindPhone2().observe(this, response -> updateBindPhoneView(response));
    }

    private void updateBindPhoneView(ApiResponse response) {
        // A success missing either the phone or the country code, such as a phone with an empty
        // country code, shows the unbound state.
        if (response.isSuccess()) {
            BoundPhone data = (BoundPhone) response.getData();
            if (data!=null&&!TextUtils.isEmpty(data.getPhone()) && !TextUtils.isEmpty(data.getCountryCode())) {
                bindPhoneIconIv.setVisibility(View.VISIBLE);
                // The number shows as a plus, the country code, a space, then the phone with its
                // middle characters masked.
                bindPhoneTv.setText("+" + data.getCountryCode()
                        + " " + TextFormatUtils.maskMiddleChars(data.getPhone()));
                bindPhoneTv.setTextColor(getResources().getColor(R.color.t_BEB8CC));
            } else {
                bindPhoneIconIv.setVisibility(View.INVISIBLE);
                bindPhoneTv.setText(getString(R.string.unbound));
                bindPhoneTv.setTextColor(Color.parseColor("#FF7F06"));
            }
        } else if(response.getCode()== ResultCode.F_PERMISSION){
            bindPhoneIconIv.setVisibility(View.INVISIBLE);
            bindPhoneTv.setText(getString(R.string.unbound));
            bindPhoneTv.setTextColor(Color.parseColor("#FF7F06"));
        }
    }
}
