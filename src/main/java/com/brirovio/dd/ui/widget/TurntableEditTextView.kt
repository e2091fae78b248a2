/*
 * Compound view for one numbered entry row, inflated from turntable_edittext_layout. A row starts
 * with only its add icon showing. Tapping the icon runs expand, which slides the edit background
 * in and cross-fades the icon out and the field and counter in, then marks the row active.
 * setActive(true) shows the editor at once, with no animation. Each text change refreshes the "n
 * /15" counter and is forwarded to mListener. setIndex should run before activation, because the
 * delete icon's visibility depends on index.
 */
package com.brirovio.dd.ui.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.dream.like.lite.R
import com.brirovio.app.util.DimenUtils
import com.brirovio.app.util.ThreadUtils

//转盘problem的 输入框
class TurntableEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    companion object {
        /**
         * The animated value runs from the icon width up to the container width. translationX =
         * -(max - cur) starts the background that far to the left and ends at 0. For example, with
         * an icon of 40 and a container of 200, the first frame gives percent 0.2, add icon alpha
         * 0.8 and field alpha 0.2, and the last frame gives percent 1.
         */
        private fun onAnimUpdate(view: TurntableEditTextView, max: Int, value: ValueAnimator) {
            ThreadUtils.getInstance().runOnMainThread {
                val cur = value.animatedValue as Int
                view.edtBg.translationX = -(max - cur).toFloat()
                val percent = cur.toFloat() / max
                view.addIcon.alpha = 1 - percent
                view.edt.alpha = percent
                view.countText.alpha = percent
            }
        }
    }

    private val numText: AppCompatTextView
    private val edtContainer: CardView
    private val edtBg: AppCompatImageView
    private val edt: AppCompatEditText
    private val countText: AppCompatTextView
    private val delIcon: AppCompatImageView
    private val addIcon: AppCompatImageView

    /**
     * Stays -1 until setIndex runs; while it is -1, the delete icon never shows and onDelete
     * reports -1.
     */
    private var index: Int = -1

    private val textWatcher = object : TextWatcher{
        override fun afterTextChanged(p0: Editable?) {
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        // Null text is ignored; the counter is updated before the listener hears about the change.
        override fun onTextChanged(txt : CharSequence?, p1: Int, p2: Int, p3: Int) {
            if(txt!=null){
                setTxtCount(txt.length)
                mListener?.onTextChange(txt)
            }
        }

    }

    init {
        val view = inflate(context, R.layout.turntable_edittext_layout, this)
        numText = view.findViewById(R.id.tv_num)
        edtContainer = view.findViewById(R.id.edt_container)
        edtBg = view.findViewById(R.id.iv_edt_bg)
        edt = view.findViewById(R.id.edt)
        countText = view.findViewById(R.id.tv_count)
        delIcon = view.findViewById(R.id.iv_del)
        addIcon = view.findViewById(R.id.iv_add)

        addIcon.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                expand()
                mListener?.onAdd()
            }
        })

        delIcon.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                mListener?.onDelete(this@TurntableEditTextView.index)
            }
        })

        edt.addTextChangedListener(textWatcher)
        setPadding(0, 0, 0, DimenUtils.dp2px(12))
    }

    /**
     * setActive(false) only records the flag and leaves all visibility unchanged.
     */
    var mActive: Boolean = false

    fun setActive(active: Boolean) {
        this.mActive = active
        if (active) {
            edtContainer.visibility = View.VISIBLE
            addIcon.visibility = View.GONE

            showDelIfNeeded()
        }
    }

    //注意 index 从 0 开始
    fun setIndex(index: Int) {
        this.index = index
        // Shown one-based, so index 0 displays "1.".
        numText.text = "${index + 1}."
    }

    fun setText(text: CharSequence) {
        edt.setText(text)
    }

    private fun expand() {
        // open edit text
        addIcon.isEnabled = false
        // These are widths from the last measure pass, so the row must already be laid out.
        val iconWidth = addIcon.measuredWidth
        val containerWidth = edtContainer.measuredWidth
        val animator = ValueAnimator.ofInt(iconWidth, containerWidth)
        animator.duration = 350
        animator.addUpdateListener {
            onAnimUpdate(this, containerWidth, it)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // The row becomes active only once the animation finishes, and the delete icon may
            // appear then.
            override fun onAnimationEnd(animation: Animator) {
                mActive = true
                addIcon.visibility = View.GONE

                showDelIfNeeded()

            }

            override fun onAnimationCancel(animation: Animator) {
            }

            // The container becomes visible before the first frame so that its fade-in can be
            // seen.
            override fun onAnimationStart(animation: Animator) {
                edtContainer.visibility = View.VISIBLE
            }
        })
        animator.start()
    }

    private fun setTxtCount(count: Int) {
        // For example, a count of 7 gives "7 /15", and only the leading "7" is colored. A count of
        // 15 or more switches to the second color.
        val builder = SpannableStringBuilder("$count /15")
        val color = if (count >= 15) {
            Color.parseColor("#FF4E83")
        } else {
            Color.parseColor("#FF7F06")
        }
        builder.setSpan(ForegroundColorSpan(color), 0, "$count".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        countText.text = builder
    }

    private fun showDelIfNeeded() {
        // Rows at indexes 0 to 2 never get a delete icon, so the first three entries cannot be
        // removed from this view.
        if (index >= 3) {
            delIcon.visibility = View.VISIBLE
        }
    }


    var mListener: Listener? = null


    /**
     * onAdd fires when expand starts, onDelete passes this row's index, and onTextChange passes
     * each non-null text change.
     */
    interface Listener {
        fun onAdd()
        fun onDelete(index: Int)
        fun onTextChange(text: CharSequence)
    }


}
