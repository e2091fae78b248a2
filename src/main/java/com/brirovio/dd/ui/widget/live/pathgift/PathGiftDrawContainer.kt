/*
 * A FrameLayout where the user draws or loads a preset path for a gift, with buttons to load
 * preset shapes, undo, clear, close and send. setGift loads the gift icon with Glide and keeps the
 * preset buttons disabled until the bitmap arrives. The drawing view reports back through
 * DrawListener: onCountChanged updates the count label, price tip and the send, back and clear
 * buttons, and onFull shows a toast. Sending writes the point count into the gift and passes the
 * gift and path string to the ActionListener given to setClickListener.
 */
package com.brirovio.dd.ui.widget.live.pathgift

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dream.like.lite.R
import com.brirovio.dd.binding.childView
import com.brirovio.dd.data.model.Gift
import com.brirovio.app.util.ClickUtil
import com.brirovio.app.util.SpanUtils
import com.brirovio.app.util.ToastUtils

class PathGiftDrawContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PathGiftDrawView.DrawListener {
    private val drawView by childView<PathGiftDrawView>(R.id.gift_draw_view)
    private val crownBtn by childView<AppCompatButton>(R.id.gift_btn_crown)
    private val heartBtn by childView<AppCompatButton>(R.id.gift_btn_heart)
    private val loveBtn by childView<AppCompatButton>(R.id.gift_btn_love)
    private val likeBtn by childView<AppCompatButton>(R.id.gift_btn_like)
    private val backBtn by childView<AppCompatButton>(R.id.gift_btn_back)
    private val clearBtn by childView<AppCompatButton>(R.id.gift_btn_clear)
    private val closeBtn by childView<AppCompatButton>(R.id.gift_btn_close)
    private val sendBtn by childView<AppCompatButton>(R.id.gift_btn_send)
    private val countTv by childView<TextView>(R.id.gift_tv_count)
    private val tipTv by childView<TextView>(R.id.gift_tv_tip)
    private var clickListener: ActionListener? = null
    /**
     * Current gift; it is also compared by identity to drop stale icon loads.
     */
    private var gift: Gift? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The child views come from this layout, so inflation has to happen before any drawView
        // access below.
        LayoutInflater.from(context).inflate(R.layout.view_gift_draw, this)
        drawView.drawListener = this
        drawView.tipBitmap =
            BitmapFactory.decodeResource(
                context.resources,
                R.drawable.ic_draw_tip
            )
        drawView.drawEnable = true
        bindButtons()
    }

    fun setClickListener(listener: ActionListener) {
        clickListener = listener
    }

    fun setGift(gift: Gift) {
        this.gift = gift
        // Resets the icon and path so a drawing made for the previous gift does not carry over to
        // the new one.
        drawView.iconBitmap = null
        drawView.clearPath()
        setViewsEnable(false)
        Glide.with(this)
            .asBitmap()
            .load(gift.iconUrl)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // If setGift ran again before this load finished, this bitmap belongs to an
                    // older gift and is ignored, so the buttons stay disabled until the current
                    // icon arrives.
                    if (this@PathGiftDrawContainer.gift !== gift) return
                    drawView.setIcon(gift.iconUrl, resource)
                    setViewsEnable(true)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // Preset buttons stay disabled after a failed load.
                    ToastUtils.showLongResId(R.string.network_error)
                }
            })
    }

    private fun bindButtons() {
        crownBtn.setOnClickListener {
            if (!ClickUtil.isFastClick(it, 1000)) {
                drawView.importFromAssets("path/crown.json")
            }
        }
        heartBtn.setOnClickListener {
            if (!ClickUtil.isFastClick(it, 1000)) {
                drawView.importFromAssets("path/heart.json")
            }
        }
        loveBtn.setOnClickListener {
            if (!ClickUtil.isFastClick(it, 1000)) {
                drawView.importFromAssets("path/love.json")
            }
        }
        likeBtn.setOnClickListener {
            if (!ClickUtil.isFastClick(it, 1000)) {
                drawView.importFromAssets("path/perfect.json")
            }
        }
        backBtn.setOnClickListener {
            drawView.undo()
        }
        clearBtn.setOnClickListener {
            drawView.clearPath()
        }
        closeBtn.setOnClickListener {
            clickListener?.close()
        }
        sendBtn.setOnClickListener {
            val path = drawView.getPath()
            // TextUtils.isEmpty is true for null as well, so path is non-null inside this block
            // and nothing is sent for an empty drawing.
            if (!TextUtils.isEmpty(path)) {
                gift?.let {
                    // Overwrites count on the Gift object passed to setGift itself, not on a copy.
                    it.count = drawView.pointCount.toLong()
                    clickListener?.submit(it, path!!)
                }
            }
        }
    }

    /**
     * Only the preset buttons are toggled here; back, clear and send depend on the point count in
     * onCountChanged.
     */
    private fun setViewsEnable(enable: Boolean) {
        crownBtn.isEnabled = enable
        heartBtn.isEnabled = enable
        loveBtn.isEnabled = enable
        likeBtn.isEnabled = enable
    }

    override fun onFull() {
        ToastUtils.showLongResId(R.string.gift_draw_oversize_tip)
    }

    @SuppressLint("SetTextI18n")
    override fun onCountChanged(count: Int) {
        // Shows the count over maxSize, with only the count part colored, for example 12/maxSize.
        countTv.text = SpanUtils.colorSpan(
            "${count}/${drawView.maxSize}",
            "${count}",
            context.resources.getColor(R.color.t_29E694)
        )
        // Below 10 points sending is disabled. At 10 or more the tip shows the total cost, for
        // example price 5 with 12 points shows 60. gift!! needs setGift to have been called before
        // the count reaches 10.
        if (count < 10) {
            tipTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            tipTv.setText(R.string.gift_draw_min_tip)
            sendBtn.isEnabled = false
        } else {
            tipTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_diamond_ss, 0, 0, 0
            )
            tipTv.text = "${gift!!.price * count}"
            sendBtn.isEnabled = true
        }
        // Undo and clear are enabled only while at least one point exists.
        backBtn.isEnabled = count > 0
        clearBtn.isEnabled = count > 0
    }

    interface ActionListener {
        fun close()
        fun submit(gift: Gift, path: String)
    }
}
