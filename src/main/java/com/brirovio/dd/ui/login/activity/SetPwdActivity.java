/*
 * Takes a password of 6 to 16 characters and uses it in one of three ways, chosen by the intent
 * extras. Without third-party info it sends the country code joined to the phone, plus the SMS
 * code, either to bindPhone2 when bind_phone is set or to setPassword otherwise. With third-party
 * info it makes no server call and hands the password to FillProfileActivity. The title and hint
 * read "set password" for the bind and third-party paths and "reset password" otherwise.
 */
package com.brirovio.dd.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.model.ThirdPartRegisterInfo;
import com.brirovio.dd.event.BindPhoneEvent;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.dd.vm.UserViewModel;

import org.greenrobot.eventbus.EventBus;

public class SetPwdActivity extends BaseActivity {

    @BindView(R.id.view_state_bar)
    View viewStateBar;

    @BindView(R.id.set_pwd_tv_title)
    AppCompatTextView mTitleTv;
    @BindView(R.id.set_pwd_edt_pwd)
    AppCompatEditText mPwdEdt;
    @BindView(R.id.set_pwd_tv_action)
    AppCompatTextView mActionTv;
    @BindView(R.id.set_pwd_cb_show_pwd)
    AppCompatCheckBox mShowPwdCb;

    private String phone;
    private Country country;
    private String smsCode;
    /**
     * Read only when thirdPartInfo is null. It picks bindPhone2 over setPassword.
     */
    private boolean bindPhone;
    /**
     * When this is not null, submit skips the server and goes to the profile-fill screen.
     */
    private ThirdPartRegisterInfo thirdPartInfo;
    private Unbinder binding;

    private UserViewModel userViewModel;
    private LoginViewModel loginViewModel;

    /**
     * Every extra is read back in initViews. submit dereferences country whenever
     * thirdPartRegisterInfo is null.
     */
    public static Intent newIntent(
            Context packageContext,
            String phone,
            Country country,
            String smsCode,
            ThirdPartRegisterInfo thirdPartRegisterInfo,
            boolean bindPhone) {
        Intent intent = new Intent(packageContext, SetPwdActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("country", country);
        intent.putExtra("sms_code", smsCode);
        intent.putExtra("bind_phone", bindPhone);
        intent.putExtra("third_part_register_info", thirdPartRegisterInfo);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        country = intent.getParcelableExtra("country");
        smsCode = intent.getStringExtra("sms_code");
        bindPhone = intent.getBooleanExtra("bind_phone", false);
        thirdPartInfo = intent.getParcelableExtra("third_part_register_info");
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
    }

    @Override
    protected void initListeners() {
        binding = ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBarOff(this, viewStateBar);

        mPwdEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Counts the untrimmed text, while submit trims it. So "  abcd  " (8 characters)
                // enables the action, but "abcd" (4 characters) is what gets sent.
                mActionTv.setEnabled(length >= 6 && length <= 16);
            }
        });

        mTitleTv.setText(bindPhone || thirdPartInfo != null ? R.string.set_password : R.string.reset_password);
        mPwdEdt.setHint(bindPhone || thirdPartInfo != null ? R.string.set_password : R.string.reset_password);
        mActionTv.setText(R.string.next);
    }

    @OnClick
    void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.set_pwd_iv_back: {
                finish();
            }
            break;
            case R.id.set_pwd_cb_show_pwd: {
                //显示密码
                if (mShowPwdCb.isChecked()) {
                    mPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
                // Puts the cursor back at the end of the text after the transformation method
                // changes.
                mPwdEdt.setSelection(mPwdEdt.getText().length());
                break;
            }
            case R.id.set_pwd_tv_action: {
                submit();
                break;
            }
        }
    }

    private void submit() {
        String password = mPwdEdt.getText().toString().trim();
        if (thirdPartInfo == null) {
            // This loading indicator is closed by the result handlers: handleBindResult closes it
            // on either outcome, and handleResetResult on success or through hideLoadingWithText
            // on failure.
            showLoading();
            if (bindPhone) {
                // The number is the code and the phone joined with no separator, so "+44" and
                // "7000" give "+447000".
                userViewModel.bindPhone2(country.getCode() + phone, smsCode, password, null)
                        .observe(this, resource -> handleBindResult(resource));
            } else {
                loginViewModel.setPassword(country.getCode() + phone, smsCode, password, null)
                        .observe(this, resource -> handleResetResult(resource));
            }
        } else {
            // No loading is shown, because nothing is sent here. This activity is not finished and
            // stays under the profile screen.
            startActivity(FillProfileActivity.createIntent(this, thirdPartInfo, country, password));
        }
    }

    /**
     * Closes the loading first. On success it posts BindPhoneEvent and then finishes; on failure
     * it shows the message as a toast and stays open so the user can retry.
     */
    private void handleBindResult(ApiResponse resource) {
        dismissLoading();
        if (resource.isSuccess()) {
            EventBus.getDefault().post(new BindPhoneEvent());
            finish();
        } else {
            ToastUtils.showShortText(resource.getLocalizedMessage());
        }
    }

    /**
     * On success it passes the country and phone to PhonePwdLoginActivity and closes this screen.
     * On failure, hideLoadingWithText shows the error in place of the loading.
     */
    private void handleResetResult(ApiResponse resource) {
        if (resource.isSuccess()) {
            dismissLoading();
            startActivity(PhonePwdLoginActivity.newIntent(SetPwdActivity.this, country, phone));
            finish();
        } else {
            hideLoadingWithText(resource.getLocalizedMessage(), false);
        }
    }

    @Override
    protected void onDestroy() {
        // binding is still null if the activity is destroyed before initListeners has run.
        if (binding != null) {
            binding.unbind();
        }
        super.onDestroy();
    }
}
