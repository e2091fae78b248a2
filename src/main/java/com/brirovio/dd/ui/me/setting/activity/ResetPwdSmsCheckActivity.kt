/*
 * Lets the user prove they own a bound phone by SMS before resetting the password. A caller opens
 * it through Launcher.start with a BoundPhone extra. initViews reads that extra and builds the
 * view model and the countdown timer, and initListeners needs all three, so initViews must run
 * first. Sending a code calls the view model and, on success, starts a 60-second countdown that
 * locks the send button. Typing a code enables Next, which checks the code and opens
 * SetPwdActivity.
 */
package com.brirovio.dd.ui.me.setting.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.dream.like.lite.R
import com.brirovio.dd.binding.activityView
import com.brirovio.dd.data.model.BoundPhone
import com.brirovio.dd.data.repository.CountryRepo
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.login.activity.SetPwdActivity
import com.brirovio.app.util.StatusBarUtils
import com.brirovio.app.util.TextFormatUtils
import com.brirovio.dd.vm.LoginViewModel

class ResetPwdSmsCheckActivity : BaseActivity() {
    private val mIvBack by activityView<AppCompatImageView>(R.id.phone_sms_login_iv_back)
    private val mStatusBar by activityView<View>(R.id.view_state_bar)
    private val mTvCountryCode by activityView<AppCompatTextView>(R.id.phone_sms_login_tv_country_code)
    private val mTvPhone by activityView<AppCompatTextView>(R.id.phone_sms_login_edt_phone)
    private val mEdtVerifyCode by activityView<AppCompatEditText>(R.id.phone_sms_login_edt_sms_code)
    private val mTvSend by activityView<AppCompatTextView>(R.id.phone_sms_login_tv_send_sms)
    private val mTvNext by activityView<AppCompatTextView>(R.id.phone_sms_login_tv_login)
    override fun getLayoutId(): Int {
        return R.layout.activity_reset_pwd_check
    }
    companion object Launcher{
        fun start(context: Context,data: BoundPhone?){
            context.startActivity(Intent(context, ResetPwdSmsCheckActivity::class.java).apply {
                // The "data" key must match the getParcelableExtra call in initViews; starting
                // without it makes that call throw.
                putExtra("data", data)
            })
        }
    }

    private lateinit var mData:BoundPhone
    private lateinit var mLoginViewModel:LoginViewModel
    private lateinit var mTimer:CountDownTimer

    override fun loadData() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The !! throws if the activity was started without a BoundPhone extra.
        mData=intent.getParcelableExtra("data")!!
        mLoginViewModel= ViewModelProviders.of(this).get(LoginViewModel::class.java)
        // Runs 60000 ms in total and ticks every 1000 ms.
        mTimer=object : CountDownTimer(60*1000,1000){
            override fun onFinish() {
                // The send button is re-enabled only here, after the full countdown has run.
                mTvSend.setText(R.string.resend)
                mTvSend.isEnabled=true
            }
            override fun onTick(millisUntilFinished: Long) {
                val resendFormat=resources.getString(R.string.sms_countdown)
                // Integer division drops the fraction, so 42500 ms left shows as 42.
                mTvSend.text= String.format(resendFormat,millisUntilFinished/1000)
                // Setting this on every tick keeps the button locked, so no second SMS can be
                // requested during the countdown.
                mTvSend.isEnabled=false
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initListeners() {
        StatusBarUtils.setLightStatusBarOff(this, mStatusBar)
        mTvCountryCode.text="+" + mData.countryCode
        mTvPhone.text=TextFormatUtils.maskMiddleChars(mData.phone)
        mIvBack.setOnClickListener {
            finish()
        }
        mTvSend.setOnClickListener {
            sendSmsCode()
        }
        mTvNext.setOnClickListener {
            verifySmsCode()
        }
        mEdtVerifyCode.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The text is not trimmed, so spaces alone enable Next; verifySmsCode then trims
                // them and returns early.
                mTvNext.isEnabled=s!!.isNotEmpty()
            }
        })
    }
    private fun verifySmsCode(){
        val smsCode=mEdtVerifyCode.text.toString().trim()
        if(TextUtils.isEmpty(smsCode)){
            return
        }
        showLoading()
        // The number is "+", then the country code, then the phone, so code 1 and phone 5551234
        // give "+15551234". The observer is bound to this activity's lifecycle.
        mLoginViewModel.checkSmsCode("+" + mData.countryCode + mData.phone,smsCode,null).observe(this, Observer {
            when(it.isSuccess){
                true->{
                    dismissLoading()
                    // The numeric country code is turned into a country object for SetPwdActivity,
                    // along with the verified code.
                    val country = CountryRepo().getCountryForCode(mData.countryCode)
                    startActivity(SetPwdActivity.newIntent(this,mData.phone,country,smsCode,null,false))
                }
                false->{
                    hideLoadingWithText(it.localizedMessage, false);
                }
            }
        })
    }
    private fun sendSmsCode(){
        showLoading()
        mLoginViewModel.sendSms("+" + mData.countryCode + mData.phone,null).observe(this, Observer {
            when(it.isSuccess){
                true->{
                    hideLoadingWithResId(R.string.sms_succeed,true)
                    // The timer starts only after a successful send, so a failed send leaves the
                    // button enabled for a retry.
                    mTimer.start()
                }
                false->{
                    hideLoadingWithText(it.localizedMessage, false);
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from updating the views after the activity is gone.
        mTimer.cancel()
    }
}
