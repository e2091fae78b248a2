/*
 * Shows a free-gift button with a bag count, a combo counter and a progress bar, and reports combo
 * start, combo end and gift-send events to a ComboListener. Callers set the live and anchor ids,
 * then push server data through updateGift or updateGiftCount. A tap on the button either asks the
 * listener to send a gift or, when the count is zero or less, opens the free gift dialog.
 * ComboView calls back onShown and onHidden, and onHidden hands the last combo number to
 * onComboEnd. reset, also run on detach, clears the image, releases the progress bar and drops
 * pending posts.
 */
package com.brirovio.dd.ui.widget.live

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import com.dream.like.lite.R
import com.brirovio.dd.data.model.FreeGift
import com.brirovio.dd.ui.live.dialog.FreeGiftDialog
import com.brirovio.dd.ui.widget.PkInviteProgressView
import com.brirovio.dd.ui.widget.StrokeTextView
import com.brirovio.dd.ui.widget.comboview.ComboProgressView
import com.brirovio.dd.ui.widget.comboview.ComboView
import com.brirovio.app.util.ClickUtil
import com.brirovio.app.util.LiveDrawables

class FreeGiftComboView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayoutCompat(context, attrs),
    View.OnClickListener,
    ComboProgressView.ComboListener,
    ComboProgressView.CountListener {

    private var giftCount = 0
    private var listener: ComboListener? = null
    /**
     * Handler built without a Looper, so it posts to the looper of the thread that first touches
     * it, here the constructor's thread.
     */
    private val handle by lazy { Handler() }
    private var liveId = 0L
    private var anchorId = 0L
    /**
     * Last combo number from the server, kept so onHidden can report it.
     */
    private var comboCount = 0
    private lateinit var comboText: StrokeTextView
    private lateinit var progressView: PkInviteProgressView
    private lateinit var countText: AppCompatTextView
    private lateinit var containerLayout: FrameLayout
    private lateinit var comboView: ComboView
    private lateinit var giftImage: ImageView


    init {
        orientation = VERTICAL
        val view = View.inflate(context, R.layout.free_gift_combo_view_layout, this)
        comboText = view.findViewById(R.id.tv_combo_count)
        progressView = view.findViewById(R.id.progress)
        countText = view.findViewById(R.id.tv_count)
        val emptyTv: AppCompatTextView = view.findViewById(R.id.tv_empty)
        containerLayout = view.findViewById(R.id.fl_container)
        comboView = view.findViewById(R.id.comboview)
        giftImage = view.findViewById(R.id.iv_free_gift)
        containerLayout.setOnClickListener(this)
        comboView.setOnClickListener(this)
        comboView.setOnComboListener(this)
        comboView.setOnComboCountListener(this)
        comboView.setComboBgAlpha(0.2f)
        progressView.setInterval(60 * 1000L)
        progressView.setProgressListener(ComboCompleteListener(this))

        // delay before set
        handle.postDelayed({
            val bitmap = LiveDrawables.getFreeGiftBitmap()
            // A recycled bitmap would throw when drawn, so it is skipped and the image stays
            // empty.
            if (!bitmap.isRecycled) {
                giftImage.setImageBitmap(bitmap)
            }
        }, 1)
    }

    private fun showFreeGiftDialog() {
        if (context is FragmentActivity) {
            val dialog = FreeGiftDialog.create(liveId, anchorId)
            val fragmentManager = (context as FragmentActivity).supportFragmentManager
            dialog.show(fragmentManager, FreeGiftDialog::class.java.name)
        }
    }

    // the progress is only shown while the limit is not reached
    private fun setProgressHidden(hidden: Boolean) {
        // Hidden uses INVISIBLE, not GONE, so the bar keeps its space and the layout does not
        // shift.
        if (!hidden) {
            if (progressView.isFinished) progressView.restart()
            progressView.visibility = VISIBLE
        } else progressView.visibility = INVISIBLE
    }

    fun setIds(liveId: Long, anchorId: Long) {
        this.liveId = liveId
        this.anchorId = anchorId
    }

    fun reset() {
        giftImage.setImageBitmap(null)
        progressView.release()
        comboView.hide()
        // Removing all callbacks also cancels the bitmap post from init if it has not run yet.
        handle.removeCallbacksAndMessages(null)
    }

    fun stopCombo() {
        handle.removeCallbacksAndMessages(null)
        comboView.hide()
        comboText.visibility = INVISIBLE
    }

    override fun onHidden() {
        comboText.visibility = INVISIBLE
        // comboCount is the value from the last updateGift call, for example 5 after a FreeGift
        // with combo 5.
        listener?.onComboEnd(comboCount)
        comboView.visibility = INVISIBLE
    }

    fun updateGift(data: FreeGift) {
        comboView.showCombo()
        giftCount = data.bagCount
        comboCount = data.combo
        // For bagCount 3 and combo 5 this shows "X3" and " X5 ", with the combo text padded by
        // spaces.
        countText.text =  "X" + giftCount
        comboText.text = " X" + comboCount + " "
        comboAnim.start()
        // incrLimit true hides the progress bar; false shows it, restarting it first if it has
        // finished.
        setProgressHidden(data.incrLimit)
    }

    override fun onShown() {
        if (comboText.visibility != VISIBLE) {
            comboText.visibility = VISIBLE
        }
        if (comboView.visibility != VISIBLE) {
            comboView.visibility = VISIBLE
        }
    }

    fun resetProgress() {
        // Does nothing unless the bar has finished; then it is stopped and shown again through
        // setProgressHidden(false).
        if (progressView.isFinished) {
            progressView.stop()
            setProgressHidden(false)
        }
    }

    fun addCombo(count: Int) {
        // Adds to the local count without server data, so a negative count lowers it.
        giftCount += count
        countText.text =  "X" + giftCount
    }

    fun updateGiftCount(data: FreeGift) {
        giftCount = data.bagCount
        countText.text =  "X" + giftCount
        setProgressHidden(data.incrLimit)
    }

    override fun onClick(v: View?) {
        if (null == v) return
        when (v.id) {
            R.id.comboview, R.id.fl_container -> {
                // With no gifts left the tap opens the dialog instead and the listener is not
                // told; ClickUtil.isFastClick filters rapid repeated taps.
                if (giftCount <= 0) {
                    if (!ClickUtil.isFastClick(v)) {
                        showFreeGiftDialog()
                    }
                    return
                }
                listener?.onGiftSend()
            }
        }
    }

    /**
     * Count updates from ComboView are ignored; the shown count comes only from this class's own
     * setters.
     */
    override fun onUpdate(count: Int) {
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears handler posts and the progress bar so nothing runs after the view leaves the
        // window.
        reset()
    }

    /**
     * Reads and writes the same field as setListener.
     */
    var mOnListener: ComboListener?
        get() = listener
        set(value) {
            listener = value
        }

    fun setGiftCount(count: Int) {
        giftCount = count
        countText.text =  "X" + count
    }

    fun setListener(listener: ComboListener) {
        this.listener = listener
    }

    interface ComboListener {
        fun onComboStart()
        fun onComboEnd(count: Int)
        fun onGiftSend()
    }

    companion object {

        /**
         * The only path in this class that calls onComboStart; it reaches the private listener
         * field of the given view.
         */
        fun dispatchComboShow(comboView: FreeGiftComboView) {
            notifyComboShow(comboView)
        }

        private fun notifyComboShow(comboView: FreeGiftComboView) {
            comboView.listener?.onComboStart()
        }
    }

    /**
     * Built on first use in updateGift, after init has set comboText; shrinks the combo text to
     * 90% and back on both axes in 200 ms.
     */
    private val comboAnim: AnimatorSet by lazy {
        val scaleXAnim = ObjectAnimator.ofFloat(comboText, "scaleX", 1f, 0.9f, 1f)
        val scaleYAnim = ObjectAnimator.ofFloat(comboText, "scaleY", 1f, 0.9f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleXAnim, scaleYAnim)
        animatorSet.duration = 200
        animatorSet
    }

}
