/*
 * Floating combo-send panel that the user can drag: a central ComboView surrounded by four
 * preset-amount bubbles and a close button. show stores a ComboCallback and forwards the gift name
 * to the ComboView; when the panel was not visible, showAnimate fans the children out to fixed dp
 * offsets. Tapping a bubble chooses the amount, and tapping the ComboView reports that amount
 * through onComboSelected. The close button calls dismissCombo and then hideAnimate, which finally
 * sets the whole panel GONE. The ComboView reports back through the two listener interfaces, and
 * the active flag gates dismissCombo, resetCombo and refreshCombo.
 */
package com.brirovio.dd.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat

import com.dream.like.lite.R
import com.brirovio.dd.data.model.manager.VibratorManager
import com.brirovio.dd.ui.widget.comboview.ComboProgressView
import com.brirovio.dd.ui.widget.comboview.ComboView
import com.brirovio.app.util.ClickHoldListener
import com.brirovio.app.util.DimenUtils
import com.brirovio.app.util.Prefs

import kotlin.math.sqrt

class QuicklySendView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ComboProgressView.ComboListener,
    ComboProgressView.CountListener {

    /**
     * Posted by showTips, and again by show while the tips are visible, with a 15 s delay.
     * dismissCombo and hide remove it so a pending hide does
     * not fire later.
     */
    private val hideTipsRunnable = Runnable {
        tipsLayout.visibility = View.GONE
    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view; it only
     * posts and cancels hideTipsRunnable.
     */
    private val handler = Handler()
    /**
     * Stays null until the first show call, so earlier callbacks go through the safe calls and do
     * nothing.
     */
    private var listener: ComboCallback? = null
    private lateinit var tipsLayout: LinearLayoutCompat
    private lateinit var comboView: ComboView
    private lateinit var closeButton: AppCompatImageView
    private lateinit var tv1: GradientTextView
    private lateinit var tv10: GradientTextView
    private lateinit var tv99: GradientTextView
    private lateinit var tv199: GradientTextView
    /**
     * Amount reported on each combo tap. bindListeners overwrites it right away through
     * selectTab(tv1.id) with the number parsed from that bubble's text.
     */
    private var selectedValue = 1L

    /**
     * Pixel end points for the translations in showAnimate, filled in init from dp values. For
     * example, the close button ends 40 dp to the right of and 40 dp above its layout position.
     */
    private var closeTranslateX = 0
    private var closeTranslateY = 0
    private var tv1TranslateX = 0
    private var tv1TranslateY = 0
    private var tv10TranslateX = 0
    private var tv10TranslateY = 0
    private var tv99TranslateX = 0
    private var tv99TranslateY = 0
    private var tv199TranslateX = 0
    private var tv199TranslateY = 0

    private var touchSlop = 0

    init {
        val view = inflate(context, R.layout.quickly_send_view2, this)
        tipsLayout = view.findViewById<LinearLayoutCompat>(R.id.ll_tips)
        tv1 = view.findViewById<GradientTextView>(R.id.tv_combo_1)
        tv1.setAkrobatTypeface()
        tv10 = view.findViewById<GradientTextView>(R.id.tv_combo_10)
        tv10.setAkrobatTypeface()
        tv99 = view.findViewById<GradientTextView>(R.id.tv_combo_99)
        tv99.setAkrobatTypeface()
        tv199 = view.findViewById<GradientTextView>(R.id.tv_combo_199)
        tv199.setAkrobatTypeface()
        comboView = view.findViewById<ComboView>(R.id.combo_view)
        closeButton = view.findViewById(R.id.iv_close)
        bindListeners()
        // Runs after every layout pass and is never removed, so the sizes that hideAnimate uses as
        // translation targets follow the latest layout.
        viewTreeObserver.addOnGlobalLayoutListener {
            closeWidth = closeButton.width
            closeHeight = closeButton.height
            tv1Width = tv1.width
            tv1Height = tv1.height
            tv10Width = tv10.width
            tv10Height = tv10.height
            tv99Width = tv99.width
            tv99Height = tv99.height
            tv199Width = tv199.width
            tv199Height = tv199.height
        }
        // Positive X moves right and negative Y moves up. The bubbles therefore spread from left
        // (tv1, -54 dp) to straight above (tv199, -54 dp on Y).
        closeTranslateX = DimenUtils.dp2px(40)
        closeTranslateY = -DimenUtils.dp2px(40)
        tv1TranslateX = -DimenUtils.dp2px(54)
        tv1TranslateY = DimenUtils.dp2px(8)
        tv10TranslateX = -DimenUtils.dp2px(50)
        tv10TranslateY = -DimenUtils.dp2px(22)
        tv99TranslateX = -DimenUtils.dp2px(30)
        tv99TranslateY = -DimenUtils.dp2px(46)
        tv199TranslateX = DimenUtils.dp2px(0)
        tv199TranslateY = -DimenUtils.dp2px(54)
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Does nothing unless active. Otherwise it notifies onReady, hides the tips now and cancels
     * their delayed hide, so the runnable cannot fire after the panel closes.
     */
    private fun dismissCombo() {
        if (!active) return
        listener?.onReady()
        tipsLayout.visibility = View.GONE
        handler.removeCallbacks(hideTipsRunnable)
        comboView.hideComboImage()
    }

    /**
     * Returns a drawable id for setBackgroundResource and switches the gradient as a side effect,
     * so only the bubble whose id matches is highlighted.
     */
    private fun updateBackground(id: Int, selectedId: Int, view: GradientTextView) =
        if (id == selectedId) {
            view.enableGradient()
            R.drawable.combo_num_bg
        } else {
            view.disableGradient()
            R.drawable.bg_000000_circle
        }

    /**
     * Last raw screen position of the pointer. moveBy advances it after every applied step, so
     * each move uses only the change since the previous event.
     */
    private var downX = 0f
    private var downY = 0f
    private var maxX = 0f
    private var maxY = 0f

    /**
     * Moves the panel by the pointer's delta and clamps it to [0, maxX] and [0, maxY]. Example: x
     * = 100, downX = 300, rawX = 310 gives newX = 110, and with maxX = 105 it is clamped to 105.
     */
    private fun moveBy(rawX: Float, rawY: Float) {
        val offsetX = rawX - downX
        val offsetY = rawY - downY
        val distance = sqrt((offsetX * offsetX + offsetY * offsetY).toDouble()).toInt()
        // The distance is truncated to an integer, so a move of less than 1 px returns without
        // updating downX and downY. Small steps therefore add up until they reach at least a
        // pixel.
        if (distance == 0) return
        var newX = x + offsetX
        var newY = y + offsetY
        if (newX < 0) {
            newX = 0f
        } else if (newX > maxX) {
            newX = maxX
        }
        if (newY < 0) {
            newY = 0f
        } else if (newY > maxY) {
            newY = maxY
        }
        setX(newX)
        setY(newY)
        downX = rawX
        downY = rawY
    }

    private fun setDownPosition(rawX: Float, rawY: Float) {
        this.downX = rawX
        this.downY = rawY
    }

    /**
     * Each child's alpha and scale grow from 0 to 1. Because each translation animator has a
     * single value, it runs from the child's current translation to its offset.
     */
    private fun showAnimate() {
        val alphaCB = ObjectAnimator.ofFloat(closeButton, "alpha", 0f, 1f)
        val alpha1 = ObjectAnimator.ofFloat(tv1, "alpha", 0f, 1f)
        val alpha10 = ObjectAnimator.ofFloat(tv10, "alpha", 0f, 1f)
        val alpha99 = ObjectAnimator.ofFloat(tv99, "alpha", 0f, 1f)
        val alpha199 = ObjectAnimator.ofFloat(tv199, "alpha", 0f, 1f)
        val scaleXCB = ObjectAnimator.ofFloat(closeButton, "scaleX", 0f, 1f)
        val scaleYCB = ObjectAnimator.ofFloat(closeButton, "scaleY", 0f, 1f)
        val scaleX1 = ObjectAnimator.ofFloat(tv1, "scaleX", 0f, 1f)
        val scaleY1 = ObjectAnimator.ofFloat(tv1, "scaleY", 0f, 1f)
        val scaleX10 = ObjectAnimator.ofFloat(tv10, "scaleX", 0f, 1f)
        val scaleY10 = ObjectAnimator.ofFloat(tv10, "scaleY", 0f, 1f)
        val scaleX99 = ObjectAnimator.ofFloat(tv99, "scaleX", 0f, 1f)
        val scaleY99 = ObjectAnimator.ofFloat(tv99, "scaleY", 0f, 1f)
        val scaleX199 = ObjectAnimator.ofFloat(tv199, "scaleX", 0f, 1f)
        val scaleY199 = ObjectAnimator.ofFloat(tv199, "scaleY", 0f, 1f)
        val translationXCB = ObjectAnimator.ofFloat(closeButton, "translationX", closeTranslateX.toFloat())
        val translationYCB = ObjectAnimator.ofFloat(closeButton, "translationY", closeTranslateY.toFloat())
        val translationX1 = ObjectAnimator.ofFloat(tv1, "translationX", tv1TranslateX.toFloat())
        val translationY1 = ObjectAnimator.ofFloat(tv1, "translationY", tv1TranslateY.toFloat())
        val translationX10 = ObjectAnimator.ofFloat(tv10, "translationX", tv10TranslateX.toFloat())
        val translationY10 = ObjectAnimator.ofFloat(tv10, "translationY", tv10TranslateY.toFloat())
        val translationX99 = ObjectAnimator.ofFloat(tv99, "translationX", tv99TranslateX.toFloat())
        val translationY99 = ObjectAnimator.ofFloat(tv99, "translationY", tv99TranslateY.toFloat())
        val translationX199 = ObjectAnimator.ofFloat(tv199, "translationX", tv199TranslateX.toFloat())
        val translationY199 = ObjectAnimator.ofFloat(tv199, "translationY", tv199TranslateY.toFloat())
        val set = AnimatorSet()
        set.duration = 200
        // A 100 ms delay, then 200 ms of animation with an accelerating curve.
        set.startDelay = 100
        set.interpolator = AccelerateInterpolator(2f)
        set.playTogether(
            alphaCB,
            alpha1,
            alpha10,
            alpha99,
            alpha199,
            scaleXCB,
            scaleYCB,
            scaleX1,
            scaleY1,
            scaleX10,
            scaleY10,
            scaleX99,
            scaleY99,
            scaleX199,
            scaleY199,
            translationXCB,
            translationYCB,
            translationX1,
            translationY1,
            translationX10,
            translationY10,
            translationX99,
            translationY99,
            translationX199,
            translationY199
        )
        set.addListener(object : AnimatorListenerAdapter() {
            // The children are made visible when the animation starts because an earlier
            // hideAnimate may have left them GONE.
            override fun onAnimationStart(animation: Animator) {
                closeButton.visibility = View.VISIBLE
                tv1.visibility = View.VISIBLE
                tv10.visibility = View.VISIBLE
                tv99.visibility = View.VISIBLE
                tv199.visibility = View.VISIBLE
            }
        })
        set.start()
    }

    /**
     * Only when active: tells the ComboView to show the combo again before a tap is reported.
     */
    private fun resetCombo() {
        if (!active) return
        comboView.showCombo()
    }

    /**
     * Measured child sizes copied by the layout listener. hideAnimate uses them as targets, so
     * each child slides right by its own width and down by its own height while it shrinks.
     */
    private var closeWidth = 0
    private var closeHeight = 0
    private var tv1Width = 0
    private var tv1Height = 0
    private var tv10Width = 0
    private var tv10Height = 0
    private var tv99Width = 0
    private var tv99Height = 0
    private var tv199Width = 0
    private var tv199Height = 0

    private fun hideAnimate() {
        val alphaCB = ObjectAnimator.ofFloat(closeButton, "alpha", 1f, 0f)
        val alpha1 = ObjectAnimator.ofFloat(tv1, "alpha", 1f, 0f)
        val alpha10 = ObjectAnimator.ofFloat(tv10, "alpha", 1f, 0f)
        val alpha99 = ObjectAnimator.ofFloat(tv99, "alpha", 1f, 0f)
        val alpha199 = ObjectAnimator.ofFloat(tv199, "alpha", 1f, 0f)
        val scaleXCB = ObjectAnimator.ofFloat(closeButton, "scaleX", 1f, 0f)
        val scaleYCB = ObjectAnimator.ofFloat(closeButton, "scaleY", 1f, 0f)
        val scaleX1 = ObjectAnimator.ofFloat(tv1, "scaleX", 1f, 0f)
        val scaleY1 = ObjectAnimator.ofFloat(tv1, "scaleY", 1f, 0f)
        val scaleX10 = ObjectAnimator.ofFloat(tv10, "scaleX", 1f, 0f)
        val scaleY10 = ObjectAnimator.ofFloat(tv10, "scaleY", 1f, 0f)
        val scaleX99 = ObjectAnimator.ofFloat(tv99, "scaleX", 1f, 0f)
        val scaleY99 = ObjectAnimator.ofFloat(tv99, "scaleY", 1f, 0f)
        val scaleX199 = ObjectAnimator.ofFloat(tv199, "scaleX", 1f, 0f)
        val scaleY199 = ObjectAnimator.ofFloat(tv199, "scaleY", 1f, 0f)
        val translationXCB = ObjectAnimator.ofFloat(closeButton, "translationX", closeWidth.toFloat())
        val translationYCB = ObjectAnimator.ofFloat(closeButton, "translationY", closeHeight.toFloat())
        val translationX1 = ObjectAnimator.ofFloat(tv1, "translationX", tv1Width.toFloat())
        val translationY1 = ObjectAnimator.ofFloat(tv1, "translationY", tv1Height.toFloat())
        val translationX10 = ObjectAnimator.ofFloat(tv10, "translationX", tv10Width.toFloat())
        val translationY10 = ObjectAnimator.ofFloat(tv10, "translationY", tv10Height.toFloat())
        val translationX99 = ObjectAnimator.ofFloat(tv99, "translationX", tv99Width.toFloat())
        val translationY99 = ObjectAnimator.ofFloat(tv99, "translationY", tv99Height.toFloat())
        val translationX199 = ObjectAnimator.ofFloat(tv199, "translationX", tv199Width.toFloat())
        val translationY199 = ObjectAnimator.ofFloat(tv199, "translationY", tv199Height.toFloat())
        val set = AnimatorSet()
        set.duration = 200
        set.interpolator = AccelerateInterpolator(2f)
        set.playTogether(
            alphaCB,
            alpha1,
            alpha10,
            alpha99,
            alpha199,
            scaleXCB,
            scaleYCB,
            scaleX1,
            scaleY1,
            scaleX10,
            scaleY10,
            scaleX99,
            scaleY99,
            scaleX199,
            scaleY199,
            translationXCB,
            translationYCB,
            translationX1,
            translationY1,
            translationX10,
            translationY10,
            translationX99,
            translationY99,
            translationX199,
            translationY199
        )
        set.addListener(object : AnimatorListenerAdapter() {
            // Hiding the panel itself as GONE means a later show sees it as not visible and plays
            // showAnimate again.
            override fun onAnimationEnd(animation: Animator) {
                closeButton.visibility = View.GONE
                tv1.visibility = View.GONE
                tv10.visibility = View.GONE
                tv99.visibility = View.GONE
                tv199.visibility = View.GONE
                visibility = View.GONE
            }
        })
        set.start()
    }

    /**
     * The COMBO_TIPS preference is saved as true on the first display, so the banner appears at
     * most once while that preference holds. It hides itself after 15 s.
     */
    private fun showTips() {
        if (!Prefs.getInstance().getBoolean("COMBO_TIPS", false)) {
            tipsLayout.visibility = View.VISIBLE
            handler.postDelayed(hideTipsRunnable, 15 * 1000L)
            Prefs.getInstance().putBoolean2("COMBO_TIPS", true)
        }
    }

    /**
     * Called from init, before any callback exists, so only the click handlers and the default
     * selection of the 1 bubble are set up here.
     */
    private fun bindListeners() {
        closeButton.setOnClickListener {
            dismissCombo()
            hideAnimate()
        }
        tv1.setOnClickListener {
            selectTab(tv1.id)
        }
        tv10.setOnClickListener {
            selectTab(tv10.id)
        }
        tv99.setOnClickListener {
            selectTab(tv99.id)
        }
        tv199.setOnClickListener {
            selectTab(tv199.id)
        }
        selectTab(tv1.id)
        comboView.setOnTouchListener(ClickHoldListener(200L))
        comboView.setOnComboListener(this)
        comboView.setOnComboCountListener(this)
        // The same view as comboView. A tap resets the combo, vibrates and reports the selected
        // amount; if no callback has been set, nothing is reported.
        findViewById<View>(R.id.combo_view)?.setOnClickListener {
            resetCombo()
            VibratorManager.getInstance().vibrate(longArrayOf(0, 50))
            listener?.onComboSelected(selectedValue)
        }
    }

    /**
     * Updates all four backgrounds and then parses the chosen bubble's text as a Long. The text
     * must be plain digits, or toLong throws NumberFormatException. Any id other than the first
     * three falls through to the 199 bubble.
     */
    private fun selectTab(selectedId: Int) {
        tv1.setBackgroundResource(updateBackground(R.id.tv_combo_1, selectedId, tv1))
        tv10.setBackgroundResource(updateBackground(R.id.tv_combo_10, selectedId, tv10))
        tv99.setBackgroundResource(updateBackground(R.id.tv_combo_99, selectedId, tv99))
        tv199.setBackgroundResource(updateBackground(R.id.tv_combo_199, selectedId, tv199))
        selectedValue = when (selectedId) {
            R.id.tv_combo_1 -> tv1.text.toString().toLong()
            R.id.tv_combo_10 -> tv10.text.toString().toLong()
            R.id.tv_combo_99 -> tv99.text.toString().toLong()
            else -> tv199.text.toString().toLong()
        }
    }

    /**
     * INVISIBLE keeps the panel's layout space and its children's state. Cancelling the pending
     * hide leaves a visible tips banner showing until show restarts its timer.
     */
    fun hide() {
        handler.removeCallbacks(hideTipsRunnable)
        visibility = View.INVISIBLE
    }

    /**
     * Set only through setActive. While false, combo actions coming from this panel are ignored.
     */
    private var active = false

    fun setActive(active: Boolean) {
        this.active = active
    }

    /**
     * The callback is replaced on every call and the gift is always forwarded. The entrance
     * animation and the tips timer restart only when the panel was not already VISIBLE.
     */
    fun show(giftName: String?, listener: ComboCallback) {
        this.listener = listener
        comboView.showGift(giftName)
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
            if (tipsLayout.visibility == View.VISIBLE) {
                // Restarts the full 15 s, because hide may have cancelled the earlier post.
                handler.removeCallbacks(hideTipsRunnable)
                handler.postDelayed(hideTipsRunnable, 15 * 1000L)
            }
            showAnimate()
        }
    }

    // Take over the gesture once the finger moves past the touch slop, so the view can be dragged.
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Called on every event so that ancestors never take the gesture away while the panel is
        // being dragged.
        parent.requestDisallowInterceptTouchEvent(true)
        if (ev != null) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    setDownPosition(ev.rawX, ev.rawY)
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaDX = Math.abs(ev.rawX - downX)
                    val deltaDY = Math.abs(ev.rawY - downY)
                    // Returning true sends the rest of the gesture to onTouchEvent. There, moveBy
                    // starts from the down position recorded here, because the intercepted DOWN
                    // never reaches onTouchEvent.
                    if (deltaDX > touchSlop || deltaDY > touchSlop) {
                        return true
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * onReset is final with an empty body, so a subclass cannot replace it and onShown's call to
     * it has no effect.
     */
    abstract class ComboCallback {
        abstract fun onComboSelected(value: Long)
        abstract fun onCancel()
        fun onReset() {
        }
        abstract fun onReady()
    }

    /**
     * The ComboView has hidden its combo, so the callback is told to cancel.
     */
    override fun onHidden() {
        listener?.onCancel()
    }

    override fun onShown() {
        listener?.onReset()
    }

    /**
     * Like dismissCombo, but without notifying the callback or touching the tips.
     */
    fun refreshCombo() {
        if (!active) return
        comboView.hideComboImage()
    }

    /**
     * Example: counts 1 to 15 do nothing and count 16 calls showTips. Later calls do nothing once
     * the preference is set.
     */
    override fun onUpdate(count: Int) {
        if (count > 15) {
            showTips()
        }
    }

    /**
     * The drag bounds are the parent's size minus this view's. Example: parent width 1080 and
     * measured width 300 give maxX = 780. The cast needs a View parent, so measuring while
     * detached throws.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val parent = parent as View
        maxX = (parent.width - measuredWidth).toFloat()
        maxY = (parent.height - measuredHeight).toFloat()
    }

    /**
     * Always returns true so the view keeps receiving the whole gesture. ACTION_UP calls
     * performClick even after a drag.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    setDownPosition(event.rawX, event.rawY)
                }
                MotionEvent.ACTION_MOVE -> moveBy(event.rawX, event.rawY)
                MotionEvent.ACTION_UP -> performClick()
            }
        }
        return true
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }
}
