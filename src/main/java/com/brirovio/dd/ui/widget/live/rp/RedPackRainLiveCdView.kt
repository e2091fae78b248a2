/*
 * Shows the countdown for a live-room red-pack rain. setRpRain stores the rain, and setData starts
 * a main-thread coroutine that ticks once a second. Before startTime, each tick counts down to the
 * start, shows the waiting icon and fires onRainReady once within the last four seconds. From
 * startTime on, each tick counts down to endTime with the starting icon, and the view hides itself
 * once the rain ends. Both paths share iconState and startNotified, so the icon swap and the ready
 * notice happen once per phase, and a click reports whether the rain is ready or running.
 */
package com.brirovio.dd.ui.widget.live.rp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.dream.like.lite.R
import com.brirovio.app.util.RedPackSkinManager
import com.brirovio.dd.binding.childView
import com.brirovio.dd.data.model.RpRain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * 直播间红包雨倒计时小控件
 */
class RedPackRainLiveCdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var rpRain: RpRain? = null
    private var countdownJob: Job? = null
    /**
     * Null means no icon has been set yet, true means the waiting icon is showing and false means
     * the starting icon is showing, so the bitmap is only reset on a phase change.
     */
    private var iconState: Boolean? = null
    private val ivIcon by childView<AppCompatImageView>(R.id.iv_icon)
    private val tvCdTime by childView<TextView>(R.id.tv_cd_time)

    /**
     * The ready window is 4000 ms before startTime, and both onRainReady and the click readiness
     * use it.
     */
    private val preStartMillis: Long = 4 * 1000
    /**
     * Stays null or false until onRainReady has fired for the current rain, and is reset to null
     * when the rain ends.
     */
    private var startNotified: Boolean? = null

    //红包雨接口
    interface RainListener {
        fun onRedPackClick(ready: Boolean)
        fun onRainReady()
    }

    var listener: RainListener? = null

    //红包雨对象
    fun setRpRain(rain: RpRain?) {
        rpRain = rain
        setData()
    }

    fun getRpRain(): RpRain? = rpRain

    private val displaySkin by lazy { RedPackSkinManager.getSkin() }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_red_pack_live_cd, this)
        //点击时通知监听者是否处于可抢时段
        setOnClickListener(::onClickRain)
    }

    private fun refreshCountdown() {
        val rain = rpRain ?: return
        if (iconState == null || iconState == true) {
            iconState = false
            ivIcon.setImageBitmap(displaySkin.icRpLiveStarting)
        }
        val now = System.currentTimeMillis()
        val startTime = rain.startTime
        val endTime = rain.endTime
        // The range is half-open, so at exactly endTime the else branch hides the view.
        if (now in startTime..<endTime) {
            tvCdTime.text = formatCountdown(endTime - now)
        } else if (now >= endTime) {
            hideView()
            iconState = null
            startNotified = null
        }
    }

    /**
     * Cold flow that emits a tick at once and then every second with no end, so only cancelling
     * countdownJob stops it.
     */
    private val flow: Flow<Int> = flow {
        while (true) {
            emit(0)
            delay(1000)
        }
    }

    private fun setData() {
        // A null rain or one that has already ended hides the view, which also cancels any earlier
        // ticker.
        val rain = rpRain ?: return hideView()
        if (System.currentTimeMillis() >= rain.endTime) return hideView()
        visibility = VISIBLE
        // Cancels the previous ticker so that setting a new rain does not leave two loops writing
        // the same text.
        countdownJob?.cancel()
        countdownJob = CoroutineScope(Dispatchers.Main).launch {
            flow.flowOn(Dispatchers.Default).collect { _ ->
                if (System.currentTimeMillis() >= rain.startTime) {
                    refreshCountdown()
                } else {
                    refreshPreStart()
                }
            }
        }
    }

    private fun hideView() {
        countdownJob?.cancel()
        visibility = GONE
    }

    private fun onClickRain(view: View) {
        val rain = rpRain ?: return
        val current = System.currentTimeMillis()
        val endTime = rain.endTime
        if (current >= endTime) return
        // For example, with startTime 10000 the readyTime is 6000, so a click at 7000 reports true
        // and a click at 5000 reports false.
        val readyTime = rain.startTime - preStartMillis
        val isBegin = current in readyTime..<endTime
        listener?.onRedPackClick(isBegin)
    }

    /**
     * 格式化时间
     */
    private fun formatCountdown(dur: Long): String {
        // For example, a dur of 125000 gives 2 minutes and 5 seconds, shown as "02:05"; minutes
        // above 99 print in full.
        val countdownMin = dur / (60 * 1000)
        val countdownSec = dur % (60 * 1000) / 1000
        return buildString {
            if (countdownMin < 10) append("0")
            append(countdownMin)
            append(":")
            if (countdownSec < 10) append("0")
            append(countdownSec)
        }
    }

    /**
     * 红包雨预开始倒计时
     */
    private fun refreshPreStart() {
        val rain = rpRain ?: return
        if (iconState == null || iconState == false) {
            iconState = true
            ivIcon.setImageBitmap(displaySkin.icRpLiveWaiting)
        }
        val now = System.currentTimeMillis()
        val robTime = rain.startTime
        val beforeStart = now < robTime
        if (beforeStart) {
            val countdownMillis = robTime - now
            tvCdTime.text = formatCountdown(countdownMillis)
        }
        val readyTime = rain.startTime - preStartMillis
        // Without the flag, each tick inside the four-second window would call onRainReady again.
        if (now in readyTime..<robTime && (startNotified == null || startNotified == false)) {
            startNotified = true
            //通知监听者即将开始
            listener?.onRainReady()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the ticker; nothing here restarts it on reattach unless setRpRain is called again.
        countdownJob?.cancel()
    }
}
