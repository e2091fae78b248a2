/*
 * A FrameLayout that shows an ID as text, optionally over a background image, styled by one of
 * three type strings. The init block reads brightType and adds the image first and the text
 * second, so the text draws on top. It then applies the type through setType. setType sets the
 * text colour, size, left margin, padding and background. setId then formats the text using
 * whatever type is current, so changing the type later does not reformat text that is already
 * shown.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.dream.like.lite.R
import com.brirovio.app.util.DimenUtils
import com.brirovio.dd.ui.widget.textview.AkrobatBlackTextView

class BrightNumberView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Background image. It is visible only for the "super" and "premium" types, and it is added
     * with wrap-content width and match-parent height.
     */
    private val bgIv: CustomImageView by lazy {
        CustomImageView(context).apply {
            adjustViewBounds = true
            setAngle(25f)
            setMoveRotate(1f)
        }
    }

    /**
     * Holds the formatted ID. It is added after bgIv, so it draws above the image.
     */
    private val numTv: AkrobatBlackTextView by lazy {
        AkrobatBlackTextView(context).apply {
            textSize = 12f
            gravity = Gravity.CENTER
        }
    }

    /**
     * Only setType writes this. setId reads it to choose the placeholder and whether to add the
     * "ID: " prefix.
     */
    var type = "normal"
        private set

    init {
        val ta = context.obtainStyledAttributes(attrs, com.brirovio.dd.R.styleable.BrightNumberView)
        // brightType 1 gives "super" and 2 gives "premium". Any other value,
        // including a missing attribute, gives "normal".
        type = when (ta.getInt(R.styleable.BrightNumberView_brightType, 0)) {
            1 -> "super"
            2 -> "premium"
            else -> "normal"
        }
        ta.recycle()
        addView(bgIv, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(numTv)
        setType(type)
    }

    /**
     * noPadding matters only for "normal". Only an exact false adds the 5dp horizontal padding and
     * the ordinary_id_bg background, so true and null both leave the text without them.
     */
    fun setType(type: String, noPadding: Boolean? = false) {
        var textColor: Int
        var needShowBg = true
        this.type = type
        var params: LayoutParams? = null
        when (type) {
            "super" -> {
                textColor = ResourcesCompat.getColor(resources, R.color.t_262529, null)
                params =
                    LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                        leftMargin = DimenUtils.dp2px(29)
                    }
                bgIv.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_super_id_num_bg, null))
                numTv.textSize = 12f
            }
            "premium" -> {
                textColor = ResourcesCompat.getColor(resources, R.color.white, null)
                params =
                    LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                        leftMargin = DimenUtils.dp2px(26)
                    }
                bgIv.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_advanced_id_num_bg, null))
                numTv.textSize = 12f
            }
            else -> {
                textColor = ResourcesCompat.getColor(resources, R.color.t_8F8B99, null)
                // The vertical padding of 2dp is applied even when noPadding turns off the
                // horizontal padding.
                val hPadding = if (noPadding == false) DimenUtils.dp2px(5) else 0
                val vPadding = DimenUtils.dp2px(2)
                numTv.setPadding(hPadding, vPadding, hPadding, vPadding)
                params =
                    LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                        leftMargin = DimenUtils.dp2px(0)
                    }
                needShowBg = false
                numTv.background =
                    if (noPadding == false) ResourcesCompat.getDrawable(resources, R.drawable.ordinary_id_bg, null)
                    else null
                numTv.textSize = 14f
            }
        }
        // GONE rather than INVISIBLE, so in "normal" the hidden image takes no space in the frame.
        bgIv.visibility = if (needShowBg) View.VISIBLE else View.GONE
        numTv.setTextColor(textColor)
        // Every branch assigns params, so the text view always gets new match-parent params here.
        // The left margin shifts the text right by 29dp for "super", 26dp for "premium" and 0 for
        // "normal".
        params?.let {
            numTv.layoutParams = it
        }
    }

    fun setId(id: String?) {
        // "-1", null, empty and blank ids all end up as null and show a placeholder.
        var showId = if (TextUtils.equals("-1", id)) null else id
        showId = if (showId.isNullOrBlank()) {
            null
        } else {
            showId
        }
        // For example, "normal" with "123" gives "ID: 123", and with "-1" it gives "ID: ????????".
        // "super" with null gives "?????", with no prefix.
        val content = if (type == "super") {
            showId ?: "?????"
        } else if (type == "premium") {
            showId ?: "??????"
        } else {
            val str = showId ?: "????????"
            "ID: $str"
        }
        numTv.text = content
    }
}
