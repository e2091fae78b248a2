/*
 * Shows a full-width drop-down panel of dress-up filters in a four-column grid: filterType 1 loads
 * the four rarity filters, 2 loads the two currency filters, and any other value leaves the title
 * and list unset. The constructor builds the views, then configures the window, then fills the
 * list. Tapping a grid cell toggles its selection in the adapter, and callers read the result back
 * through selectedFilters. showBelow slides the panel in over its anchor. A tap on the background
 * or the top strip slides it out and dismisses the window when that animation ends.
 */
package com.brirovio.dd.ui.me.dressup.dialog

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.PopupWindow

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dream.like.lite.R
import com.brirovio.dd.data.model.DressUp
import com.brirovio.dd.ui.me.dressup.adapter.DressUpFilterAdapter

/**
 * 装扮筛选弹窗
 */
class DressUpFilterPopupWindow(private val activity: Activity, private val filterType: Int) : PopupWindow() {

    private lateinit var contentView: View
    private lateinit var rootView: View
    private lateinit var topView: View
    private lateinit var titleView: AppCompatTextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var bgView: View

    private lateinit var adapter: DressUpFilterAdapter

    /**
     * Order matters: setupPopupWindow passes contentView, and setupFilterByType writes titleView
     * and adapter, all of which are assigned in initViews, so calling either earlier throws
     * UninitializedPropertyAccessException.
     */
    init {
        initViews()
        setupPopupWindow()
        setupFilterByType()
    }

    private fun setupFilterByType() {
        if (filterType == 1) {
            setupRarityFilters()
        } else if (filterType == 2) {
            setupCurrencyFilters()
        }
    }

    private fun setupRarityFilters() {
        titleView.text = activity.resources.getString(R.string.rarity)
        val list: MutableList<DressUp.Filter> = mutableListOf(
                DressUp.Filter.N, DressUp.Filter.R, DressUp.Filter.SR, DressUp.Filter.SSR
        )
        adapter.setNewData(list)
    }

    private fun setupCurrencyFilters() {
        titleView.text = activity.resources.getString(R.string.currency)
        val list: MutableList<DressUp.Filter> = mutableListOf(
                DressUp.Filter.Diamonds, DressUp.Filter.GoldBeans
        )
        adapter.setNewData(list)
    }

    private fun setupPopupWindow() {
        // Zero turns off the window's own show and dismiss animation, so only the view animations
        // in playEnterAnimation and dismissWithAnimation are seen.
        animationStyle = 0
        setContentView(contentView)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isTouchable = true
        isOutsideTouchable = false
        isFocusable = false

        setBackgroundDrawable(BitmapDrawable())
    }

    private fun initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_dress_up_filter, null)
        rootView = contentView.findViewById(R.id.root_view)
        titleView = contentView.findViewById(R.id.tv_title)
        recyclerView = contentView.findViewById(R.id.rv)
        bgView = contentView.findViewById(R.id.bg_view)
        topView = contentView.findViewById(R.id.view)
        recyclerView.layoutManager = GridLayoutManager(activity, 4)
        adapter = DressUpFilterAdapter()
        adapter.bindToRecyclerView(recyclerView)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        bgView.setOnClickListener { dismissWithAnimation() }
        topView.setOnClickListener { dismissWithAnimation() }
        rootView.setOnClickListener(NoOpClickListener())
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignores the callback's adapter and view and toggles by position on this window's own
        // adapter.
        this.adapter.toggleSelection(position)
    }

    private fun playEnterAnimation() {
        val alphaAnimation = AlphaAnimation(0F, 1F)
        alphaAnimation.duration = 200L
        bgView.startAnimation(alphaAnimation)
        // Moves the panel from one full height above its resting place (-1 of its own height on Y)
        // down to 0 over 200 ms, while the background fades in over the same time.
        val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, -1F,
                Animation.RELATIVE_TO_SELF, 0F
        )
        translateAnimation.duration = 200L

        rootView.startAnimation(translateAnimation)
    }

    // 消费内容区域的点击
    class NoOpClickListener : View.OnClickListener {
        /**
         * The empty body is intended: registering any listener makes rootView clickable, so taps
         * inside the panel are consumed by it instead of being passed to views beneath.
         */
        override fun onClick(v: View?) {
        }
    }

    fun dismissWithAnimation() {
        // Returns early while rootView still reports an attached animation, so a second tap during
        // the exit slide does not start another exit or a second dismiss.
        if (rootView.animation != null) {
            return
        }
        val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, -1F
        )
        translateAnimation.duration = 200L
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // The window is dismissed only once the upward slide has finished, so the exit
                // animation stays visible.
                this@DressUpFilterPopupWindow.dismiss()
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        rootView.startAnimation(translateAnimation)

        val alphaAnimation = AlphaAnimation(1F, 0F)
        alphaAnimation.duration = 200L

        bgView.startAnimation(alphaAnimation)
    }

    fun showBelow(anchor: View) {
        playEnterAnimation()
        // The negative y offset lifts the popup by the anchor's height so its top lines up with
        // the anchor's top: an anchor measured at 120 px gives -120 and is covered, while an
        // anchor not yet measured gives 0 and the popup opens just below it.
        this.showAsDropDown(anchor, 0, -anchor.measuredHeight)
    }

    val selectedFilters: ArrayList<String>
        get() = adapter.selectedIds

}
