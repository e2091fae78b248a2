/*
 * Shows whether a phone number is bound to the account and offers binding or a password change to
 * match. loadData asks UserViewModel.checkBindPhone2 and sends the response to handlePhoneState,
 * which toggles the phone, bind, tips and change-password views. The activity listens on EventBus
 * for BindPhoneEvent so the screen reloads after a bind finishes elsewhere. It registers in
 * initViews and unregisters in onDestroy.
 */
package com.brirovio.dd.ui.me.setting.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import com.dream.like.lite.R
import com.brirovio.app.util.StatusBarUtils
import com.brirovio.app.util.ToastUtils
import com.brirovio.app.util.TextFormatUtils
import com.brirovio.dd.binding.activityView
import com.brirovio.dd.data.model.BoundPhone
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.data.resource.ResultCode
import com.brirovio.dd.event.BindPhoneEvent
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.login.activity.PhoneSMSActivity
import com.brirovio.dd.vm.UserViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountSecurityActivity : BaseActivity() {

    /**
     * Holds the last successful lookup result and is handed on to the password reset screen. It
     * stays null until a load succeeds.
     */
    private var boundPhone: BoundPhone? = null

    private val tvPhone: AppCompatTextView by activityView(R.id.tv_phone)
    private val tvBind: AppCompatTextView by activityView(R.id.bound_tv)
    private val tvChangePwd: AppCompatTextView by activityView(R.id.tv_change_pwd)
    private val tvTips: AppCompatTextView by activityView(R.id.tips_tv)

    private lateinit var userViewModel: UserViewModel


    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AccountSecurityActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_security_layout
    }

    override fun initViews(bundle: Bundle?) {
        // Must be paired with the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this)
        userViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
    }

    override fun initListeners() {
        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.title_rl))
        findViewById<View>(R.id.bound_tv)?.setOnClickListener {
            startActivity(PhoneSMSActivity.createIntent(this, 4))
        }
        findViewById<View>(R.id.tv_change_pwd)?.setOnClickListener {
            // boundPhone may still be null here if loading has not finished or has failed.
            ResetPwdSmsCheckActivity.start(this, boundPhone)
        }
        findViewById<View>(R.id.back_img)?.setOnClickListener {
            finish()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so loadData and its view updates run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun bindPhoneSuccess(event: BindPhoneEvent) {
        loadData()
    }

    @SuppressLint("SetTextI18n")
    override fun loadData() {
        showLoading()
        // The observer is tied to this activity's lifecycle, and each call adds a new observer on
        // the returned LiveData.
        userViewModel.checkBindPhone2().observe(this) {
            handlePhoneState(it)
        }
    }

    /**
     * Every branch ends by calling dismissLoading, which balances the showLoading in loadData.
     */
    private fun handlePhoneState(response: ApiResponse<BoundPhone>) {
        if (response.isSuccess) {
            boundPhone = response.data
            // Re-enables the bind button, which an earlier permission failure may have disabled.
            tvBind.isEnabled = true
            // A number counts as bound only when both the phone and the country code are
            // non-empty. For country code "1" the label reads "+1 " followed by the masked phone.
            if (boundPhone != null && !TextUtils.isEmpty(boundPhone?.phone) && !TextUtils.isEmpty(boundPhone?.countryCode)) {
                tvTips.visibility = View.GONE
                tvBind.visibility = View.GONE
                tvPhone.visibility = View.VISIBLE
                tvPhone.text =
                        "+${boundPhone!!.countryCode} ${TextFormatUtils.maskMiddleChars(boundPhone!!.phone)}"
                tvChangePwd.visibility = View.VISIBLE
            } else {
                tvBind.visibility = View.VISIBLE
                tvTips.visibility = View.VISIBLE
                tvTips.text = resources.getText(R.string.registered_device_tips)
                tvBind.setTextColor(resources.getColor(R.color.t_262529))
                tvChangePwd.visibility = View.GONE
            }
        } else if (response.code == ResultCode.F_PERMISSION) {
            tvBind.visibility = View.VISIBLE
            tvBind.isEnabled = false
            tvBind.setTextColor(resources.getColor(R.color.white))
            tvTips.visibility = View.VISIBLE
            tvTips.text = resources.getText(R.string.unregistered_device_tips)
            tvChangePwd.visibility = View.GONE
        } else {
            // Other failures only show a toast and leave the views as they were.
            ToastUtils.showShortText(response.localizedMessage)
        }
        dismissLoading()
    }


}
