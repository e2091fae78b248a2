/*
 * Base for the dress-up screens. It shows the user's balances through an account observer that
 * each subclass supplies, and it reacts to purchase events posted on EventBus. The activity
 * registers with EventBus in initViews and unregisters in onDestroy, so it receives events only
 * between those two calls. Purchase-success and cancel events open dialogs only while the screen
 * is in the foreground, which isResumed tracks.
 */
package com.brirovio.dd.ui.me.dressup.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.data.model.Account
import com.brirovio.dd.data.model.DressUpList
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.event.BuySuccessEvent
import com.brirovio.dd.event.DressUpWrapper
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.dressup.dialog.DressBuySuccessDialog
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.ui.webview.WebViewActivity
import com.brirovio.dd.vm.UserViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseDressUpActivity : BaseActivity() {
	protected lateinit var mUserViewModel: UserViewModel
	/**
	 * Set true in onResume and false in onPause. An event that arrives while another screen is on
	 * top therefore opens no dialog here.
	 */
	private var isResumed = false
	private fun showBuySuccessDialog(data: DressUpList, quantity: Int) {
		DressBuySuccessDialog(data, quantity).show(supportFragmentManager, "success_dialog")
	}

	abstract fun showDressInfo(data: DressUpList)

	protected fun openTaskCenter() {
		startActivity(
			WebViewActivity.newIntent(
				this,
				PageRouter.appendUserParams(
					UrlManager.getInstance().taskCenterUrl, ""
				)
			)
		)
	}

	protected fun openWallet() {
		startActivity(WalletActivity.createIntent(this, false))
	}

	protected fun openBackpack() {
		DressUpBackpackActivity.start(this)
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun buySuccess(event: BuySuccessEvent) {
		// Observes the account again after a purchase so the balances can update. Each call
		// attaches a new observer from createAccountObserver.
		observeAccount()
		if (isResumed) {
			showBuySuccessDialog(event.data, event.quantity)
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun cancelBuy(event: DressUpWrapper) {
		if (isResumed) {
			showDressInfo(event.data)
		}
	}

	override fun loadData() {
		observeAccount()
	}

	override fun initViews(savedInstanceState: Bundle?) {
		mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
		// A subclass that overrides initViews must call super here, or it never receives events.
		EventBus.getDefault().register(this)
	}

	override fun onDestroy() {
		super.onDestroy()
		EventBus.getDefault().unregister(this)
	}

	private fun observeAccount() {
		mUserViewModel.account.observe(this, createAccountObserver())
	}

	abstract fun createAccountObserver(): Observer<ApiResponse<Account>>

	override fun onPause() {
		super.onPause()
		isResumed = false
	}

	override fun onResume() {
		super.onResume()
		isResumed = true
	}
}
