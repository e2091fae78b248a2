/*
 * Shows the user's noble, premium, normal and special IDs, loads their state from BrightViewModel
 * and sends purchase and "use this ID" requests back through it. initViews must run first because
 * it sets the lateinit viewModel and specialIdAdapter, which initListeners and loadData read.
 * loadData calls bindNumbers, which hands each part of the response to a binder that sets
 * visibility, remaining time and a click listener for that section. A successful purchase or a
 * BalanceChangedEvent from EventBus calls loadData again, so every section is redrawn from fresh
 * server data.
 */
package com.brirovio.dd.ui.bright.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Switch
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dream.like.lite.R
import com.brirovio.dd.binding.activityView
import com.brirovio.dd.data.model.BrightNumber
import com.brirovio.dd.data.model.BrightNumberData
import com.brirovio.dd.data.model.SpecialNumber
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.event.BalanceChangedEvent
import com.brirovio.dd.data.resource.ResultCode
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.bright.adapter.SpecialIdAdapter
import com.brirovio.dd.ui.bright.dialog.OpenIdDialog
import com.brirovio.dd.ui.bright.dialog.SetSuperIdDialog
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog
import com.brirovio.dd.ui.me.noble.activity.NobleActivity
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.BrightNumberView
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.app.util.FragmentUtils
import com.brirovio.app.util.SpanUtils
import com.brirovio.app.util.StatusBarUtils
import com.brirovio.app.util.TimeUtils
import com.brirovio.app.util.ToastUtils
import com.brirovio.dd.vm.BrightViewModel
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BrightIdActivity : BaseActivity() {

    private val statusBarView: View by activityView(R.id.view_status_bar)

    private val nobleIdView by activityView<BrightNumberView>(R.id.noble_id_view)
    private val tvSuperIdTips by activityView<AppCompatTextView>(R.id.tv_super_id_tips)
    private val tvSuperIdTime by activityView<AppCompatTextView>(R.id.tv_super_id_time)
    private val tvSuperIdLock by activityView<AppCompatTextView>(R.id.tv_super_id_lock)
    private val ivSuperIdArrow by activityView<AppCompatImageView>(R.id.iv_super_id_arrow)
    private val switchSuperIdBtn by activityView<Switch>(R.id.switch_super_id_btn)

    private val superIdView by activityView<BrightNumberView>(R.id.super_id_view)
    private val tvAdvancedIdTips by activityView<AppCompatTextView>(R.id.tv_advanced_id_tips)
    private val tvAdvancedIdTime by activityView<AppCompatTextView>(R.id.tv_advanced_id_time)
    private val tvAdvancedIdBtn by activityView<AppCompatTextView>(R.id.tv_advanced_id_btn)
    private val tvAdvancedIdLock by activityView<AppCompatTextView>(R.id.tv_advanced_id_lock)
    private val ivAdvancedIdArrow by activityView<AppCompatImageView>(R.id.iv_advanced_id_arrow)
    private val switchAdvancedIdBtn by activityView<Switch>(R.id.switch_advanced_id_btn)

    private val recyclerView by activityView<RecyclerView>(R.id.rv)

    private val normalIdView by activityView<BrightNumberView>(R.id.normal_id_view)
    private val switchOrdinaryIdBtn by activityView<Switch>(R.id.switch_ordinary_id_btn)
    private val tvNormalTime by activityView<AppCompatTextView>(R.id.tv_normal_time)

    private lateinit var viewModel: BrightViewModel
    private lateinit var specialIdAdapter: SpecialIdAdapter

    /**
     * Opens this screen with a plain intent that carries no extras.
     */
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, BrightIdActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_bright_id_layout

    /**
     * Registers with EventBus here, and onDestroy unregisters it, so the registration lasts for
     * the whole life of the activity.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        viewModel = ViewModelProviders.of(this).get(BrightViewModel::class.java)
        specialIdAdapter = SpecialIdAdapter()
    }

    override fun initListeners() {
        StatusBarUtils.setLightStatusBarOff(this, statusBarView)
        findViewById<View>(R.id.back_img)?.setOnClickListener { finish() }

        findViewById<View>(R.id.iv_rule)?.apply {
            setOnClickListener {
                val ruleUrl = PageRouter.appendUserParams(UrlManager.getInstance().brightRuleUrl, "")
                WebViewDialog.newInstance(ruleUrl).show(supportFragmentManager, "bright_rule_dialog")
            }
        }

        // The three switches and each special-ID row all go through observeIdType. The type
        // strings must match the strings that observeIdType compares against.
        findViewById<View>(R.id.switch_super_id_btn)?.setOnClickListener { observeIdType("super") }
        findViewById<View>(R.id.switch_advanced_id_btn)?.setOnClickListener { observeIdType("premium") }
        findViewById<View>(R.id.switch_ordinary_id_btn)?.setOnClickListener { observeIdType("normal") }
        // Each number view gets the same type string that its switch sends, so the view and the
        // switch refer to the same ID kind.
        nobleIdView.setType("super")
        superIdView.setType("premium")
        normalIdView.setType("normal")

        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@BrightIdActivity)
            isNestedScrollingEnabled = false
            // The adapter is attached to the RecyclerView here. The child-click handler below
            // reads adapter items by position and sends that item's type to observeIdType.
            specialIdAdapter.bindToRecyclerView(this)
            //子类点击事件
            specialIdAdapter.setOnItemChildClickListener { _, _, position ->
                val specialNumber: SpecialNumber = specialIdAdapter.getItem(position) as SpecialNumber
                observeIdType(specialNumber.type)
            }
        }

    }

    /**
     * Every call shows the spinner and observes a new fetchState result. dismissLoading runs on
     * failed and null responses as well, so the spinner always clears once a response arrives.
     */
    override fun loadData() {
        showLoading()
        viewModel.fetchState().observe(this, Observer { response ->
            if (response?.isSuccess == true) {
                bindNumbers(response.data)
            }
            dismissLoading()
        })
    }

    //设置超级ID
    private fun bindNobleId(idData: BrightNumberData?) {
        // A null entry leaves this section as the previous bind left it. When modifiable is true,
        // the time is shown and the tips and lock are hidden; when it is false, the opposite
        // happens. The arrow needs both modifiable and an id of -1, while an id of -1 alone hides
        // the switch.
        idData?.let { data ->
            tvSuperIdTips.isGone = data.modifiable
            tvSuperIdTime.isGone = !data.modifiable
            tvSuperIdLock.isGone = data.modifiable
            ivSuperIdArrow.isVisible = data.modifiable && data.id == -1L
            switchSuperIdBtn.isGone = data.id == -1L

            // A validTime more than ten years ahead shows "∞". Otherwise the time left is counted
            // in milliseconds from now, so a validTime 3 days from now passes 259200000 to
            // formatDaysHours.
            val remainingTime = if (isLongValidTime(data.validTime)) "∞"
            else TimeUtils.formatDaysHours(data.validTime - System.currentTimeMillis())
            tvSuperIdTime.text = buildRemainingTimeText(remainingTime)
            nobleIdView.setId(data.id.toString())
            switchSuperIdBtn.isChecked = data.useState

            // The listener is replaced on every bind and captures this bind's data. A click
            // therefore uses the id and prices from the latest load.
            findViewById<View>(R.id.super_id_container)?.setOnClickListener {
                data.run {
                    if (modifiable) {
                        SetSuperIdDialog.newInstance(true, id, firstEdit, editPrice)
                                .showDialog(supportFragmentManager)
                    } else {
                        val dialog = ConfirmDialog2.newInstance(true)
                        this@BrightIdActivity.setTitle(getString(R.string.noble_id))
                        dialog.setMessage(getString(R.string.no_noble_tips))
                        dialog.setCancelText(getString(R.string.cancel_uc))
                        dialog.setOkText(getString(R.string.check))
                        dialog.setCancelListener(View.OnClickListener { dialog.dismissAllowingStateLoss() })
                        dialog.setOkListener(View.OnClickListener {
                            NobleActivity.start(this@BrightIdActivity)
                            dialog.dismissAllowingStateLoss()
                        })
                        dialog.show(supportFragmentManager, "noble_id_dialog")
                    }
                }
            }
        }
    }

    //设置升级ID
    private fun bindSuperId(idData: BrightNumberData?) {
        // Follows the same null and visibility rules as bindNobleId. The extra tvAdvancedIdBtn
        // appears only when the ID is modifiable and its expiry is no more than ten years away.
        idData?.let { data ->
            tvAdvancedIdTips.isGone = data.modifiable
            tvAdvancedIdTime.isGone = !data.modifiable
            tvAdvancedIdLock.isGone = data.modifiable
            tvAdvancedIdBtn.isVisible = data.modifiable && !isLongValidTime(data.validTime)
            ivAdvancedIdArrow.isVisible = data.modifiable && data.id == -1L
            switchAdvancedIdBtn.isGone = data.id == -1L

            val remainingTime = if (isLongValidTime(data.validTime)) "∞"
            else TimeUtils.formatDaysHours(data.validTime - System.currentTimeMillis())
            tvAdvancedIdTime.text = buildRemainingTimeText(remainingTime)
            superIdView.setId(data.id.toString())
            switchAdvancedIdBtn.isChecked = data.useState

            // Shows the price for a 30-day period next to a diamond icon and a lock icon.
            tvAdvancedIdLock.text = "${data.price} / 30Day"

            tvAdvancedIdLock.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_diamond_small, 0, R.drawable.ic_bright_num_id_lock, 0)

            // A modifiable ID opens the editor, passing false where the noble section passes true.
            // Otherwise the purchase dialog opens with price and keepPrice.
            findViewById<View>(R.id.advanced_id_container)?.setOnClickListener {
                data.run {
                    if (modifiable) {
                        SetSuperIdDialog.newInstance(false, id, firstEdit, editPrice)
                                .showDialog(supportFragmentManager)
                    } else {
                        val dialog = OpenIdDialog.newInstance(data.price, data.keepPrice)
                        dialog.setOnSubmitListener(View.OnClickListener {
                            startPurchaseObserving(dialog)
                        })
                        dialog.showDialog(supportFragmentManager)
                    }
                }
            }

            // Opens the same purchase dialog with a third argument of true. Both dialogs send
            // their submit to startPurchaseObserving.
            findViewById<View>(R.id.tv_advanced_id_btn)?.setOnClickListener {
                data.run {
                    val dialog = OpenIdDialog.newInstance(data.price, data.keepPrice, true)
                    dialog.setOnSubmitListener(View.OnClickListener {
                        startPurchaseObserving(dialog)
                    })
                    dialog.showDialog(supportFragmentManager)
                }
            }
        }
    }

    /**
     * A null response body changes nothing. Otherwise the four binders run one after another, and
     * each one skips a null part on its own.
     */
    private fun bindNumbers(data: BrightNumber?) {
        data?.let {
            bindNobleId(it.nobleId)
            bindSuperId(it.superId)
            bindNormalId(it.normalId)
            bindSpecialIds(it.specialIdList)
        }
    }

    /**
     * Sets only the label, the id and the switch here. No expiry value is shown for the normal ID.
     */
    private fun bindNormalId(idData: BrightNumberData?) {
        idData?.let { data ->
            tvNormalTime.text = "${getString(R.string.time_remaining)}:"
            normalIdView.setId(data.id.toString())
            switchOrdinaryIdBtn.isChecked = data.useState
        }
    }

    /**
     * A null list keeps the adapter's previous rows, while an empty list clears them.
     */
    private fun bindSpecialIds(array: List<SpecialNumber?>?) {
        array?.let {
            specialIdAdapter.setNewData(it)
        }
    }

    /**
     * Returns true only when validTime, in epoch milliseconds, is strictly later than now plus ten
     * calendar years.
     */
    private fun isLongValidTime(validTime: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.add(Calendar.YEAR, 10)
        return validTime > calendar.time.time
    }

    /**
     * Adds the time after the localized "time remaining" label and a full-width colon. colorSpan
     * then colors just the time part of the string.
     */
    private fun buildRemainingTimeText(time: String): CharSequence {
        val remainingTime = String.format("${getString(R.string.time_remaining)}： %s", time)
        return SpanUtils.colorSpan(remainingTime, time, Color.parseColor("#FF4E83"))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Created on first need and then kept, so repeated balance failures reuse one dialog instance.
     */
    private var diamondDialog: DiamondInsufficientDialog? = null

    private fun showDiamondInsufficientDialog() {
        if (diamondDialog == null) {
            val diamondDialog = DiamondInsufficientDialog()
            diamondDialog.setCancelListener {
                diamondDialog.dismissAllowingStateLoss()
            }
            diamondDialog.setRechargeListener {
                diamondDialog.dismissAllowingStateLoss()
                diamondDialog.startActivity(WalletActivity.createIntent(diamondDialog.context, false))
            }
            this.diamondDialog = diamondDialog
        }
        // The isAdded check stops a second show while the dialog is already attached, for example
        // after several failed purchases in a row.
        diamondDialog?.let {
            if (!it.isAdded) {
                it.show(supportFragmentManager, "diamondInsufficientDialog")
            }
        }
    }

    /**
     * On success, the screen reloads and the purchase dialog closes. On an F_BALANCE code, the
     * purchase dialog stays open and the diamond dialog is shown on top of it. Any non-null result
     * clears the spinner and toasts its localizedMessage, whether it succeeded or failed.
     */
    private fun startPurchaseObserving(dialog: OpenIdDialog) {
        showLoading()
        viewModel.buySuperId().observe(this, Observer {
            it?.run {
                if (isSuccess) {
                    loadData()
                    dialog.dismissAllowingStateLoss()
                } else if (code == ResultCode.F_BALANCE) {
                    showDiamondInsufficientDialog()
                }
                dismissLoading()
                ToastUtils.showShortText(localizedMessage)
            }
        })
    }

    /**
     * Only a successful response changes the UI. It then checks the one switch whose type matches
     * and unchecks the rest, so a special-ID type unchecks all three switches. The adapter is told
     * the new type so it can update its rows.
     */
    private fun observeIdType(type: String) {
        viewModel.useType(type)
                .observe(this, Observer {
                    it?.run {
                        if (it.isSuccess) {
                            switchSuperIdBtn.isChecked = type.contentEquals("super")
                            switchAdvancedIdBtn.isChecked = type.contentEquals("premium")
                            switchOrdinaryIdBtn.isChecked = type.contentEquals("normal")
                            specialIdAdapter.updateUseState(type) //更新特殊ID是否使用状态
                        }
                    }
                })
    }

    /**
     * Runs on the main thread because it touches fragments and views. It closes every dialog shown
     * through supportFragmentManager before reloading, so no dialog keeps showing prices or
     * balances from before the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBrightSetEvent(event: BalanceChangedEvent) {
        FragmentUtils.dismissAllDialogs(supportFragmentManager)
        loadData()
    }

}
