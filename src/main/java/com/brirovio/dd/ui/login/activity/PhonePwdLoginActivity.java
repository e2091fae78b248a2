/*
 * Lets a user sign in with a country code, phone number and password, or move to the SMS screens
 * for sign-up, password reset or SMS login. Country and phone come from the intent. With no
 * country, an IP lookup picks one, or a default is used on failure. Lookup results and countries
 * picked on the selection screen both flow through SelectCountryViewModel into onCountrySelected.
 * The login button is enabled only while the phone is non-empty, the password is 6 to 16
 * characters and a country is set; both text-change handlers recompute this. Login results arrive
 * through LoginViewModel's state, and success opens the main screen.
 */
package com.brirovio.dd.ui.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.RegisterResult;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.model.IpToCountry;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.dd.vm.MiscViewModel;
import com.brirovio.dd.vm.SelectCountryViewModel;

/**
 * A login screen that offers login via phone number and password.
 */
public class PhonePwdLoginActivity extends BaseActivity {

    /**
     * No task flags are set; a null country makes loadData look the country up by IP.
     */
    public static Intent newIntent(Context context, Country country, String phone) {
        Intent intent = new Intent(context, PhonePwdLoginActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("phone", phone);
        return intent;
    }

    @BindView(R.id.phone_pwd_tv_country_code)
    AppCompatTextView mCountryCodeTv;
    @BindView(R.id.phone_pwd_edt_phone)
    AppCompatEditText mPhoneEdt;
    @BindView(R.id.phone_pwd_login_edt_pwd)
    AppCompatEditText mPwdEdt;
    @BindView(R.id.phone_pwd_login_cb_show_pwd)
    AppCompatCheckBox mShowPwdCb;
    @BindView(R.id.phone_pwd_login_tv_login)
    AppCompatTextView mLoginTv;
    @BindView(R.id.view_state_bar)
    View viewStateBar;

    private Unbinder unbinder;
    private String phone;
    /**
     * Null until the intent, the lookup or a selection gives one; the login button stays disabled
     * while it is null.
     */
    private Country country;
    private LoginViewModel viewModel;
    private MiscViewModel miscViewModel;
    private SelectCountryViewModel selectCountryViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_pwd_login;
    }

    @Override
    protected void loadData() {
        // Relies on the views bound in initListeners and on phone never being null, which
        // initViews and onNewIntent ensure.
        if (country == null) {
            showLoading();
            miscViewModel
                    .fetchIpToCountry()
                    .observe(this, this::handleCountryResult);
            // Setting the text fires onPhoneTextChange through the bound watcher; the cursor is
            // then placed at the end.
            mPhoneEdt.setText(phone);
            mPhoneEdt.setSelection(phone.length());
            return;
        }
        updateCountryCode();
        mPhoneEdt.setText(phone);
        mPhoneEdt.setSelection(phone.length());
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        country = intent.getParcelableExtra("country");
        phone = intent.getStringExtra("phone");
        // Set to empty so loadData can take its length and set it as text.
        if (phone == null) {
            phone = "";
        }
        viewModel = ViewModelProviders.of(this).get(com.brirovio.dd.vm.LoginViewModel.class);
        viewModel.getLoginState().observe(this, this::handleLoginResult);
        miscViewModel = ViewModelProviders.of(this).get(com.brirovio.dd.vm.MiscViewModel.class);
        selectCountryViewModel = ViewModelProviders.of(this)
                .get(SelectCountryViewModel.class);
        selectCountryViewModel.getSelectedCountry()
                .observe(this, this::onCountrySelected);
    }

    @Override
    protected void initListeners() {
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBarOff(this, viewStateBar);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads both extras and reruns loadData, so a new intent delivered to the running
        // screen replaces the country and phone.
        country = intent.getParcelableExtra("country");
        phone = intent.getStringExtra("phone");
        if (phone == null) {
            phone = "";
        }
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results that are not OK return early and never reach the base class.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 101) {
            // 101 matches the request code passed to SelectCountryActivity.start in onClick; the
            // picked country reaches onCountrySelected through the view model's LiveData.
            selectCountryViewModel.setSelectedCountry(data.getParcelableExtra("country"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnTextChanged
    public void onPhoneTextChange(Editable editable) {
        int phoneLength = editable.length();
        // Same rule as onPwdTextChange, checked from the phone side. With a phone entered and a
        // country set, a 5-character password keeps the button disabled, 6 through 16 characters
        // enable it, and 17 disables it again.
        mLoginTv.setEnabled(phoneLength > 0
                && mPwdEdt.getText().length() >= 6
                && mPwdEdt.getText().length() <= 16
                && country != null);

    }

    @OnTextChanged
    public void onPwdTextChange(Editable editable) {
        int pwdLength = editable.length();
        mLoginTv.setEnabled(pwdLength >= 6
                && pwdLength <= 16
                && mPhoneEdt.getText().length() > 0
                && country != null);
    }

    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_pwd_tv_country_code:
                SelectCountryActivity.start(this, true, 101);
                break;
            case R.id.phone_pwd_login_cb_show_pwd: {
                if (mShowPwdCb.isChecked()) {
                    mPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Keeps the cursor at the end of the password after switching between shown and
                // hidden.
                mPwdEdt.setSelection(mPwdEdt.length());
            }
            break;
            case R.id.phone_pwd_login_iv_back:
                finish();
                break;
            case R.id.phone_pwd_login_tv_sign_up: {
                // Sign-up, forgot-password and SMS login each pass the trimmed phone and the
                // current country with their own mode number: 1, 2 and 3.
                phone = mPhoneEdt.getText().toString().trim();
                startActivity(PhoneSMSActivity.createIntentWithCountry(PhonePwdLoginActivity.this, this.country, phone, 1));
                break;
            }
            case R.id.phone_pwd_login_tv_login: {
                submitLogin();
                break;
            }
            case R.id.phone_pwd_login_tv_forget: {
                phone = mPhoneEdt.getText().toString().trim();
                startActivity(PhoneSMSActivity.createIntentWithCountry(PhonePwdLoginActivity.this, this.country, phone, 2));
                break;
            }
            case R.id.phone_pwd_login_tv_sms_login: {
                phone = mPhoneEdt.getText().toString().trim();
                startActivity(PhoneSMSActivity.createIntentWithCountry(PhonePwdLoginActivity.this, this.country, phone, 3));
                break;
            }
        }
    }

    private void onCountrySelected(Country country) {
        // Ends the loading started in loadData for the IP lookup.
        dismissLoading();
        this.country = country;
        updateCountryCode();
        // Rechecks the login button, since a country may now be set where it was null.
        onPwdTextChange(mPwdEdt.getText());
    }

    private void updateCountryCode() {
        mCountryCodeTv.setText(country.getCode());
    }

    private void submitLogin() {
        String pwd = mPwdEdt.getText().toString().trim();
        phone = mPhoneEdt.getText().toString().trim();
        // Empty fields or a missing country end the attempt silently, with no loading shown.
        if (pwd.length() == 0 || phone.length() == 0 || country == null) {
            return;
        }
        showLoading();
        // The number sent is the country code joined directly to the phone: a code "7" and phone
        // "5551234" give "75551234".
        viewModel.pwdLogin2(this, country.getCode() + phone, pwd, null);
    }

    // 1: success, 2 and 5: error message, 3: auth failed, 4: auth cancelled
    private void handleLoginResult(RegisterResult result) {
        // Unlike LoginActivity, code 5 shows the server message here; codes outside 1 to 5 leave
        // loading shown.
        switch (result.getResultCode()) {
            case 1:
                dismissLoading();
                startActivity(MainActivity.createIntentWithFlags(this, result.getCheckin(), true));
                finish();
                break;
            case 3:
                hideLoadingWithResId(R.string.auth_failed, false);
                break;
            case 4:
                hideLoadingWithResId(R.string.auth_cancel, false);
                break;
            case 2:
            case 5:
                hideLoadingWithText(result.getMessage(), false);
                break;
        }
    }

    private void handleCountryResult(ApiResponse<IpToCountry> response) {
        if (response.isSuccess()) {
            dismissLoading();
            IpToCountry data = response.getData();
            // A success with no data ends loading but leaves country null, so the login button
            // stays disabled.
            if (data != null) {
                String alpha2 = data.getCountry();
                // Asks the view model for the country matching the two-letter code from the
                // lookup.
                selectCountryViewModel.requestCountry(alpha2);
            }
        } else {
            hideLoadingWithText(response.getLocalizedMessage(), false);
            // On failure the view model's default country is used, so the user can still log in
            // without picking one.
            country = selectCountryViewModel.getDefaultCountry();
            updateCountryCode();
            onPwdTextChange(mPwdEdt.getText());
        }
    }
}
