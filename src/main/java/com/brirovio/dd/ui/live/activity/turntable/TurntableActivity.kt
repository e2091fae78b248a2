/*
 * Runs a prize-wheel screen whose controls and flow depend on the is_anchor extra. With the flag
 * set, the open button calls start() and the setting and rule entries appear; without it, the
 * button calls roll(turntableId) and the price is shown. loadData fetches the wheel, and
 * onTurntableLoaded either fills it or shows placeholder options. A LiveRoulette from the launch
 * intent or from onNewIntent drives startRotation, whose end shows the winner banner, sets button
 * state 4 and may start a countdown that finishes the activity. The companion's spinning flag is
 * static, so every instance shares it, and while it is set EventBus updates and close events are
 * ignored.
 */
package com.brirovio.dd.ui.live.activity.turntable

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProviders
import com.dream.like.lite.R
import com.brirovio.dd.binding.activityView
import com.brirovio.dd.binding.loadAvatar
import com.brirovio.dd.data.im.payload.live.LiveRoulette
import com.brirovio.dd.data.model.Turntable
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.event.LiveCloseEvent
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.data.resource.ResultCode
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.listener.NameMaskHelper
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog
import com.brirovio.dd.ui.live.dialog.turntable.TurntableSettingDialog
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.TurnArcView
import com.brirovio.dd.ui.widget.pub.PubTextView
import com.brirovio.app.util.ScreenUtils
import com.brirovio.app.util.StatusBarUtil
import com.brirovio.app.util.StatusBarUtils
import com.brirovio.app.util.ToastUtils
import com.brirovio.dd.vm.TurntableViewModel
import java.util.Random
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TurntableActivity : BaseActivity() {
    private val mIvTurntablePeripheral: AppCompatImageView by activityView(R.id.iv_turntable_peripheral)
    private val mTurntableView: TurnArcView by activityView(R.id.turntable_view)
    private val mIvClose: AppCompatImageView by activityView(R.id.iv_close)
    private val mTvTitle: AppCompatTextView by activityView(R.id.tv_title)
    private val mLlNotify: LinearLayoutCompat by activityView(R.id.ll_notify)
    private val mIvNotifyAvatar: AppCompatImageView  by activityView(R.id.iv_notify_avatar)
    private val mTvNotify: PubTextView  by activityView(R.id.tv_notify)
    private val mIvBg: AppCompatImageView by activityView(R.id.iv_bg)
    private val mLlRule: LinearLayoutCompat by activityView(R.id.ll_rule)
    private val mLlDiamond: LinearLayoutCompat by activityView(R.id.ll_diamond)
    private val mTvDiamond: AppCompatTextView by activityView(R.id.tv_diamond)
    private val mTvSetting: AppCompatTextView by activityView(R.id.tv_turntable_setting)
    private val mLlOpen: LinearLayoutCompat by activityView(R.id.ll_open)
    private val mTvOpen: AppCompatTextView by activityView(R.id.tv_open)
    private val mTvOpenContent: AppCompatTextView by activityView(R.id.tv_open_content)
    /**
     * lateinit, so reading it before initViews assigns it throws.
     */
    private lateinit var mTurntableViewModel: TurntableViewModel

    private var isAnchor = false
    private var turntableId = 0L
    private var turntable: Turntable? = null
    /**
     * Option index the last spin landed on; startRotation sets it, and setResultIndex and
     * updateButtons(4) read it.
     */
    private var selectIndex = 0
    /**
     * Remaining countdown in milliseconds; CountdownHandler shows it in whole seconds and lowers
     * it by 1000 per tick.
     */
    private var countdownMillis = 0
    /**
     * Spin result to animate; it stays null when launched through start(), and then
     * onTurntableLoaded shows the last result in the banner instead.
     */
    private var roulette: LiveRoulette? = null
    private val countdownHandler: CountdownHandler by lazy { CountdownHandler() }
    private val screenWidth: Int by lazy { ScreenUtils.getDisplayWidth(this) }
    /**
     * The cast requires iv_turntable_peripheral to hold an AnimationDrawable; being lazy, it first
     * runs in showResultAnimations.
     */
    private val peripheralAnimation: AnimationDrawable by lazy { mIvTurntablePeripheral.drawable as AnimationDrawable }
    /**
     * Cached so repeated balance failures reuse one dialog instance.
     */
    private var diamondDialog: DiamondInsufficientDialog? = null

    /**
     * Slides the banner in from the right edge, with translationX going from screenWidth to 0 over
     * 1000 ms, and makes it visible as the slide begins.
     */
    private val slideInAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(mLlNotify, "translationX", screenWidth.toFloat(), 0f).apply {
            duration = 1000
            interpolator = AccelerateInterpolator(2f)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    mLlNotify.visibility = View.VISIBLE
                }
            })
        }
    }

    /**
     * Moves the banner off the left edge, from 0 to -screenWidth, and sets it GONE at the end so
     * it no longer takes layout space.
     */
    private val slideOutAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(mLlNotify, "translationX", 0f, -screenWidth.toFloat()).apply {
            duration = 1000
            interpolator = AccelerateInterpolator(2f)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    mLlNotify.visibility = View.GONE
                }
            })
        }
    }

    /**
     * onDestroy removes this runnable from mTvNotify's queue.
     */
    private val slideOutTask: Runnable by lazy {
        Runnable {
            slideOutAnimator.start()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_turntable_layout

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarUtil.setLightStatusBar(this, false)
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        EventBus.getDefault().register(this)

        mTurntableViewModel = ViewModelProviders.of(this).get(TurntableViewModel::class.java)

        // These keys match the extras written in startWithRoulette; a missing tid reads as 0L.
        isAnchor = intent.getBooleanExtra("is_anchor", false)
        turntableId = intent.getLongExtra("tid", 0L)

        roulette = intent.getParcelableExtra("data")
    }

    override fun initListeners() {
        mTvSetting.setOnClickListener {
            TurntableSettingDialog.create(turntable).show(
                supportFragmentManager, "Turntable_setting_dialog"
            )
        }

        mIvClose.setOnClickListener {
            finish()
        }

        mLlRule.setOnClickListener {
            WebViewDialog.newInstance(PageRouter.appendUserParams(UrlManager.getInstance().turntableRuleUrl, ""))
                .show(supportFragmentManager, "turntableRuleDialog")
        }

        // Loading is shown before either request and dismissed in every observer path, including a
        // null response.
        mLlOpen.setOnClickListener {
            showLoading()
            if (isAnchor) {
                mTurntableViewModel.start().observe(this) {
                    if (it != null && it.isSuccess) {
                        // updateButtons(2) right after sets isEnabled again (false when isAnchor
                        // is true), so that call decides the final state.
                        mLlOpen.isEnabled = !mLlOpen.isEnabled
                        updateButtons(2)
                    }
                    dismissLoading()
                }
            } else {
                // A successful roll changes nothing here; only failures are handled, F_BALANCE
                // with the diamond dialog and any other code with a toast.
                mTurntableViewModel.roll(turntableId).observe(this) {
                    if (it != null) {
                        if (!it.isSuccess) {
                            if (it.code == ResultCode.F_BALANCE) {
                                showDiamondDialog()
                            } else {
                                ToastUtils.showShortText(it.localizedMessage)
                            }
                        }
                    }
                    dismissLoading()
                }
            }
        }

        // Only the anchor sees the setting and rule entries; everyone else sees the diamond price
        // instead.
        if (isAnchor) {
            mTvSetting.visibility = View.VISIBLE
            mLlDiamond.visibility = View.GONE
            mLlRule.visibility = View.VISIBLE
        } else {
            mTvSetting.visibility = View.GONE
            mLlDiamond.visibility = View.VISIBLE
            mLlRule.visibility = View.GONE
        }
    }

    override fun loadData() {
        showLoading()
        // Loading started here is dismissed in onTurntableLoaded, whatever the response.
        mTurntableViewModel.fetchState(turntableId).observe(this) {
            onTurntableLoaded(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mTurntableView.clearAnimation()
        // Dropping pending ticks stops CountdownHandler from updating views or calling finish
        // after destroy.
        countdownHandler.removeCallbacksAndMessages(null)
        slideInAnimator.cancel()
        slideOutAnimator.cancel()
        mTvNotify.removeCallbacks(slideOutTask)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (isFinishing || isDestroyed) return
        // A new LiveRoulette replaces the stored one, so the banner and countdown after this spin
        // use the latest result.
        roulette = intent!!.getParcelableExtra("data")
        roulette?.let {
            startRotation(it.index)
        }
    }

    /**
     * Closes on LiveCloseEvent only when isAnchor is false and no spin is running; an event that
     * arrives mid-spin is dropped, not deferred.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishActivity(event: LiveCloseEvent) {
        if (isAnchor) return
        if (spinning) return
        finish()
    }

    /**
     * Called directly by onTurntableLoaded and also for Turntable objects posted on EventBus.
     * While spinning, or when given null, it changes nothing, so a running spin keeps its options.
     * A started wheel maps to state 2, otherwise 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setTurntableData(turntable: Turntable?) {
        if (spinning) return
        turntable?.let {
            this.turntable = it
            mTvTitle.text = it.title
            mTurntableView.setTextData(it.options)
            mTvDiamond.text = it.price.toString()
            updateButtons(if (it.started) 2 else 1)
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates it; it is created lazily
     * in startCountdown, which runs from the rotation end callback on the main thread. With 3000
     * ms the ticks show 3, 2, 1 and 0 one second apart, and the tick showing 0 calls finish.
     */
    inner class CountdownHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            mTvOpenContent.text = String.format(
                resources.getString(R.string.wheel_stop_in),
                countdownMillis / 1000
            )
            if (countdownMillis > 0) {
                countdownHandler.sendEmptyMessageDelayed(0, 1000L)
            } else {
                finish()
            }
            // Decrementing after the check makes the tick that displays 0 the one that ends the
            // activity.
            countdownMillis -= 1000
        }
    }

    private fun onTurntableLoaded(response: ApiResponse<Turntable>) {
        // On failure or null data the wheel stays as it was, and loading is still dismissed below.
        if (response.isSuccess) {
            response.data?.let { data ->
                turntable = data
                // The turntable is stored before this check, so the setting dialog receives it
                // even when incomplete. A blank title, zero price or null or empty options means
                // placeholders and state 0, and no rotation runs even when a roulette is pending.
                if (data.title.isNullOrBlank()
                    || data.price == 0L
                    || data.options.isNullOrEmpty()
                ) {
                    showFallbackOptions()
                } else {
                    setTurntableData(data)
                    if (roulette != null) {
                        startRotation(roulette!!.index)
                    }
                }
                // This runs for complete and incomplete data alike; the last result is shown with
                // id 0L passed to maskName.
                if (roulette == null) {
                    showWinner(data.lastUserHead, data.lastUserName, 0L, data.lastResult)
                }
            }
        }
        dismissLoading()
    }

    /**
     * 轮播结束后，观众开始倒计时
     */
    private fun startCountdown() {
        // Counts down only when a roulette exists and its user's uid differs from the current
        // user's, so the user who spun keeps the screen open; isAnchor gives 10 s, otherwise 3 s.
        roulette?.takeIf { UserManager.getInstance().user.uid != it.user.uid }?.let {
            countdownMillis = if (isAnchor) 10000 else 3000
            countdownHandler.sendEmptyMessage(0)
        }
    }

    private fun showFallbackOptions() {
        // Three fixed labels stand in for missing options, and state 0 disables the button.
        mTurntableView.setTextData(listOf("Option 01", "Option 02", "Option 03"))
        updateButtons(0)
    }

    private fun showWinner(url: String?, nickname: String?, id: Long, result: String?) {
        // If any of the three values is blank, the banner is left unchanged.
        if (url.isNullOrBlank() || nickname.isNullOrBlank() || result.isNullOrBlank()) return
        // Names longer than five characters are cut, for example "Alexander" becomes "Alexa...".
        val shortName = if (nickname.length > 5) {
            nickname.substring(0, 5) + "..."
        } else nickname
        // HTML for setHtml: the masked name, the spin text and the result in parentheses,
        // separated by &nbsp;.
        val text = StringBuilder()
            .append("<font color='#F6DDA9'>")
            .append(NameMaskHelper.maskName(shortName, id))
            .append("</font>")
            .append("&nbsp;")
            .append("<font color='#F6DDA9'>")
            .append(resources.getString(R.string.spins_the_wheel))
            .append("</font>")
            .append("&nbsp;")
            .append("<font color='#F6DDA9'>")
            .append("(")
            .append(result)
            .append(")")
        mIvNotifyAvatar.loadAvatar(this@TurntableActivity, url)
        mTvNotify.setHtml(0, text.toString(), 1)
        // Visible at once; slideInAnimator only moves it when called from showResultAnimations.
        mLlNotify.visibility = View.VISIBLE
    }

    /**
     *
     * @param type 0不可开启 1可开启 2已开启 3转盘中 4已出结果
     */
    private fun updateButtons(type: Int) {
        // Only type 1 for the anchor and type 2 for others enable the button; any type outside 0
        // to 4 leaves both texts empty and the button disabled.
        var status = ""
        var content = ""
        var enabled = false
        when (type) {
            0 -> {
                status = resources.getString(R.string.enable_of_wheel)
                content = resources.getString(R.string.finish_option_to_enable)
            }
            1 -> {
                enabled = isAnchor
                status = if (isAnchor) {
                    resources.getString(R.string.enable_of_wheel)
                } else {
                    resources.getString(R.string.not_enabled)
                }
                content = if (isAnchor) {
                    resources.getString(R.string.use_wheel_only_enabled)
                } else {
                    resources.getString(R.string.remind_open)
                }
            }
            2 -> {
                enabled = !isAnchor
                status = if (isAnchor) {
                    resources.getString(R.string.wheel_enabled)
                } else {
                    resources.getString(R.string.start)
                }
                content = if (isAnchor) {
                    resources.getString(R.string.remind_users_spinning_wheel)
                } else {
                    resources.getString(R.string.click_use_diamonds)
                }
            }
            3 -> {
                status = resources.getString(R.string.spinning)
                content = resources.getString(R.string.click_use_diamonds)
            }
            4 -> {
                // The status shows the loaded turntable's option at selectIndex; a null turntable
                // or an index out of range leaves it empty.
                turntable?.takeIf { selectIndex < it.options.size }?.let {
                    status = it.options[selectIndex]
                }
                content = if (isAnchor) {
                    resources.getString(R.string.pls_complete_challenge)
                } else {
                    resources.getString(R.string.remind_complete_challenge)
                }
            }
        }
        mLlOpen.isEnabled = enabled
        mTvOpen.text = status
        mTvOpenContent.text = content
    }

    private fun showDiamondDialog() {
        // Built once; the recharge action closes it and opens the wallet dialog.
        if (diamondDialog == null) {
            val dialog = DiamondInsufficientDialog()
            dialog.setCancelListener { dialog.dismissAllowingStateLoss() }
            dialog.setRechargeListener {
                dialog.dismissAllowingStateLoss()
                val walletDialog: BaseDialog = WalletDialog.newInstance(false)
                walletDialog.showDialog(supportFragmentManager)
            }
            diamondDialog = dialog
        }
        val dialog = diamondDialog
        // The isAdded check keeps an already shown fragment from being shown again, which
        // FragmentManager rejects.
        if (dialog != null && !dialog.isAdded) {
            dialog.show(supportFragmentManager, "diamondInsufficientDialog")
        }
    }

    private fun showResultAnimations() {
        peripheralAnimation.start()
        roulette?.run {
            // The result text comes from the roulette's own options list, not from the loaded
            // turntable's options.
            showWinner(user.avatar, user.name, user.uid, options[index])
        }
        slideInAnimator.start()
    }

    private fun startRotation(index: Int) {
        // An index of -1 means no result and returns without spinning.
        if (index == -1) return
        val total = mTurntableView.textData.size
        val result = if (index == -1) {
            Random().nextInt(total)
        } else {
            index
        }
        selectIndex = result
        // Five full turns (1800 degrees) minus the slices up to the result, for example 6 options
        // and result 2 give 1800 - 2 * 60 = 1680 degrees. The rotation pivots on the view's
        // center, decelerates over 3000 ms, and fillAfter keeps the final angle.
        val degree = 1800 - result * (360f / total)
        val rotate = RotateAnimation(0f, degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.interpolator = DecelerateInterpolator()
        rotate.duration = 3000
        rotate.repeatCount = 0
        rotate.fillAfter = true
        rotate.startOffset = 0
        rotate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // The static flag is set first, so EventBus updates and close events are ignored
                // for the whole spin.
                setSpinning(true)
                updateButtons(3)
            }

            override fun onAnimationEnd(animation: Animation?) {
                setSpinning(false)
                // clearAnimation in onDestroy still posts this end; after destroy nothing more runs.
                if (isDestroyed) return
                showResultAnimations()
                // Highlights the landed option before state 4 reads selectIndex and the countdown
                // may begin.
                mTurntableView.setResultIndex(selectIndex)
                updateButtons(4)
                startCountdown()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        mTurntableView.startAnimation(rotate)
    }

    companion object {
        /**
         * Static, so it outlives this activity and is shared by every instance.
         */
        private var spinning = false

        fun start(context: Context, tid: Long, isAnchor: Boolean) {
            startWithRoulette(context, tid, isAnchor, null)
        }

        /**
         * The extras use the same keys initViews and onNewIntent read; a null roulette opens the
         * wheel without a spin.
         */
        fun startWithRoulette(context: Context, tid: Long, isAnchor: Boolean, roulette: LiveRoulette?) {
            val intent = Intent(context, TurntableActivity::class.java)
            intent.putExtra("tid", tid)
            intent.putExtra("is_anchor", isAnchor)
            intent.putExtra("data", roulette)
            context.startActivity(intent)
        }

        fun isSpinning() = spinning

        fun setSpinning(spinning: Boolean) {
            this.spinning = spinning
        }
    }
}
