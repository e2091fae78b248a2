/*
 * Shows a full-screen red-package rain and plays looping background music while it is visible.
 * onCreate builds a RedPackRainContainer, reads the required "rpRain" extra, wires the container's
 * listener and starts preparing the player. Closing finishes the screen with no transition, and
 * opening a package shows a dialog for the current rain's id. The music pauses in onStop, resumes
 * in onStart and is released on finish or destroy. The companion's lastRainId is process-wide, so
 * every caller of startRain and isRecordedRainId sees the same recorded rain.
 */
package com.brirovio.dd.ui.live.activity.rp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brirovio.app.util.StatusBarUtils
import com.brirovio.dd.data.model.RpRain
import com.brirovio.dd.ui.live.dialog.rp.RedPackRainOpenDialog
import com.brirovio.dd.ui.widget.live.rp.RedPackRainContainer
import com.brirovio.dd.ui.widget.live.rp.RedPackRainView

class RedPackageRainActivity : AppCompatActivity() {

    private lateinit var rainContainer: RedPackRainContainer

    private lateinit var rpRain: RpRain

    private var mediaPlayer: MediaPlayer? = null
    private var playbackPaused: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        rainContainer = RedPackRainContainer(this)
        setContentView(rainContainer)
        // Throws if the extra is missing; startRain is the shown path that always puts it.
        rpRain = intent.getParcelableExtra<RpRain>("rpRain")!!
        rainContainer.rpListener = object : RedPackRainContainer.RpListener {
            override fun close() {
                finish()
                overridePendingTransition(0,0)
            }

            override fun onRedPackOpened(rp: RedPackRainView.RedPackage) {
                RedPackRainOpenDialog.newInstance(rpRain.id).show(supportFragmentManager, RedPackRainOpenDialog::class.java.name)
            }
        }
        rainContainer.setRpRain(rpRain)
        preparePlayer()
    }

    private fun preparePlayer() {
        mediaPlayer = MediaPlayer().apply {
            isLooping = true
            // The fd, offset and length address only the mp3's slice of the packaged assets, and
            // the descriptor can be closed once setDataSource has it.
            val descriptor = assets.openFd("rp_rain.mp3")
            setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
            descriptor.close()
            // prepareAsync returns before the player is ready, so playback starts only from this
            // callback.
            setOnPreparedListener { _ ->
                start()
            }
            prepareAsync()
        }
    }

    /**
     * Nulling after release turns later calls into no-ops, so finish followed by onDestroy
     * releases once.
     */
    private fun releasePlayer() {
        mediaPlayer?.run {
            release()
        }
        mediaPlayer = null
    }

    private fun pausePlayer() {
        mediaPlayer?.run {
            if (isPlaying) {
                pause()
            }
        }
    }

    /**
     * Stops the music right away instead of waiting for onDestroy.
     */
    override fun finish() {
        super.finish()
        pausePlayer()
        releasePlayer()
    }

    // Back presses are ignored while the rain is shown.
    override fun onBackPressed() {

    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    /**
     * On the first start playbackPaused is still false, so the prepared listener makes the first
     * start and this block only resumes after an onStop.
     */
    override fun onStart() {
        super.onStart()
        mediaPlayer?.run {
            if (playbackPaused && !isPlaying) {
                start()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        pausePlayer()
        playbackPaused = true
    }


    companion object {
        /**
         * Starts at -1, so the first isRecordedRainId call with any other id records it and
         * returns false.
         */
        private var lastRainId: Long = -1

        // Returns true if id is the rain already recorded; otherwise records it and returns false.
        fun isRecordedRainId(id: Long): Boolean {
            val last = lastRainId
            if (id != last) {
                lastRainId = id
                return false
            }
            return true
        }

        /**
         * A null rain is ignored and opens nothing.
         */
        fun startRain(ctx: Context, rain: RpRain?) {
            if(rain == null) return
            // Once this is recorded, isRecordedRainId with the same id returns true.
            lastRainId = rain.id
            val intent = Intent(ctx, RedPackageRainActivity::class.java)
            intent.putExtra("rpRain", rain)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            ctx.startActivity(intent)
        }

    }

}
