/*
 * Shows the noble membership screen: a horizontal strip of noble-level tabs, a three-column grid
 * of equities, and a bottom panel that is either a purchase offer or the user's level progress.
 * loadData starts the view-model requests, and LiveData observers fill the two adapters.
 * nobleInfoObserver stores the returned info and picks bindUnownedInfo or bindOwnedInfo depending
 * on whether it carries a level name. Both paths call selectTab, which sets the `noble` field that
 * the grid click handler and badge image depend on. layoutManager is assigned only in setupTabs,
 * so bindOwnedInfo relies on initListeners having run first.
 */
package com.brirovio.dd.ui.me.noble.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewTreeObserver
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dream.like.lite.R
import com.brirovio.app.util.ClickUtil
import com.brirovio.app.util.DimenUtils
import com.brirovio.app.util.StatusBarUtils
import com.brirovio.app.util.TimeUtils
import com.brirovio.app.util.ToastUtils
import com.brirovio.dd.binding.activityView
import com.brirovio.dd.binding.formatNumber
import com.brirovio.dd.data.model.Noble
import com.brirovio.dd.data.model.NobleInfo
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.data.resource.ResultCode
import com.brirovio.dd.event.NobleRefreshEvent
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.bright.activity.BrightIdActivity
import com.brirovio.dd.ui.home.CenterLayoutManager
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog
import com.brirovio.dd.ui.me.noble.adapter.NobleAdapter
import com.brirovio.dd.ui.me.noble.adapter.NobleTabAdapter
import com.brirovio.dd.ui.me.noble.dialog.EquityDialog
import com.brirovio.dd.ui.me.noble.dialog.NobleCustomerTitleDialog
import com.brirovio.dd.ui.me.noble.dialog.NobleRemainingTimeDialog
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.ui.msg.ChatListBuilder
import com.brirovio.dd.ui.webview.WebViewActivity
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.ui.widget.GradientTextView
import com.brirovio.dd.ui.widget.LinearItemDecoration
import com.brirovio.dd.vm.NobleViewModel
import org.greenrobot.eventbus.EventBus

class NobleActivity : BaseActivity() {
    private val statusBarView: View by activityView(R.id.view_status_bar)
    private val rvTab: RecyclerView by activityView(R.id.rv_tab)
    private val ivBadger: AppCompatImageView by activityView(R.id.iv_badger)
    private val tvLevelTime: AppCompatTextView by activityView(R.id.tv_level_time)
    private val tvTime: AppCompatTextView by activityView(R.id.tv_time)
    private val llTime: LinearLayoutCompat by activityView(R.id.ll_time)
    private val tvEquity: AppCompatTextView by activityView(R.id.tv_equity)
    private val rv: RecyclerView by activityView(R.id.rv)
    private val rlOpenContainer: RelativeLayout by activityView(R.id.rl_open_container)
    private val tvOpenTitle: AppCompatTextView by activityView(R.id.tv_open_title)
    private val tvOpenPrice: AppCompatTextView by activityView(R.id.tv_open_price)
    private val tvOpenTime: AppCompatTextView by activityView(R.id.tv_open_time)
    private val tvOpenBtn: AppCompatTextView by activityView(R.id.tv_open_btn)
    private val clLevelContainer: ConstraintLayout by activityView(R.id.cl_level_container)
    private val llHaveEquityContainer: LinearLayoutCompat by activityView(R.id.ll_have_equity_container)
    private val ivLevelArrow: AppCompatImageView by activityView(R.id.iv_level_arrow)
    private val tvHideIdentity: GradientTextView by activityView(R.id.tv_hide_identity)
    private val tvCustomService: GradientTextView by activityView(R.id.tv_custom_service)
    private val tvCustomTitle: GradientTextView by activityView(R.id.tv_custom_title)
    private val tvBright: GradientTextView by activityView(R.id.tv_bright)
    private val tvNobleLevelName: GradientTextView by activityView(R.id.tv_noble_level_name)
    private val tvTotalExp: AppCompatTextView by activityView(R.id.tv_total_exp)
    private val tvCurrentExp: AppCompatTextView by activityView(R.id.tv_current_exp)
    private val progressLevel: ProgressBar by activityView(R.id.progress_level)
    private val tvNextLevelDesc: AppCompatTextView by activityView(R.id.tv_next_level_desc)
    private val tvRelegationExp: AppCompatTextView by activityView(R.id.tv_relegation_exp)

    private lateinit var tabAdapter: NobleTabAdapter
    private lateinit var adapter: NobleAdapter
    private lateinit var viewModel: NobleViewModel
    /**
     * Tab currently selected, written only by selectTab; stays null until tabAdapter.selectTab
     * returns an item, and while null, taps on enabled equities do nothing.
     */
    private var noble: Noble? = null
    private lateinit var layoutManager: CenterLayoutManager

    /**
     * Last successful info from fetchNobleInfo2. showOpenNobleDialog does nothing while it is
     * null, and showRemainingTime dereferences it with !!.
     */
    private var nobleInfo: NobleInfo? = null

    override fun getLayoutId(): Int = R.layout.activity_noble_layout

    override fun initViews(bundle: Bundle?) {
        tabAdapter = NobleTabAdapter()
        adapter = NobleAdapter()
        viewModel = NobleViewModel()
        // Both observers are tied to this activity's lifecycle, and each emission replaces the
        // adapter's whole data set.
        viewModel.nobleList.observe(this) { tabAdapter.setNewData(it) }
        viewModel.nobleEquityList.observe(this) { adapter.setNewData(it) }
    }

    override fun initListeners() {
        StatusBarUtils.setLightStatusBarOff(this, statusBarView)
        tvNobleLevelName.setGilroyTypeface()
        setupTabs()
        setupRecyclerView()
        bindClickListeners()
    }

    override fun loadData() {
        // The loading indicator shown here is dismissed by nobleInfoObserver only once a non-null
        // response arrives.
        showLoading()
        viewModel.refreshNobles()
        viewModel.refreshNobleEquities()
        observeNobleInfo()
        observeMystery()
        // Shows the purchase panel before any info is known and sizes the grid padding for it;
        // bindOwnedInfo hides it again for owners.
        showOpenContainer()
    }

    @SuppressLint("SetTextI18n")
    private fun bindUnownedInfo(info: NobleInfo?) {
        rlOpenContainer.visibility = VISIBLE
        clLevelContainer.visibility = GONE
        tvOpenTime.text = "/${info?.days}day"
        tvOpenPrice.text = "${info?.price}"
        selectTab(Noble.Level.noble1.code)
    }

    @SuppressLint("SetTextI18n")
    private fun bindOwnedInfo(info: NobleInfo) {
        // Enum valueOf throws IllegalArgumentException when the name matches no Noble.Level
        // constant, so an unknown level name from the server ends this bind with an exception.
        val level = Noble.Level.valueOf(info.name)
        tvNobleLevelName.setText(level.id)
        tvCurrentExp.text = info.value.formatNumber()
        // A nextValue of zero or less is treated as the top level, and progress is then measured
        // against keepValue. For example, value 3000 and keepValue 5000 give 60. The toFloat call
        // keeps the division from truncating to 0.
        if (info.nextValue <= 0) {
            tvTotalExp.text = "/∞"
            progressLevel.progress = ((info.value.toFloat() / info.keepValue) * 100).toInt()
            tvNextLevelDesc.text = resources.getString(R.string.noble_highest_level)
        } else {
            tvTotalExp.text = "/${info.nextValue.formatNumber()}"
            // For example, value 3000 and nextValue 10000 give progress 30, and the description
            // reports 7000 still needed.
            progressLevel.progress = ((info.value.toFloat() / info.nextValue) * 100).toInt()
            tvNextLevelDesc.text = String.format(
                resources.getString(R.string.upgrade_need_exp),
                (info.nextValue - info.value).formatNumber()
            )
        }
        // Shows the experience needed to keep the current level, followed by a localized suffix.
        tvRelegationExp.text = "${info.keepValue.formatNumber()} ${resources.getString(R.string.status_extension)}"
        rlOpenContainer.visibility = GONE
        clLevelContainer.visibility = VISIBLE
        // Passes milliseconds left until expiry. showRemainingTime reads nobleInfo, which the
        // observer assigns before calling this method.
        showRemainingTime(info.expire - System.currentTimeMillis())
        // The level code is used directly as the tab adapter position, both for selection and for
        // the scroll target.
        val selection = Noble.Level.valueOf(info.name).code
        selectTab(selection)
        layoutManager.smoothScrollToPosition(rvTab, RecyclerView.State(), selection)
        // Only noble7 and noble8 show the privilege entries and the arrow. noble7 leaves
        // tvHideIdentity and tvBright at whatever visibility they already had.
        if (Noble.Level.noble7 == level) {
            tvCustomService.visibility = VISIBLE
            tvCustomTitle.visibility = VISIBLE
            ivLevelArrow.visibility = VISIBLE
            // Passing the arrow's current state toggles it. On a first bind it is unselected, so
            // the privilege container becomes visible.
            setEquityCollapsed(ivLevelArrow.isSelected)
        } else if (Noble.Level.noble8 == level) {
            tvCustomService.visibility = VISIBLE
            tvHideIdentity.visibility = VISIBLE
            tvCustomTitle.visibility = VISIBLE
            tvBright.visibility = VISIBLE
            ivLevelArrow.visibility = VISIBLE
            setEquityCollapsed(ivLevelArrow.isSelected)
        } else {
            tvCustomService.visibility = GONE
            tvHideIdentity.visibility = GONE
            tvCustomTitle.visibility = GONE
            tvBright.visibility = GONE
            ivLevelArrow.visibility = GONE
        }
    }

    /**
     * Ignores both arguments and always applies the same transparent, non-light status bar
     * setting.
     */
    override fun setStatusBarColor(color: Int, isLight: Boolean) {
        StatusBarUtils.setTransparentStatusBar(this)
        StatusBarUtils.setLightStatusBar(this, false)
    }

    private fun bindClickListeners() {
        // Each lookup uses a safe call, so a listener is simply not attached if its id is missing
        // from the layout.
        findViewById<View>(R.id.iv_back)?.setOnClickListener { finish() }

        findViewById<View>(R.id.iv_rule)?.setOnClickListener { showRuleDialog() }

        findViewById<View>(R.id.tv_open_btn)?.setOnClickListener { showOpenNobleDialog() }
        // Passing the current selection makes each tap flip the privilege container between shown
        // and hidden.
        findViewById<View>(R.id.iv_level_arrow)?.setOnClickListener {
            setEquityCollapsed(ivLevelArrow.isSelected)
        }
        findViewById<View>(R.id.tv_hide_identity)?.setOnClickListener { toggleMystery() }
        findViewById<View>(R.id.tv_custom_service)?.setOnClickListener {
            openCustomerService()
        }
        findViewById<View>(R.id.tv_custom_title)?.setOnClickListener { NobleCustomerTitleDialog.newInstance().showDialog(supportFragmentManager) }
        findViewById<View>(R.id.tv_bright)?.setOnClickListener { BrightIdActivity.start(this) }
        findViewById<View>(R.id.tv_time)?.setOnClickListener { showRemainingTimeDialog() }
        findViewById<View>(R.id.iv_rank)?.setOnClickListener { NobleRankActivity.start(this) }
    }

    private fun setupTabs() {
        layoutManager = CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvTab.layoutManager = layoutManager
        // Adds 8dp of horizontal spacing between tabs.
        rvTab.addItemDecoration(LinearItemDecoration(this, RecyclerView.HORIZONTAL, DimenUtils.dp2px(8), 0))
        tabAdapter.bindToRecyclerView(rvTab)
        // A tab tap rebinds the grid's enabled count and badge through selectTab, then scrolls the
        // strip to that position.
        tabAdapter.setOnItemClickListener { _, _, position ->
            selectTab(position)
            layoutManager.smoothScrollToPosition(rvTab, RecyclerView.State(), position)
        }
    }

    private fun setupRecyclerView() {
        rv.layoutManager = GridLayoutManager(this, 3)
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemClickListener { _, _, position ->
            if (ClickUtil.isFastClick(rv)) return@setOnItemClickListener
            adapter.getItem(position)?.let { equity ->
                if (equity.isEnable) {
                    // noble is set by selectTab. A grid tap before any tab has been selected is
                    // ignored here.
                    noble?.let { selected ->
                        EquityDialog.newInstance(equity, selected.nobleName).showDialog(supportFragmentManager)
                    }
                } else {
                    // Equities that are not enabled only show a "stay tuned" toast.
                    ToastUtils.showShortText(resources.getString(R.string.stay_tuned))
                }
            }
        }
    }

    private fun observeMystery() {
        // Only a successful response updates the toggle. A failed or null response leaves its
        // current selected state as it is.
        viewModel.fetchMysteryState2().observe(this) { response ->
            if (response?.isSuccess() == true) {
                tvHideIdentity.isSelected = response.data.isOn()
            }
        }
    }

    private fun toggleMystery() {
        // Requests the opposite of the currently shown state. The view changes only after the
        // server confirms.
        setMysteryOn(!tvHideIdentity.isSelected)
    }

    private fun showRuleDialog() {
        val url = UrlManager.getInstance().nobleRuleUrl
        // Loads the rule page with user parameters appended, inside a dialog rather than a
        // separate activity.
        WebViewDialog.newInstance(PageRouter.appendUserParams(url, "")).show(supportFragmentManager, "noble_rule_dialog")
    }

    /**
     * The toggle state, the confirmation dialog and the UserManager cache change only on success.
     * Loading is dismissed for every emission, including null or failed ones.
     */
    private fun setMysteryOn(isOn: Boolean) {
        showLoading()
        viewModel.setMystery2(isOn).observe(this) {
            if (it?.isSuccess() == true) {
                tvHideIdentity.isSelected = isOn
                showMysteryDialog(isOn)
                UserManager.getInstance().updateMystery(isOn)
            }
            dismissLoading()
        }
    }

    private fun showMysteryDialog(isOn: Boolean) {
        // Builds a single-button confirmation whose message depends on whether mystery mode was
        // just turned on or off.
        ConfirmDialog2.newInstance(true).apply {
            setMessage(
                if (isOn) {
                    this@NobleActivity.resources.getString(R.string.mystery_man_on)
                } else {
                    this@NobleActivity.resources.getString(R.string.mystery_man_off)
                }
            )
            setShowCancel(false)
            setOkText("OK")
            setOkListener { dismissAllowingStateLoss() }
        }.show(supportFragmentManager, "mystery_dialog")
    }

    /**
     * Builds "<remaining label> <days>" and colors only the days part. For example, a label
     * "Remaining" and days "3d 5h" put the span from 10 to 15. indexOf finds the first match, so a
     * label that already contains the same text would get the color instead.
     */
    private fun showRemainingTime(time: Long) {
        val days = TimeUtils.formatDaysHours(time)
        val text = resources.getString(R.string.remaining_time) + " " + days
        val spannableString = SpannableString(text)
        val startIndex = text.indexOf(days)
        val endIndex = startIndex + days.length
        val color = ForegroundColorSpan(Color.parseColor("#FFF2C9"))
        spannableString.setSpan(color, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvTime.text = spannableString
        // The label uses the stored info's level, not the currently selected tab.
        tvLevelTime.setText(Noble.Level.valueOf(nobleInfo!!.name).id)
        llTime.visibility = VISIBLE
    }

    private fun showRemainingTimeDialog() {
        NobleRemainingTimeDialog.newInstance().showDialog(supportFragmentManager)
    }

    /**
     * Returns quietly if the adapter gives no item for this position. Otherwise it updates the
     * grid's enabled count, the badge and the count text.
     */
    private fun selectTab(position: Int) {
        noble = tabAdapter.selectTab(position)
        noble?.let {
            adapter.setEnabledCount(it.enable)
            if (it.nobleName == Noble.Level.noble8) {
                // noble8 gets an animated badge. The cast assumes king_anim inflates to an
                // AnimationDrawable, and the animation is started right after the drawable is set.
                ivBadger.setImageResource(R.drawable.king_anim)
                (ivBadger.drawable as AnimationDrawable).start()
            } else {
                // Other levels get their static icon, which replaces any running animated
                // drawable.
                ivBadger.setImageResource(it.nobleIcon)
                ivBadger.clearAnimation()
            }
            updateNobleNumber(it.enable)
        }
    }

    private fun updateNobleNumber(enable: Int) {
        // Produces "<label> enable/total", where total is the current grid size. For example, 4
        // enabled of 12 gives "... 4/12".
        val text = "${resources.getString(R.string.noble_number)} $enable" + '/' + adapter.data.size
        val spannableString = SpannableString(text)
        // Colors the first occurrence of the enabled count. If the label itself contains that
        // digit sequence, the span falls inside the label.
        val startIndex = text.indexOf(enable.toString())
        val endIndex = startIndex + enable.toString().length
        val color = ForegroundColorSpan(Color.parseColor("#FFF2C9"))
        spannableString.setSpan(color, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvEquity.text = spannableString
    }

    private fun showOpenNobleDialog() {
        // Purchase is offered only after the first successful info load.
        if (nobleInfo == null) return
        val openDialog = ConfirmDialog2.newInstance(false)
        openDialog.setMessage(getString(R.string.open_noble_desc))
        openDialog.setCancelText(getString(R.string.no))
        openDialog.setOkText(getString(R.string.yes))
        openDialog.setCancelListener { openDialog.dismissAllowingStateLoss() }
        openDialog.setOkListener {
            showLoading()
            // Observed with the dialog as lifecycle owner, so the callback stops once the dialog
            // is destroyed. On failure the dialog stays open, and only an F_BALANCE code leads to
            // the recharge prompt.
            viewModel.buyNoble2().observe(openDialog) {
                if (it.isSuccess()) {
                    // Re-observes the info so the screen switches to the owned layout before the
                    // dialog closes.
                    observeNobleInfo()
                    openDialog.dismissAllowingStateLoss()
                } else {
                    if (it.code == ResultCode.F_BALANCE) {
                        showDiamondInsufficientDialog()
                    }
                }
                dismissLoading()
            }
        }
        openDialog.show(supportFragmentManager, "open_noble_dialog")
    }

    /**
     * Offers a recharge. Either button dismisses the dialog, and recharge also opens the wallet.
     */
    fun showDiamondInsufficientDialog() {
        DiamondInsufficientDialog().apply {
            setCancelListener {
                dismissAllowingStateLoss()
            }
            setRechargeListener {
                dismissAllowingStateLoss()
                startActivity(Intent(this@NobleActivity, WalletActivity::class.java))
            }
            show(supportFragmentManager, "diamondInsufficientDialog")
        }
    }

    private fun observeNobleInfo() {
        // Each call registers another observer against this activity's lifecycle, using whatever
        // LiveData fetchNobleInfo2 returns.
        viewModel.fetchNobleInfo2().observe(this, nobleInfoObserver())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears any view animation on the badge as the activity is torn down.
        ivBadger.clearAnimation()
    }

    /**
     * A null response leaves the loading indicator up. A non-null response dismisses it whether or
     * not the request succeeded. A blank or null name selects the purchase layout, and any other
     * name selects the owned layout.
     */
    private fun nobleInfoObserver(): Observer<ApiResponse<NobleInfo>?> = Observer { response ->
        if (response != null) {
            if (response.isSuccess()) {
                response.data?.let { info ->
                    nobleInfo = response.data
                    if (info.name.isNullOrBlank()) {
                        bindUnownedInfo(info)
                    } else {
                        bindOwnedInfo(info)
                    }
                }
            }
            dismissLoading()
        }
    }

    private fun showOpenContainer() {
        rlOpenContainer.visibility = VISIBLE
        adjustBottomPadding()
    }

    /**
     * Sets the arrow's selected state to the opposite of the argument, and shows the privilege
     * container only when the arrow ends up selected. Padding is then recomputed for the visible
     * bottom panel.
     */
    private fun setEquityCollapsed(isCollapsed: Boolean) {
        ivLevelArrow.isSelected = isCollapsed.not()
        llHaveEquityContainer.visibility = if (ivLevelArrow.isSelected) {
            VISIBLE
        } else {
            GONE
        }
        adjustBottomPadding()
    }

    // Pads the equity list so its last row stays clear of the visible bottom panel.
    private fun adjustBottomPadding() {
        val target: View
        // The purchase panel takes precedence over the level panel. If neither is visible, padding
        // is left unchanged.
        target = when {
            rlOpenContainer.visibility == VISIBLE -> {
                rlOpenContainer
            }
            clLevelContainer.visibility == VISIBLE -> {
                clLevelContainer
            }
            else -> {
                return
            }
        }
        // Waits for the next layout pass so measuredHeight is current, then removes itself so the
        // padding is applied once per call.
        target.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                rv.setPadding(0, 0, 0, target.measuredHeight)
                target.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun openCustomerService() {
        // Does nothing when customer service is disabled. Otherwise it opens the service page with
        // user parameters and then posts NobleRefreshEvent on the default EventBus.
        if (ChatListBuilder.isCustomerServiceEnabled()) {
            startActivity(
                WebViewActivity.newIntent(
                    this,
                    PageRouter.appendUserParams(ChatListBuilder.getCustomerServiceUrl(), "")
                )
            )
            EventBus.getDefault().post(NobleRefreshEvent())
        }
    }

    companion object {
        /**
         * Starts the screen with no extras, because all of its data is fetched in loadData.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, NobleActivity::class.java))
        }
    }
}
