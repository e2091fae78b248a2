/*
 * Shows a dialog where the user opens one red pack from a rain event and sees what it held.
 * newInstance stores the pack id in the arguments, and onActivityCreated reads it back after
 * getting the activity-scoped RedPackViewModel, then wires the views. Tapping the open area spins
 * its image and asks the view model for the result. The reply becomes either a diamond amount or a
 * tip text, and then the top frame slides away in a short exit animation. The images come from the
 * current red pack skin.
 */
package com.brirovio.dd.ui.live.dialog.rp

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dream.like.lite.R
import com.brirovio.dd.binding.dialogView
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.ui.live.dialog.BaseLiveDialog
import com.brirovio.app.util.DimenUtils
import com.brirovio.app.util.RedPackSkinManager
import com.brirovio.app.util.ScreenUtils
import com.brirovio.app.util.SpanUtils
import com.brirovio.dd.vm.RedPackViewModel

class RedPackRainOpenDialog : BaseLiveDialog() {
    private val openFl by dialogView<FrameLayout>(R.id.fl_open)
    private val openBgIv by dialogView<ImageView>(R.id.iv_open)
    private val closeIv by dialogView<ImageView>(R.id.iv_close)
    private val topFl by dialogView<FrameLayout>(R.id.fl_top)
    private val rprBgIv by dialogView<ImageView>(R.id.iv_rpr_bg)
    private val bottomIv by dialogView<AppCompatImageView>(R.id.iv_bottom)
    private val contentLlc by dialogView<LinearLayoutCompat>(R.id.llc_content)
    private val resultRl by dialogView<RelativeLayout>(R.id.rl_result)
    private val diamondTv by dialogView<TextView>(R.id.tv_diamond)
    private val nothingTipTv by dialogView<TextView>(R.id.tv_nothing_tip)
    private val rpTipTv by dialogView<TextView>(R.id.tv_rp_tip)


    /**
     * Kept so onDestroyView can cancel a running exit animation; each call to startExitAnimation
     * replaces it.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Fetched once, on first use in initViews, and shared by all four skinned images.
     */
    private val skin by lazy {
        RedPackSkinManager.getSkin()
    }

    /**
     * Stays 0 if there are no arguments, because getLong returns 0 for a missing key.
     */
    private var redPackId = 0L
    private lateinit var redPackViewModel: RedPackViewModel

    companion object {
        /**
         * Puts the id under the same "redPackId" key that onActivityCreated reads back.
         */
        fun newInstance(redPackId: Long): RedPackRainOpenDialog {
            val fragment = RedPackRainOpenDialog()
            val args = Bundle().apply {
                putLong("redPackId", redPackId)
            }
            fragment.arguments = args
            return fragment
        }
    }


    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView: View = View.inflate(activity, R.layout.dialog_red_pack_open, null)
        return createDialogWithGravity(dialogView, false, R.style.BottomDialog,
                ScreenUtils.getWindowMaxHeight(activity), Gravity.CENTER)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the host activity, not to this dialog, so other screens in that activity get
        // the same instance.
        redPackViewModel = ViewModelProviders.of(requireActivity()).get(RedPackViewModel::class.java)

        arguments?.let {
            redPackId = it.getLong("redPackId")
        }
        // Runs after redPackViewModel and redPackId are set, because the open click handler needs
        // both.
        initViews()
    }

    private fun initViews() {
        closeIv.setOnClickListener {
            dismissAllowingStateLoss()
        }

        openFl.setOnClickListener {
            openRedPack()
        }

        // Recolors the given word inside the tip text that the layout already holds.
        rpTipTv.text = SpanUtils.colorSpan(rpTipTv.text.toString(), "Dream", Color.parseColor("#FFFF7F06"))

        // The top frame takes its bitmap as a background, while the other three views take theirs
        // as image content.
        topFl.background = BitmapDrawable(skin.icRprTop)
        bottomIv.setImageBitmap(skin.icRprBottom)
        openBgIv.setImageBitmap(skin.icRprOpen)
        rprBgIv.setImageBitmap(skin.icRprBg)

    }

    // amount: 0 = nothing won, -1 = limit reached, -2 = show the given message
    private fun showResult(amount: Long, message: String) {
        // Any other value, including a negative one below -2, goes to the last branch and is shown
        // as digits; for example, 25 shows "25" in diamondTv.
        if (amount == 0L) {
            resultRl.visibility = View.GONE
            nothingTipTv.visibility = View.VISIBLE
            nothingTipTv.text = getString(R.string.rp_rain_got_nothing)
        } else if (amount == -1L) {
            resultRl.visibility = View.GONE
            nothingTipTv.visibility = View.VISIBLE
            nothingTipTv.text = getString(R.string.rp_rain_got_limit)
        } else if (amount == -2L) {
            resultRl.visibility = View.GONE
            nothingTipTv.visibility = View.VISIBLE
            nothingTipTv.text = message
        } else {
            resultRl.visibility = View.VISIBLE
            nothingTipTv.visibility = View.GONE
            diamondTv.text = amount.toString()
        }
        // Every branch ends with the exit animation, whatever the result.
        startExitAnimation()
    }

    private fun startExitAnimation() {
        // Hides the open button so the pack cannot be opened again after a result.
        openFl.visibility = View.GONE
        val contentAnimator = ObjectAnimator.ofFloat(contentLlc, "translationY", 0f,
                -DimenUtils.dp2px(32).toFloat())
        // Moves the top frame up by its own measured height so it leaves the view fully; for a
        // height of 300px it goes from 0 to -300 while fading out.
        val topTranslateAnimator = ObjectAnimator.ofFloat(topFl, "translationY", 0f,
                -topFl.height.toFloat())
        val topFadeAnimator = ObjectAnimator.ofFloat(topFl, "alpha", 1f, 0f)
        animatorSet = AnimatorSet()
        // All three animators share this 500ms duration and run at the same time.
        animatorSet!!.duration = 500
        animatorSet!!.playTogether(contentAnimator, topTranslateAnimator, topFadeAnimator)
        animatorSet!!.start()
    }

    private fun openRedPack() {
        // Blocks repeat taps while the request is in flight; the observer enables the view again
        // when any reply arrives.
        openFl.isEnabled = false
        val animation = AnimationUtils.loadAnimation(requireContext(),
                R.anim.rotate)
        openBgIv.startAnimation(animation)
        // Each tap calls fetchRainOpen again and adds a new observer owned by this dialog. A null
        // reply only stops the spin and shows no result.
        redPackViewModel.fetchRainOpen(redPackId).observe(this, Observer {
            openBgIv.clearAnimation()
            openFl.isEnabled = true
            if (it != null) {
                if (it.isSuccess()) {
                    val redPackRainOpen = it.data
                    // A successful reply with no data counts as amount 0, the "got nothing" tip.
                    showResult(redPackRainOpen?.amount ?: 0L, "")
                } else {
                    // Turns the reply's i18n key into localized text through I18nRepo.
                    val message = it.getMessageI18n().let { key ->
                        I18nRepo.getInstance().getResource(key)
                    }
                    // If no localized text is found, it falls back to the reply's own
                    // localizedMessage, or to an empty string.
                    if (TextUtils.isEmpty(message)) {
                        showResult(-2, it.localizedMessage ?: "")
                    } else {
                        showResult(-2, message)
                    }
                }
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the exit animation so it does not keep driving views after they are destroyed.
        animatorSet?.cancel()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Commits while allowing state loss, so showing the dialog after state is saved does not
        // throw; if an IllegalStateException happens anyway, it is swallowed and the dialog simply
        // does not appear.
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }
}
