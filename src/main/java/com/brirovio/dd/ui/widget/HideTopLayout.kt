package com.brirovio.dd.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.ViewCompat

class HideTopLayout
/**
 * 构造函数。
 *
 * @param context 上下文
 * @param attrs 属性集
 * @param defStyleAttr 默认样式属性
 */
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(
    context, attrs,
    defStyleAttr
), NestedScrollingParent2 {

    /**
     * 隐藏高度，表示顶部视图隐藏的高度。
     */
    private var hiddenHeight = 0

    /**
     * 是否正在动画。
     */
    private var animating = false

    /**
     * 限制滚动值。
     *
     * @param d 滚动值
     * @return 限制后的滚动值
     */
    private fun clampScroll(d: Int): Int {
        // Keeps scrollY + d inside [-hiddenHeight, 0]. With hiddenHeight 200 and scrollY -150, d =
        // -80 returns -50, so the scroll stops exactly at -200.
        return if (scrollY + d > 0) 0 - scrollY
        else if (scrollY + d < -hiddenHeight) -hiddenHeight - scrollY
        else d
    }

    /**
     * 触摸事件分发。
     *
     * @param ev 触摸事件
     * @return 是否处理事件
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every gesture that ends in up or cancel starts the snap back to 0, even if a child
        // consumed the touch. The event is still passed on afterwards.
        ev?.let {
            if (ev.action == MotionEvent.ACTION_CANCEL || ev.action == MotionEvent.ACTION_UP) {
                snapBack()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 子视图布局。
     *
     * @param changed 是否发生变化
     * @param l 左边界
     * @param t 上边界
     * @param r 右边界
     * @param b 下边界
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Needs at least two children. Child 1 is laid out above the top edge, so it shows only
        // while scrollY is negative; child 0 starts at 0.
        val topView = getChildAt(1)
        // Refreshed on every layout so the clamp range follows child 1's current measured height.
        hiddenHeight = topView.measuredHeight
        val contentView = getChildAt(0)
        topView.layout(0, -topView.measuredHeight, topView.measuredWidth, 0)
        contentView.layout(0, 0, contentView.measuredWidth, contentView.measuredHeight)
    }

    /**
     * 测量视图。
     *
     * @param widthMeasureSpec 宽度测量规格
     * @param heightMeasureSpec 高度测量规格
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 嵌套滚动接受。
     *
     * @param child 子视图
     * @param target 目标视图
     * @param axes 滚动轴
     * @param type 滚动类型
     * @return 是否接受嵌套滚动
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // Accepts any vertical nested scroll, touch or fling; the fling case is filtered in
        // onNestedPreScroll.
        return (axes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0
    }

    /**
     * 嵌套滚动接受。
     *
     * @param child 子视图
     * @param target 目标视图
     * @param axes 滚动轴
     * @param type 滚动类型
     */
    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
    }

    /**
     * 嵌套滚动停止。
     *
     * @param target 目标视图
     * @param type 滚动类型
     */
    override fun onStopNestedScroll(target: View, type: Int) {
    }

    /**
     * 嵌套滚动。
     *
     * @param target 目标视图
     * @param dxConsumed 已消耗的水平滚动值
     * @param dyConsumed 已消耗的垂直滚动值
     * @param dxUnconsumed 未消耗的水平滚动值
     * @param dyUnconsumed 未消耗的垂直滚动值
     * @param type 滚动类型
     */
    override fun onNestedScroll(
        target: View, dxConsumed: Int,
        dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int
    ) {
    }

    /**
     * 嵌套滚动预处理。
     *
     * @param target 目标视图
     * @param dx 水平滚动值
     * @param dy 垂直滚动值
     * @param consumed 消耗的滚动值，[1] 为垂直方向
     * @param type 滚动类型
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Scrolling up is taken while scrollY is in [-hiddenHeight, 0]. Scrolling down is taken
        // only by touch, and only once the target cannot scroll further toward its top.
        val hide = dy > 0 && -hiddenHeight <= scrollY && scrollY < 1 // 如上滑
        val show = dy < 0 && -hiddenHeight <= scrollY && scrollY < 1
                && !ViewCompat.canScrollVertically(
            target, -1
        ) && type == ViewCompat.TYPE_TOUCH // 如下滑

        if (hide || show) {
            var clamp = clampScroll(dy)
            // The view moves by a third of the clamped delta, yet the whole delta is reported as
            // consumed. dy -30 moves the view by -10 and the target gets nothing.
            scrollBy(0, clamp / 3)
            consumed[1] = clamp
        }
    }

    /**
     * 应用回弹动画的当前值。
     *
     * @param animator 属性动画对象
     */
    private fun applySnapBackValue(animator: ValueAnimator) {
        // The value is an Int because the animator is built with ofInt.
        val value = animator.animatedValue as Int
        if (value == 0) {
            animating = false
        }
        scrollTo(0, value)
    }

    /**
     * 隐藏顶部视图。
     */
    private fun snapBack() {
        // Nothing to do when the top view is already hidden.
        if (scrollY >= 0) return
        val animator = ValueAnimator.ofInt(scrollY, 0)
        animator.addUpdateListener { animation: ValueAnimator ->
            applySnapBackValue(animation)
        }
        animator.duration = 300
        animator.start()
    }
}
