/*
 * Runs a phone-number plus SMS-code screen whose outcome depends on the jump_type extra. Types 2
 * and 4 check the code and open SetPwdActivity, with its last flag false for 2 and true for 4.
 * Every other type runs an SMS login whose result comes back through the LoginViewModel
 * login-state LiveData into handleAuthEvent. The country comes from the intent or, when that is
 * absent, from an IP lookup that goes through SelectCountryViewModel. loadData uses view models
 * created in initViews and views bound in initListeners, so it must run after both. A 60-second
 * timer locks the send button after each accepted send.
 */
package com.brirovio.dd.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.model.IpToCountry;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.RegisterResult;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.dd.vm.MiscViewModel;
import com.brirovio.dd.vm.SelectCountryViewModel;

public class PhoneSMSActivity extends BaseActivity {


    @BindView(R.id.phone_sms_login_tv_country_code)
    AppCompatTextView mCountryCodeTv;

    @BindView(R.id.phone_sms_login_edt_phone)
    AppCompatEditText mPhoneEdt;

    @BindView(R.id.phone_sms_login_tv_send_sms)
    AppCompatTextView mSendSMSTv;

    @BindView(R.id.phone_sms_login_edt_sms_code)
    AppCompatEditText mSMSCodeEdt;

    @BindView(R.id.phone_sms_login_tv_login)
    AppCompatTextView mLoginTv;
    @BindView(R.id.view_state_bar)
    View viewStateBar;


    /**
     * Null until the intent supplies it or a lookup or picker result arrives. The text watchers
     * keep the send and login buttons disabled while it is null.
     */
    private Country country;
    /**
     * Holds only the local number. The full number sent to the server is the country code followed
     * by this, so a code of "+44" and a field of " 7700 " become "+447700" after trim.
     */
    private String phone;
    private int jumpType; // 跳转类型
    /**
     * Created in initViews, started only after a send succeeds, and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    private LoginViewModel loginViewModel;
    private MiscViewModel miscViewModel;
    private SelectCountryViewModel selectCountryViewModel;

    private Unbinder unbinder;

    /**
     * On success it passes the ISO code to requestCountry. The chosen country then arrives through
     * the selected-country observer, not here. If the success payload is null, loading is
     * dismissed and country stays null. On failure it falls back to the view model's default
     * country and shows it at once.
     */
    private void handleIpCountry(ApiResponse<IpToCountry> resp) {
        if (resp.isSuccess()) {
            dismissLoading();
            IpToCountry ipToCountry = resp.getData();
            if (ipToCountry != null) {
                String isoCode = ipToCountry.getCountry();
                selectCountryViewModel.requestCountry(isoCode);
            }
        } else {
            hideLoadingWithText(resp.getLocalizedMessage(), false);
            country = selectCountryViewModel.getDefaultCountry();
            showCountryCode();
        }
    }

    /**
     * Handles jump type 2. checkRegister2 is not sent the code, so the typed otp is carried
     * forward to SetPwdActivity with no third-party info and the flag false.
     */
    private void handleVerifyResult(String otp, ApiResponse<?> resp) {
        if (resp.isSuccess()) {
            dismissLoading();
            startActivity(SetPwdActivity.newIntent(PhoneSMSActivity.this, phone, country, otp, null, false));
        } else {
            hideLoadingWithText(resp.getLocalizedMessage(), false);
        }
    }

    /**
     * Handles jump type 4, the same as handleVerifyResult except that the code was checked by
     * checkSmsCode and SetPwdActivity gets the flag true.
     */
    private void handleResetVerifyResult(String otp, ApiResponse<Object> resp) {
        if (resp.isSuccess()) {
            dismissLoading();
            startActivity(SetPwdActivity.newIntent(PhoneSMSActivity.this, phone, country, otp, null, true));
        } else {
            hideLoadingWithText(resp.getLocalizedMessage(), false);
        }
    }

    /**
     * The countdown starts only after the server accepts the send, so a failed send leaves the
     * button usable for an immediate retry.
     */
    private void handleSendSmsResult(ApiResponse<?> resp) {
        if (resp.isSuccess()) {
            hideLoadingWithResId(R.string.sms_succeed, true);
            countDownTimer.start();
        } else {
            hideLoadingWithText(resp.getLocalizedMessage(), false);
        }
    }

    /**
     * Does nothing when either field is blank after trimming or no country is set. Types 2 and 4
     * observe a returned LiveData. The login branch returns nothing; its outcome reaches
     * handleAuthEvent through the login-state observer registered in initViews.
     */
    private void submitCode() {
        String otp = mSMSCodeEdt.getText().toString().trim();
        phone = mPhoneEdt.getText().toString().trim();
        if (otp.length() != 0 && phone.length() != 0 && country != null) {
            if (jumpType == 2) {
                showLoading();
                // Each tap adds a new observer tied to this activity's lifecycle.
                loginViewModel.checkRegister2(country.getCode() + phone, null)
                        .observe(this, resp -> handleVerifyResult(otp, resp));
            } else if ( jumpType == 4) {
                showLoading();
                loginViewModel.checkSmsCode(country.getCode() + phone, otp, null)
                        .observe(this, resp -> handleResetVerifyResult(otp, resp));

            } else {
                showLoading();
                loginViewModel.smsLogin2(this, country.getCode() + phone, otp, null);
            }
        }

    }


    /**
     * Passes no country and an empty phone, so loadData starts the IP-based country lookup.
     */
    public static Intent createIntent(Context context, int jumpType) {
        return createIntentWithCountry(context, null, "", jumpType);
    }

    /**
     * The extra keys "country", "phone" and "jump_type" must match the ones read in initViews.
     */
    public static Intent createIntentWithCountry(Context context, Country country, String phone, int jumpType) {
        Intent intent = new Intent(context, PhoneSMSActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("phone", phone);
        intent.putExtra("jump_type", jumpType);
        return intent;
    }

    /**
     * Dereferences country without a check. onPhoneTextChange enables the send button only while
     * country is non-null.
     */
    private void requestSmsCode() {
        showLoading();
        phone = mPhoneEdt.getText().toString().trim();
        loginViewModel.sendSms(country.getCode() + phone, null)
                .observe(this, resp -> handleSendSmsResult(resp));
    }

    /**
     * Requires country to be non-null.
     */
    private void showCountryCode() {
        mCountryCodeTv.setText(country.getCode());
    }

    /**
     * Maps login-state codes. 1 opens MainActivity and finishes this screen so back does not
     * return here. 2 shows the server message. 3 and 4 show the failed and cancelled strings. 5
     * continues to SetPwdActivity with the typed code and the third-party info from the result.
     * Any other code does nothing.
     */
    private void handleAuthEvent(RegisterResult result) {
        switch (result.getResultCode()) {
            case 1:
                dismissLoading();
                startActivity(MainActivity.createIntentWithFlags(this, result.getCheckin(),true));
                finish();
                break;

            case 2:
                hideLoadingWithText(result.getMessage(), false);
                break;

            case 3:
                hideLoadingWithResId(R.string.auth_failed, false);
                break;

            case 4:
                hideLoadingWithResId(R.string.auth_cancel, false);
                break;

            case 5:
                dismissLoading();
                phone = mPhoneEdt.getText().toString().trim();
                startActivity(SetPwdActivity.newIntent(PhoneSMSActivity.this, phone, country, mSMSCodeEdt.getText().toString(), result.getThirdPartInfo(), false));
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.USER_REGISTER_NEXT);
                break;
        }
    }

    /**
     * Both the IP lookup and the country picker end here through the selected-country LiveData. It
     * also dismisses the loading started in loadData.
     */
    private void onCountrySelected(Country country) {
        dismissLoading();
        this.country = country;
        showCountryCode();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_sms;
    }

    @Override
    protected void loadData() {
        // With no country, it shows a non-cancelable loading view until the lookup answers.
        // Otherwise it pre-fills the phone and puts the cursor at its end. phone is never null
        // here because initViews replaces null with "".
        if (country == null) {
            showLoadingCancelable(false);
            miscViewModel.fetchIpToCountry()
                    .observe(this, resp -> handleIpCountry(resp));
        } else {
            showCountryCode();
            mPhoneEdt.setText(phone);
            mPhoneEdt.setSelection(phone.length());
        }
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        country = intent.getParcelableExtra("country");
        phone = intent.getStringExtra("phone");
        // Falls back to 3, the login label, when the extra is missing.
        jumpType = intent.getIntExtra("jump_type", 3);
        if (phone == null) {
            phone = "";
        }

        // Runs 60 seconds with 1-second ticks. Integer division truncates, so 59500 ms left shows
        // as 59. onFinish re-enables the button with the resend label.
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String tick = getResources().getString(R.string.sms_countdown);

                mSendSMSTv.setText(String.format(tick, millisUntilFinished / 1000));
                mSendSMSTv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                mSendSMSTv.setText(R.string.resend);
                mSendSMSTv.setEnabled(true);
            }
        };

        // Each observer uses this activity as its lifecycle owner, so callbacks stop when it is
        // destroyed.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loginViewModel.getLoginState().observe(this, resp -> handleAuthEvent(resp));

        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);

        selectCountryViewModel = ViewModelProviders.of(this).get(SelectCountryViewModel.class);
        selectCountryViewModel.getSelectedCountry()
                .observe(this, result -> onCountrySelected(result));
    }

    @Override
    protected void initListeners() {
        // Views are bound here, not in initViews, so the @BindView fields stay null until
        // initListeners runs.
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBarOff(this, viewStateBar);
        // Jump types without a case leave the button text from the layout.
        switch (jumpType) {
            case 1:
                mLoginTv.setText(R.string.sign_up);
                break;
            case 2:
            case 4:
                mLoginTv.setText(R.string.next);
                break;
            case 3:
                mLoginTv.setText(R.string.login);
                break;

        }

    }

    /**
     * Results that are not RESULT_OK return before the super call. Request code 101 matches the
     * picker launch in onClick. The chosen country goes through the view model so
     * onCountrySelected applies it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 101:
                selectCountryViewModel.setSelectedCountry(data.getParcelableExtra("country"));
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reached through the binding class for the back, country-code, send and login views.
     */
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_sms_login_iv_back:
                finish();
                break;
            case R.id.phone_sms_login_tv_country_code:
                SelectCountryActivity.start(this, true, 101);
                break;
            case R.id.phone_sms_login_tv_send_sms:
                requestSmsCode();
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.USER_REGISTER_GETPIN);
                break;
            case R.id.phone_sms_login_tv_login:
                submitCode();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before unbinding because onTick writes to mSendSMSTv, which
        // unbind sets to null.
        countDownTimer.cancel();
        unbinder.unbind();
    }

    /**
     * Login needs both fields non-empty and a country. Send needs only the phone and a country.
     * These states are recomputed only when text changes.
     */
    @OnTextChanged
    public void onPhoneTextChange(Editable s) {
        int size = s.length();
        mLoginTv.setEnabled(size > 0 && mSMSCodeEdt.getText().length() > 0 && country != null);
        mSendSMSTv.setEnabled(size > 0 && country != null);

    }

    /**
     * Mirrors onPhoneTextChange for the code field but leaves the send button alone.
     */
    @OnTextChanged
    void smsCodeWatcher(Editable s) {
        mLoginTv.setEnabled(s.length() > 0 && mPhoneEdt.getText().length() > 0 && country != null);

    }
}
