/*
 * Connects six PhonePwdLoginActivity fields to their layout views by id and sends clicks on seven
 * views to the activity's onClick. Text changes in the phone and password boxes go to
 * onPhoneTextChange and onPwdTextChange. Every view with a listener, and each text watcher, is
 * kept in a field so unbind can remove exactly what was added and then null the activity's view
 * references.
 */
package com.brirovio.dd.ui.login.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class PhonePwdLoginActivity_ViewBinding implements Unbinder {
  private PhonePwdLoginActivity target;

  private View countryCodeView;

  private TextWatcher phoneTextWatcher;

  private View phoneView;

  private TextWatcher pwdTextWatcher;

  private View pwdView;

  private View showPwdView;

  private View loginView;

  private View backView;

  private View signUpView;

  private View forgetView;

  private View smsLoginView;

  @UiThread
  public PhonePwdLoginActivity_ViewBinding(final PhonePwdLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if a listed id is missing from the layout, and castView throws if
    // the view is not the field's declared type.
    view = Utils.findRequiredView(source, R.id.phone_pwd_tv_country_code, "field 'mCountryCodeTv' and method 'onClick'");
    target.mCountryCodeTv = Utils.castView(view, R.id.phone_pwd_tv_country_code, "field 'mCountryCodeTv'", AppCompatTextView.class);
    countryCodeView = view;
    // The debouncing listener ignores further clicks until a re-enable posted to the main thread
    // has run after this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_pwd_edt_phone, "field 'mPhoneEdt' and method 'onPhoneTextChange'");
    target.mPhoneEdt = Utils.castView(view, R.id.phone_pwd_edt_phone, "field 'mPhoneEdt'", AppCompatEditText.class);
    phoneView = view;
    // The watcher is held in a field because removeTextChangedListener in unbind needs the same
    // instance.
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      // Only afterTextChanged forwards, so the activity sees the full Editable after each edit,
      // including text set from code such as loadData's setText.
      @Override
      public void afterTextChanged(Editable p0) {
        target.onPhoneTextChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.phone_pwd_login_edt_pwd, "field 'mPwdEdt' and method 'onPwdTextChange'");
    target.mPwdEdt = Utils.castView(view, R.id.phone_pwd_login_edt_pwd, "field 'mPwdEdt'", AppCompatEditText.class);
    pwdView = view;
    pwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPwdTextChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(pwdTextWatcher);
    // The show-password checkbox goes to onClick, which reads its new checked state to pick the
    // transformation.
    view = Utils.findRequiredView(source, R.id.phone_pwd_login_cb_show_pwd, "field 'mShowPwdCb' and method 'onClick'");
    target.mShowPwdCb = Utils.castView(view, R.id.phone_pwd_login_cb_show_pwd, "field 'mShowPwdCb'", AppCompatCheckBox.class);
    showPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The text-change handlers set this button's enabled state, and a disabled view gets no
    // clicks, so submitLogin is reached only after that rule has passed.
    view = Utils.findRequiredView(source, R.id.phone_pwd_login_tv_login, "field 'mLoginTv' and method 'onClick'");
    target.mLoginTv = Utils.castView(view, R.id.phone_pwd_login_tv_login, "field 'mLoginTv'", AppCompatTextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The status bar view gets a field only, with no listener, so unbind just nulls it.
    target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
    // Back, sign-up, forget and SMS login have no field; only their views are kept for unbinding.
    view = Utils.findRequiredView(source, R.id.phone_pwd_login_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_pwd_login_tv_sign_up, "method 'onClick'");
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_pwd_login_tv_forget, "method 'onClick'");
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_pwd_login_tv_sms_login, "method 'onClick'");
    smsLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhonePwdLoginActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the destroyed activity release its views.
    target.mCountryCodeTv = null;
    target.mPhoneEdt = null;
    target.mPwdEdt = null;
    target.mShowPwdCb = null;
    target.mLoginTv = null;
    target.viewStateBar = null;

    // Each click view loses its listener, and each text box loses the exact watcher added in the
    // constructor, before the references are dropped.
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
    ((TextView) phoneView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneView = null;
    ((TextView) pwdView).removeTextChangedListener(pwdTextWatcher);
    pwdTextWatcher = null;
    pwdView = null;
    showPwdView.setOnClickListener(null);
    showPwdView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    backView.setOnClickListener(null);
    backView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
    smsLoginView.setOnClickListener(null);
    smsLoginView = null;
  }
}
