/*
 * A horizontal stepper made of a minus button, a number and a plus button, holding an integer
 * amount that starts at 1. Each click changes the amount by one and reports the new value to the
 * listener. refreshButton then updates the text and which buttons are enabled. A listener must be
 * set before any click, because checkNotNull throws IllegalStateException when none is set.
 * setAmount updates the display, but the currentAmount setter does not.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.dream.like.lite.R
import com.brirovio.dd.ui.widget.textview.AkrobatBlackTextView
import com.brirovio.app.util.DimenUtils

class AmountView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private var reduceButton: AppCompatImageView
    private var addButton: AppCompatImageView
    private var amountText: AppCompatTextView
    private var amountClickListener: OnAmountClickListener? = null
    private var amount = 1

    init {
        setPadding(
            DimenUtils.dp2px(4),
            DimenUtils.dp2px(2),
            DimenUtils.dp2px(4),
            DimenUtils.dp2px(2)
        )
        orientation = HORIZONTAL
        setBackgroundResource(R.drawable.shape_round_faf9fc_r16)
        reduceButton = AppCompatImageView(context)
        reduceButton.setImageResource(R.drawable.amount_reduce_selector)
        addView(reduceButton)
        amountText = AppCompatTextView(context)
        amountText.typeface = AkrobatBlackTextView.FONT
        amountText.textSize = 16f
        // Puts an 8dp gap on each side of the number.
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.marginStart = DimenUtils.dp2px(8)
        layoutParams.marginEnd = DimenUtils.dp2px(8)
        amountText.layoutParams = layoutParams
        amountText.setTextColor(Color.parseColor("#262529"))
        addView(amountText)
        addButton = AppCompatImageView(context)
        addButton.setImageResource(R.drawable.amount_add_selector)
        addView(addButton)
        addButton.setOnClickListener {
            // The amount goes up before the listener is called, so the listener gets the new
            // value. For example, at 3 it receives add(4).
            checkNotNull(mOnAmountClickListener).add(++currentAmount)
            refreshButton()
        }
        reduceButton.setOnClickListener {
            // The amount goes down before the listener is called. For example, at 3 the listener
            // receives subtract(2).
            checkNotNull(mOnAmountClickListener).subtract(--currentAmount)
            refreshButton()
        }
        // On first layout the view shows "1", with the reduce button disabled.
        refreshButton()
        // This replaces the background set at the start of init, so the r12 shape is the one
        // shown.
        setBackgroundResource(R.drawable.shape_round_faf9fc_r12)
    }

    /**
     * Setting this property only stores the value. The text and buttons stay unchanged until
     * refreshButton runs, for example through setAmount.
     */
    var currentAmount: Int
        get() = amount
        set(i) {
            amount = i
        }

    var mOnAmountClickListener: OnAmountClickListener?
        get() = amountClickListener
        set(onAmountClickListener) {
            amountClickListener = onAmountClickListener
        }

    // Amount is kept between 1 and 99 by disabling the buttons at the bounds.
    private fun refreshButton() {
        // An amount of 1 disables reduce, and 99 disables add. A value passed to setAmount outside
        // 1 to 99 is still shown as given.
        reduceButton.isEnabled = amount > 1
        addButton.isEnabled = amount < 99
        amountText.text = amount.toString()
    }

    fun setAmount(i: Int) {
        amount = i
        refreshButton()
    }

    /**
     * Has the same effect as assigning mOnAmountClickListener, but takes only a non-null listener.
     */
    fun setOnAmountClickListener(onAmountClickListener: OnAmountClickListener) {
        amountClickListener = onAmountClickListener
    }

    interface OnAmountClickListener {
        fun add(i: Int)

        fun subtract(i: Int)
    }
}
