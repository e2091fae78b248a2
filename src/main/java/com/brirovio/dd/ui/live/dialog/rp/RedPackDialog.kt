/*
 * Shows a red pack invitation with the sender's avatar and name over a looping SVGA animation.
 * Tapping open asks RedPackViewModel to open the pack whose id came in through the "data"
 * argument. On success the listener is told, the result detail is kept, the SVGA stops and the
 * coin spins. When the spin ends, RedPackActivity opens with that detail and the dialog closes.
 * setupListeners relies on redPackList being read in initData and on the views being bound in
 * bindViews.
 */
package com.brirovio.dd.ui.live.dialog.rp

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dream.like.lite.R
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.app.util.ScreenUtils
import com.brirovio.app.util.ToastUtils
import com.brirovio.dd.binding.loadAvatar
import com.brirovio.dd.data.model.RedPackDetail
import com.brirovio.dd.data.model.RedPackList
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.dd.ui.live.activity.rp.RedPackActivity
import com.brirovio.dd.vm.RedPackViewModel

class RedPackDialog : BaseDialog() {

    companion object RedPackFactory {
        fun newInstance(data: RedPackList): RedPackDialog {
            val args = Bundle()
            args.putParcelable("data", data)
            val dialog = RedPackDialog()
            dialog.arguments = args
            return dialog
        }
    }


    private var redPackList: RedPackList? = null
    private var dismissListener: DismissListener? = null
    /**
     * This is filled only by a successful open response and is later read when the coin animation
     * ends.
     */
    private var redPackDetail: RedPackDetail? = null

    private lateinit var svgaImage: SVGAImageView
    private lateinit var avatarImage: AppCompatImageView
    private lateinit var coinImage: AppCompatImageView
    private lateinit var openButton: AppCompatTextView
    private lateinit var closeImage: AppCompatImageView
    private lateinit var nameText: AppCompatTextView
    private lateinit var viewModel: RedPackViewModel

    /**
     * The animator is built on first use: it makes one 1000ms spin of the coin around its vertical
     * axis, from 0 to 360 degrees.
     */
    private val coinAnimator by lazy {
        ObjectAnimator.ofFloat(coinImage, "rotationY", 0f, 360f).also { animator ->
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.duration = 1000
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // It passes whatever detail the successful open response carried, which may be
                    // null.
                    RedPackActivity.startByDetail(context!!, redPackDetail)
                    dismissAllowingStateLoss()
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {
                    // The coin stays hidden until the spin begins.
                    coinImage.visibility = View.VISIBLE
                }

            })
        }
    }

    fun setDismissListener(listener: DismissListener) {
        this.dismissListener = listener
    }

    override fun getGravity(): Int = Gravity.CENTER

    override fun getLayoutId(): Int = R.layout.dialog_red_pack_layout

    override fun getWindowHeight(): Int = ScreenUtils.getWindowMaxHeight(activity)

    /**
     * The SVGA is stopped and cleared only while it is animating, so calling this twice (on
     * success and again in onDestroy) does nothing the second time.
     */
    private fun stopSvga() {
        if (svgaImage.isAnimating) {
            svgaImage.stopAnimation()
            svgaImage.clear()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        stopSvga()
        // Listeners are removed before cancel so that cancelling during destroy does not reach
        // onAnimationEnd and launch RedPackActivity from a dead dialog.
        coinAnimator.removeAllListeners()
        coinAnimator.cancel()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The view model is scoped to this dialog instance.
        viewModel = ViewModelProviders.of(this).get(RedPackViewModel::class.java)
        arguments?.run {
            redPackList = getParcelable("data")
        }
    }


    override fun bindViews(container: View) {
        avatarImage = container.findViewById(R.id.iv_avatar)
        nameText = container.findViewById(R.id.tv_name)
        svgaImage = container.findViewById(R.id.svi)
        openButton = container.findViewById(R.id.tv_open)
        coinImage = container.findViewById(R.id.iv_coin)
        closeImage = container.findViewById(R.id.iv_close)

        openButton.setOnClickListener {
            // Blocks repeated taps from sending more open requests while one is pending; a failure
            // shows the server's message and lets the user try again.
            openButton.isClickable = false
            // Each tap creates a new observation tied to the dialog's lifecycle.
            viewModel.openRedPack(redPackList!!.redPackId).observe(this, Observer { response ->
                if (response != null && response.isSuccess) {
                    // The dismiss listener fires as soon as the open succeeds, not when the dialog
                    // closes; the close button never calls it.
                    dismissListener?.onDismissed()
                    redPackDetail = response.data
                    stopSvga()
                    openButton.visibility = View.GONE
                    coinAnimator.start()
                } else {
                    ToastUtils.showShortText(response?.localizedMessage)
                }
                // The button is re-enabled in both branches, although after success it is already
                // gone.
                openButton.isClickable = true
            })
        }

        closeImage.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun setupListeners() {
        redPackList?.run {
            avatarImage.loadAvatar(context!!, head)
            nameText.text = name
        }
        // A loop count of -1 keeps the invitation animation repeating while the dialog waits for a
        // tap.
        svgaImage.loops = -1
        GlideImageUtils.loadSvga("svga/pk_invited.svga", svgaImage, null)
    }

    /**
     * It is called once for each successful open response, before the coin animation starts.
     */
    interface DismissListener {
        fun onDismissed()
    }
}
