/*
 * Shows a bottom-anchored dialog in which the user picks a red pack type (normal or full) and then
 * either a preset price on page 0 or a typed amount and count on page 1, and sends the red pack
 * for the user id passed in the arguments. bindViews reads titles and fragments, which only
 * initData assigns, so initData must run first. onResume fetches prices, which fill the preset
 * page and the balance label, and the radio group switches which price list that page shows. A
 * send that fails for lack of balance opens a diamond-insufficient dialog that can lead to the
 * wallet.
 */
package com.brirovio.dd.ui.live.dialog.rp

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dream.like.lite.R
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.brirovio.dd.data.model.RedPackPrice
import com.brirovio.dd.data.model.RedPackPriceInfo
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.data.resource.ResultCode
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.activity.rp.RedPackRecordActivity
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog
import com.brirovio.dd.ui.live.fragment.rp.CustomRedPackFragment
import com.brirovio.dd.ui.live.fragment.rp.NormalRedPackFragment
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog
import com.brirovio.dd.ui.rank.adapter.RankSubTabAdapter
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.app.util.KeyboardHeightHelper
import com.brirovio.app.util.KeyboardUtil
import com.brirovio.app.util.TextFormatUtils
import com.brirovio.app.util.ToastUtils
import com.brirovio.dd.vm.RedPackViewModel

/**
 * The give red pack dialog
 *
 */
class GiveRedPackDialog : BaseDialog() {

    /**
     * Created on first use. It is attached in initData and detached in onDestroyView, so its
     * keyboard callbacks last only as long as the view.
     */
    private val helper by lazy { KeyboardHeightHelper() }
    private lateinit var rootView: View
    private lateinit var ivHistory: AppCompatImageView
    private lateinit var ivRule: AppCompatImageView
    private lateinit var typeGroup: RadioGroup
    private lateinit var tabLayout: SegmentTabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var normalFragment: NormalRedPackFragment
    private lateinit var customFragment: CustomRedPackFragment
    private lateinit var titles: Array<String>
    private lateinit var fragments: List<BaseFragment>
    /**
     * Stays 0 when the dialog was built without arguments, because initData only reads "user_id"
     * from a non-null bundle.
     */
    private var userId: Long = 0
    private lateinit var tvSendRp: AppCompatTextView
    private lateinit var tvDiamonds: AppCompatTextView
    private lateinit var tvRecharge: AppCompatTextView
    /**
     * Null until the first successful price fetch. While it is null, switching the radio type
     * leaves the preset page unchanged.
     */
    private var redPackPrice: RedPackPrice? = null
    /**
     * count and amount are overwritten on every send tap before they are passed to the view model,
     * so they hold no state between taps.
     */
    private var count: Long = 0
    private var amount: Long = 0
    /**
     * Built only on the first balance failure and then reused, with its listeners set once.
     */
    private lateinit var diamondDialog: DiamondInsufficientDialog
    private lateinit var viewModel: RedPackViewModel
    override fun getLayoutId(): Int {
        return R.layout.dialog_give_red_pack_layout
    }

    /**
     * Left empty because the listeners need bound views; bindListeners is called at the end of
     * bindViews instead.
     */
    override fun setupListeners() {
    }

    /**
     * Requires every view field to be assigned already, so it may only run after the findViewById
     * calls in bindViews.
     */
    private fun bindListeners() {
        typeGroup.setOnCheckedChangeListener { group, checkedId ->
            onRedPackTypeChanged(group, checkedId)
        }
        ivHistory.setOnClickListener {
            RedPackRecordActivity.start(context!!)
        }
        ivRule.setOnClickListener {
            WebViewDialog
                .newInstance(PageRouter.appendUserParams(UrlManager.getInstance().redPackRuleUrl, "") + "&height=5&width=4")
                .show(childFragmentManager, "red_pack_rule")
        }
        tvRecharge.setOnClickListener {
            val dialog = WalletDialog.newInstance(false)
            dialog.showDialog(childFragmentManager)
        }
        tvSendRp.setOnClickListener {
            // Page 0 is normalFragment and page 1 is customFragment, matching the order of the
            // fragments list built in initData.
            if (viewPager.currentItem == 0) {
                val priceInfo = normalFragment.selectedPrice
                amount = priceInfo?.amount ?: 0L
                count = priceInfo?.count ?: 0L
                // If nothing is selected, amount and count are set to zero. A
                // zero in either blocks the request.
                if (amount == 0L || count == 0L) {
                    ToastUtils.showShortText(resources.getString(R.string.pls_enter_red_envelope_number))
                    return@setOnClickListener
                }
            } else {
                // On the custom page the minimums depend on the type: normal needs count at least
                // 5 and amount at least 5000, and full needs at least 30 and 80000. The count is
                // checked first. For example, normal with count 10 and amount 4000 passes the
                // count check and then fails on the diamonds message, while count 3 and amount
                // 4000 shows only the number message.
                amount = customFragment.amount
                count = customFragment.number
                if (getRedPackType() == "normal") {
                    if (count < 5) {
                        ToastUtils.showShortText(resources.getString(R.string.pls_enter_red_envelope_number))
                        return@setOnClickListener
                    }
                    if (amount < 5000) {
                        ToastUtils.showShortText(resources.getString(R.string.pls_enter_red_envelope_diamonds))
                        return@setOnClickListener
                    }
                } else {
                    if (count < 30) {
                        ToastUtils.showShortText(resources.getString(R.string.pls_enter_red_envelope_number))
                        return@setOnClickListener
                    }
                    if (amount < 80000) {
                        ToastUtils.showShortText(resources.getString(R.string.pls_enter_red_envelope_diamonds))
                        return@setOnClickListener
                    }
                }
            }
            // The button is disabled before the request so that repeated taps cannot send several
            // red packs while one is pending.
            it.isEnabled = false
            val liveData = viewModel.sendRedPack(userId, getRedPackType(), amount, count)
            // The observer is bound to the dialog's lifecycle, so a response arriving after
            // destruction is not delivered.
            liveData.observe(this, Observer<ApiResponse<Any>> { apiResult ->
                apiResult?.let {
                    if (it.isSuccess) {
                        dismissAllowingStateLoss()
                    } else {
                        // Only the balance code opens the extra dialog. Any other failure just
                        // falls through to the toast.
                        if (it.code == ResultCode.F_BALANCE) {
                            // not enough diamond,
                            showDiamondInsufficientDialog()
                        }
                    }
                    // Runs on both success and failure and shows the response's own message.
                    ToastUtils.showShortText(it.localizedMessage)
                }
                // Here `it` is the clicked view, not the ApiResponse, because the Observer lambda
                // names its parameter apiResult. The button is enabled again on success or
                // failure.
                it.isEnabled = true
            })
        }
    }

    companion object {
        /**
         * construct a new give red pack dialog.
         *
         * @param userId the user id.
         * @return the red pack dialog.
         */
        fun newInstance(userId: Long): GiveRedPackDialog {
            // The key "user_id" must match the one initData reads, or userId stays 0.
            val bundle = Bundle()
            bundle.putLong("user_id", userId)
            val dialog = GiveRedPackDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun bindViews(view: View) {
        rootView = view
        ivHistory = view.findViewById(R.id.iv_history)
        ivRule = view.findViewById(R.id.iv_rule)
        typeGroup = view.findViewById(R.id.rg_type)
        val rbNormal = view.findViewById<RadioButton>(R.id.rb_normal_red_pack)
        val rbFull = view.findViewById<RadioButton>(R.id.rb_full_red_pack)
        tabLayout = view.findViewById(R.id.tab_re_spec)
        viewPager = view.findViewById(R.id.vp)
        val tvTips = view.findViewById<AppCompatTextView>(R.id.tv_tips)
        tvSendRp = view.findViewById(R.id.tv_send_rp)
        tvDiamonds = view.findViewById(R.id.tv_diamonds)
        tvRecharge = view.findViewById(R.id.tv_recharge)
        tabLayout.setTabData(titles)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The tab listener drives the pager, and onPageSelected drives the tab back, so
                // tapping a tab and swiping both keep the two in step.
                viewPager.setCurrentItem(position)
                // Returning to page 0 hides the keyboard using the custom fragment's view, since
                // that page is where amounts are typed.
                if (position == 0) {
                    // 隐藏键盘
                    KeyboardUtil.hideKeyboard(context, customFragment.view)
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })
        viewPager.adapter = RankSubTabAdapter(childFragmentManager, fragments)
        // With the limit equal to the page count (2), both pages stay alive, so the direct calls
        // on normalFragment and customFragment reach pages that still exist.
        viewPager.offscreenPageLimit = titles.size
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                tabLayout.currentTab = position
                if (position == 0) {
                    // 隐藏键盘
                    KeyboardUtil.hideKeyboard(context, customFragment.view)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        bindListeners()

    }

    /**
     * The group and checkedId arguments are not used; the type is read back from typeGroup through
     * getRedPackType.
     */
    private fun onRedPackTypeChanged(group: RadioGroup, checkedId: Int) {
        // The custom page is told the new type so that its own input matches the minimums checked
        // on send.
        customFragment.setType(getRedPackType())
        val priceList: List<RedPackPriceInfo>?
        if (getRedPackType() == "normal") {
            priceList = redPackPrice?.normal
        } else {
            priceList = redPackPrice?.full
        }
        // A null list, whether prices have not loaded yet or the list is absent, leaves the preset
        // page showing its previous data.
        priceList?.let {
            normalFragment.setData(it)
        }
    }

    /**
     * Any checked id other than the normal button maps to "full", including -1, which RadioGroup
     * reports when nothing is checked.
     */
    private fun getRedPackType(): String {
        return if (R.id.rb_normal_red_pack == typeGroup.checkedRadioButtonId) {
            "normal"
        } else {
            "full"
        }
    }

    override fun initData(bundle: Bundle?) {
        arguments?.let {
            userId = it.getLong("user_id")
        }
        // The view model is scoped to this dialog, so the send and price requests share one
        // instance for its lifetime.
        viewModel = ViewModelProviders.of(this).get(RedPackViewModel::class.java)
        titles = arrayOf(getString(R.string._default), getString(R.string.customize))
        normalFragment = NormalRedPackFragment.newInstance()
        customFragment = CustomRedPackFragment.newInstance()
        fragments = arrayListOf(normalFragment, customFragment)
        // While the keyboard is up, a tap on the root view hides it. Once the keyboard is hidden,
        // that listener is replaced by an empty one. Both callbacks use rootView, so they depend
        // on bindViews having run.
        helper.attach(activity, object : KeyboardHeightHelper.KeyboardListener {
            override fun onKeyboardHeightChanged(height: Int) {
                rootView.setOnClickListener {
                    hideCustomFragmentKeyboard()
                }
            }

            override fun onKeyboardHidden() {
                rootView.setOnClickListener {

                }
            }
        })
    }

    private fun showDiamondInsufficientDialog() {
        // The lateinit check makes creation lazy, so later balance failures reuse the same dialog
        // and its listeners.
        if (!::diamondDialog.isInitialized) {
            diamondDialog = DiamondInsufficientDialog()
            diamondDialog.setCancelListener(View.OnClickListener {
                onDiamondDialogCancel(it)
            })
            diamondDialog.setRechargeListener(View.OnClickListener {
                onDiamondDialogRecharge(it)
            })
        }
        // Skips show when the dialog is already added, so repeated balance failures do not open
        // more copies.
        if (!diamondDialog.isAdded) {
            diamondDialog.show(childFragmentManager, "diamondInsufficientDialog")
        }
    }

    private fun onPriceLoaded(result: ApiResponse<RedPackPrice>?) {
        // A null or failed result is ignored, so the earlier prices and balance stay on screen.
        if (result?.isSuccess == true) {
            val price = result.data as RedPackPrice
            redPackPrice = price
            normalFragment.setData(price.normal)
            // The balance is converted to a string and formatted with thousands grouping before it
            // is displayed.
            tvDiamonds.text = TextFormatUtils.formatThousands(price.balance.toString())
        }
    }

    private fun onDiamondDialogCancel(v: View) {
        diamondDialog.dismissAllowingStateLoss()
    }

    /**
     * Closes the insufficient-balance dialog first and then opens the wallet, so the two are not
     * stacked.
     */
    private fun onDiamondDialogRecharge(v: View) {
        diamondDialog.dismissAllowingStateLoss()
        val dialog = WalletDialog.newInstance(false)
        dialog.showDialog(childFragmentManager)
    }

    private fun hideCustomFragmentKeyboard() {
        KeyboardUtil.hideKeyboard(context, customFragment.view)
    }

    override fun getDialogStyle(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * Runs on every resume, so the balance and prices refresh after returning from the record
     * activity or the wallet.
     */
    override fun onResume() {
        super.onResume()
        val liveData = viewModel.fetchRedPackPrice()
        liveData.observe(this, Observer<ApiResponse<RedPackPrice>> { result ->
            onPriceLoaded(result)
        })
    }

    /**
     * Pairs with the attach in initData; without it the helper would keep calling a listener that
     * holds the destroyed rootView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        helper.detach()
    }
}
