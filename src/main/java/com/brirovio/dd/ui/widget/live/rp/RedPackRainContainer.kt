/*
 * Runs a timed red-packet rain overlay. setRpRain stores the event and starts a loop that ticks
 * once a second on the main thread. Before the event's start time each tick shows a seconds
 * countdown. After it, each tick shows the shrinking progress bar and remaining time and starts
 * the rain view. Elapsed time passing the event's span, or the close button, stops the loop and
 * rain and tells the listener to close, while detaching only stops them.
 */
package com.brirovio.dd.ui.widget.live.rp

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import com.dream.like.lite.R
import com.brirovio.app.util.RedPackSkinManager
import com.brirovio.dd.binding.childView
import com.brirovio.dd.data.model.RpRain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 密集红包模式（有前后背景图，可以点击的红包）
 */
class RedPackRainContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // ----- Views
    private val ivClose: AppCompatImageView by childView(R.id.iv_close)
    private val ivProgressIcon: ImageView by childView(R.id.iv_cd_icon)
    private val flProgress: FrameLayout by childView(R.id.fl_cd_progress)
    private val ivProgress: AppCompatImageView by childView(R.id.iv_progress)
    private val cvProgress: CardView by childView(R.id.cv_progress)
    private val llcCdTime: LinearLayoutCompat by childView(R.id.llc_cd_time)
    private val tvCdTime: TextView by childView(R.id.tv_cd_time)
    private val tvCdText: TextView by childView(R.id.tv_cd_text)
    private val rpRainView: RedPackRainView by childView(R.id.rp_rain_view)
    private val rpTopIv: AppCompatImageView by childView(R.id.rp_top_iv)
    private val rpBottomIv: AppCompatImageView by childView(R.id.rp_bottom_iv)

    // ----- Data(由外部传入)
    private var rain: RpRain? = null
    private var duration = 0L
    var rpListener: RpListener? = null

    // ----- Loop
    private var job: Job? = null
    /**
     * Emits at once and then every second, and never finishes alone; the loop ends only when the
     * collecting job is cancelled.
     */
    private val tickFlow: Flow<Int> = flow {
        while (true) {
            emit(0)
            delay(1000)
        }
    }

    init {
        // Inflating first means the child views used below exist before the click listener and
        // skin bitmaps are set.
        LayoutInflater.from(context).inflate(R.layout.view_red_package_rain, this)
        setupClickListeners()
        RedPackSkinManager.getSkin().apply {
            // 加载资源
            rpTopIv.setImageBitmap(bgRpTop)
            rpBottomIv.setImageBitmap(bgRpBottom)
            ivProgressIcon.setImageBitmap(icRpRainCd)
            ivProgress.setImageBitmap(rpProgress)
        }
    }

    private fun showCountdown() {
        ivProgressIcon.visibility = View.INVISIBLE
        flProgress.visibility = View.INVISIBLE
        llcCdTime.visibility = View.VISIBLE
        updateCountdown()
    }

    @SuppressLint("SetTextI18n")
    private fun updateCountdown() {
        val data = rain ?: return
        val now = System.currentTimeMillis()
        if (now < data.startTime) {
            // Integer division truncates, so 2,500 ms left shows 2; under one second gives 0,
            // which is skipped and leaves the previous number on screen.
            val time = (data.startTime - now) / 1000
            if (time > 0) {
                tvCdTime.text = " $time "
            }
        }
    }

    private fun showRainUi() {
        ivProgressIcon.visibility = View.VISIBLE
        flProgress.visibility = View.VISIBLE
        llcCdTime.visibility = View.GONE
        // Before the first layout the frame's width is 0, which would make a zero-width bar, so
        // the update is posted to run after layout.
        if (flProgress.width == 0) {
            flProgress.post {
                updateProgress()
            }
        } else {
            updateProgress()
        }
        // This runs on every tick, so the flag keeps the rain from being restarted and the
        // callback from being reassigned each second.
        if (!rpRainView.startRpRain) {
            rpRainView.startRpRain = true
            rpRainView.openListener = { rpListener?.onRedPackOpened(it) }
        }
    }

    private fun stopRain() {
        // Cancelling the job ends the tick loop; no views are hidden here.
        job?.cancel()
        rpRainView.startRpRain = false
        rpRainView.stopRainThread()
    }


    private fun startTickLoop() {
        val data = rain
        // With no data everything is stopped; an event already past its end time starts no new
        // loop.
        if (data == null) {
            stopRain()
            return
        }
        val now = System.currentTimeMillis()
        if (now >= data.endTime) {
            return
        }
        // The full event span, used by updateProgress as the denominator.
        duration = data.endTime - data.startTime
        // Any earlier loop is cancelled so only one tick loop runs at a time.
        this.job?.cancel()
        this.job = CoroutineScope(Dispatchers.Main).launch {
            tickFlow.flowOn(Dispatchers.Default).collect {
                // data is the event captured when the loop started, not re-read from rain.
                if (System.currentTimeMillis() >= data.startTime) {
                    // 进度条和红包雨
                    showRainUi()
                } else {
                    // 倒计时
                    showCountdown()
                }
            }
        }
    }

    private fun updateProgress() {
        val data = rain ?: return
        val now = System.currentTimeMillis()

        if (now < data.startTime) return

        val delta: Long = now - data.startTime
        // Once elapsed time passes the span, for example 60,001 ms into a 60,000 ms event, the
        // rain stops and the listener closes, which also cancels this tick job.
        if (delta !in 0..duration) {
            stopRain()
            rpListener?.close()
            return
        }
        // k is the fraction remaining: 15,000 ms into 60,000 gives k = 0.75, so the card takes 75%
        // of the frame width.
        val k: Float = 1 - delta * 1.0f / duration
        val w = (k * flProgress.width).toInt()
        val lpProgress = cvProgress.layoutParams
        lpProgress.width = w
        cvProgress.layoutParams = lpProgress
        // With 45,000 ms left this shows "00:45".
        tvCdText.text = formatTime(duration - delta)
    }


    private fun formatTime(time: Long): String {
        // Minutes are not capped or split into hours, so 3,725,000 ms formats as "62:05".
        val minute = time / 1000 / 60
        val second = time / 1000 % 60
        val sb = StringBuilder()
        if (minute < 10) sb.append("0")
        sb.append(minute).append(":")

        if (second < 10) sb.append("0")
        sb.append(second)
        return sb.toString()
    }

    private fun setupClickListeners() {
        ivClose.setOnClickListener {
            stopRain()
            rpListener?.close()
        }
    }

    override fun onDetachedFromWindow() {
        // Removal from the window stops the loop and rain thread without calling the listener.
        super.onDetachedFromWindow()
        this.stopRain()
    }

    /**
     * 设置红包雨数据
     */
    fun setRpRain(data: RpRain?) {
        // New data restarts the tick loop against the new event's times.
        this.rain = data
        startTickLoop()
    }

    fun getRpRain(): RpRain? {
        return this.rain
    }

    interface RpListener {
        // 用户关闭
        fun close()

        // 抢红包回调
        fun onRedPackOpened(redPack: RedPackRainView.RedPackage)
    }
}
