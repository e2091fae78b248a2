/*
 * Wires PhoneSMSActivity to its layout. The constructor finds each view by id, assigns the typed
 * fields, and attaches debounced click listeners that call onClick. It also attaches text watchers
 * that forward the final text to onPhoneTextChange or smsCodeWatcher. It keeps its own reference
 * to each listened view and watcher so unbind can detach exactly those, then clears the activity's
 * fields. unbind works once; a second call throws.
 */
package com.brirovio.dd.ui.login.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class PhoneSMSActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private PhoneSMSActivity target;

    /**
     * These references exist only so unbind can remove the listeners it added. The activity fields
     * may already be cleared by then.
     */
    private View countryCodeView;
    private TextWatcher smsCodeTextWatcher;
    private View phoneEdtView;
    private TextWatcher phoneTextWatcher;
    private View sendSmsView;
    private View smsCodeEdtView;
    private View loginView;
    private View backView;

    @UiThread
    public PhoneSMSActivity_ViewBinding(final PhoneSMSActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method in the error if the id is missing from
        // the layout.
        view = Utils.findRequiredView(source, R.id.phone_sms_login_tv_country_code, "field 'mCountryCodeTv' and method 'onClick'");
        target.mCountryCodeTv = Utils.castView(view, R.id.phone_sms_login_tv_country_code, "field 'mCountryCodeTv'", AppCompatTextView.class);
        countryCodeView = view;
        // ButterKnife's debouncing listener drops rapid repeat taps, so one tap cannot start two
        // requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_sms_login_edt_phone, "field 'mPhoneEdt' and method 'onPhoneTextChange'");
        target.mPhoneEdt = Utils.castView(view, R.id.phone_sms_login_edt_phone, "field 'mPhoneEdt'", AppCompatEditText.class);
        phoneEdtView = view;
        // Only afterTextChanged forwards, so the handler sees the text after the edit is complete.
        phoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onPhoneTextChange(editable);
            }
        };
        ((TextView) view).addTextChangedListener(phoneTextWatcher);
        view = Utils.findRequiredView(source, R.id.phone_sms_login_tv_send_sms, "field 'mSendSMSTv' and method 'onClick'");
        target.mSendSMSTv = Utils.castView(view, R.id.phone_sms_login_tv_send_sms, "field 'mSendSMSTv'", AppCompatTextView.class);
        sendSmsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_sms_login_edt_sms_code, "field 'mSMSCodeEdt' and method 'smsCodeWatcher'");
        target.mSMSCodeEdt = Utils.castView(view, R.id.phone_sms_login_edt_sms_code, "field 'mSMSCodeEdt'", AppCompatEditText.class);
        smsCodeEdtView = view;
        smsCodeTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.smsCodeWatcher(editable);
            }
        };
        ((TextView) view).addTextChangedListener(smsCodeTextWatcher);
        view = Utils.findRequiredView(source, R.id.phone_sms_login_tv_login, "field 'mLoginTv' and method 'onClick'");
        target.mLoginTv = Utils.castView(view, R.id.phone_sms_login_tv_login, "field 'mLoginTv'", AppCompatTextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The status bar view gets a field but no listener, so nothing is kept for unbind.
        target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
        // The back icon has no activity field. It is stored only so its click listener can be
        // removed in unbind.
        backView = view = Utils.findRequiredView(source, R.id.phone_sms_login_iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneSMSActivity target = this.target;
        // Throws on a second call because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mCountryCodeTv = null;
        target.mPhoneEdt = null;
        target.mSendSMSTv = null;
        target.mSMSCodeEdt = null;
        target.mLoginTv = null;
        target.viewStateBar = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity.
        countryCodeView.setOnClickListener(null);
        countryCodeView = null;

        ((TextView) phoneEdtView).removeTextChangedListener(phoneTextWatcher);
        // The watcher has been detached from its view, so the reference can be released.
        phoneTextWatcher = null;

        phoneEdtView = null;
        sendSmsView.setOnClickListener(null);
        sendSmsView = null;

        ((TextView) smsCodeEdtView).removeTextChangedListener(smsCodeTextWatcher);
        // The code-field watcher has been detached the same way.
        smsCodeTextWatcher = null;

        smsCodeEdtView = null;
        loginView.setOnClickListener(null);
        loginView = null;

        // The back icon is released last, as it was bound last.
        backView.setOnClickListener(null);
        backView = null;
    }
}
