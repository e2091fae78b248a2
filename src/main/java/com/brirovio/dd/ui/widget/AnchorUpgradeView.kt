/*
 * Shows a temporary level-up banner with falling snow, an avatar and two lines of text, built from
 * an inflated layout that becomes this FrameLayout's only child. Calling show fills the views,
 * restarts the snow, makes the banner visible and starts a main-thread coroutine that hides it
 * again after a delay. Each call cancels the previous coroutine, so the three-second countdown
 * always runs from the latest call.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dream.like.lite.R
import com.jetradarmobile.snowfall.SnowfallView
import com.brirovio.dd.data.im.payload.live.AnchorLevelUp
import com.brirovio.dd.loader.GlideImageUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class AnchorUpgradeView @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributes, defStyleAttr) {

    /**
     * These four lateinit views are assigned in init from the inflated layout, so they are set
     * before show can run.
     */
    lateinit var snowView: SnowfallView

    lateinit var ivAvatar: AppCompatImageView

    lateinit var tvName: AppCompatTextView

    lateinit var tvLevel: AppCompatTextView

    /**
     * Holds the pending hide coroutine; each show call replaces it.
     */
    private var job: Job? = null

    // Emits once after three seconds to hide the view again
    private val flow: Flow<Int> = flow {
        delay(3000)
        emit(0)
    }

    init {
        val view = View.inflate(context, R.layout.anchor_upgrade_view_layout, null)
        snowView = view.findViewById(R.id.snow_view)
        ivAvatar = view.findViewById(R.id.iv_avatar)
        tvName = view.findViewById(R.id.tv_name)
        tvLevel = view.findViewById(R.id.tv_level)
        addView(view)
    }


    fun show(up: AnchorLevelUp?) {
        // With a null argument the avatar and texts keep their previous content, but the snow,
        // visibility and timer still restart.
        up?.run {
            GlideImageUtils.loadWithPlaceholders(
                context,
                user.avatar,
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar,
                ivAvatar
            )
            // Html.fromHtml styles markup in the name, but string templating flattens the result
            // back to plain characters.
            tvName.text = "${context.getString(R.string.congratulation)}${Html.fromHtml(user.name)}"
            tvLevel.text = String.format(context.getString(R.string.anchor_upgrade), level)
        }
        snowView.restartFalling()
        visibility = View.VISIBLE
        // Cancelling first stops an earlier timer from hiding this newer display early.
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            // flowOn moves only the delay to the IO dispatcher; the collect block runs on Main,
            // where the view changes must happen.
            flow.flowOn(Dispatchers.IO).collect {
                snowView.stopFalling()
                visibility = View.INVISIBLE
            }
        }
    }


}
