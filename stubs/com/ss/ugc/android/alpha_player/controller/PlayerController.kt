// Stand-in for ByteDance AlphaPlayer (not served; no decoder here): attaches its view, checks each data source and file, and reports a failure and the end to monitor and action.
package com.ss.ugc.android.alpha_player.controller

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.ss.ugc.android.alpha_player.IMonitor
import com.ss.ugc.android.alpha_player.IPlayerAction
import com.ss.ugc.android.alpha_player.model.Configuration
import com.ss.ugc.android.alpha_player.model.DataSource
import com.ss.ugc.android.alpha_player.player.DefaultSystemPlayer
import com.ss.ugc.android.alpha_player.player.IMediaPlayer
import java.io.File

class PlayerController(configuration: Configuration, private val mediaPlayer: IMediaPlayer) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val alphaVideoView = View(configuration.context)
    private var monitor: IMonitor? = null
    private var playerAction: IPlayerAction? = null

    companion object {
        fun get(configuration: Configuration, mediaPlayer: IMediaPlayer? = null): PlayerController =
            PlayerController(configuration, mediaPlayer ?: DefaultSystemPlayer())
    }

    fun setMonitor(monitor: IMonitor) {
        this.monitor = monitor
    }

    fun setPlayerAction(playerAction: IPlayerAction) {
        this.playerAction = playerAction
    }

    fun attachAlphaView(parentView: ViewGroup) {
        if (alphaVideoView.parent == null) {
            parentView.addView(alphaVideoView)
        }
    }

    fun detachAlphaView(parentView: ViewGroup) {
        parentView.removeView(alphaVideoView)
    }

    fun start(dataSource: DataSource) {
        val path = dataSource.portPath
        mainHandler.post {
            if (!dataSource.isValid() || path == null || !File(path).exists()) {
                fail("dataPath is empty or File is not exists. path = $path")
            } else {
                playerAction?.startAction()
                // An existing file still ends in a failure report right after startAction in this
                // stub, where AlphaPlayer would decode and play the video.
                fail("no video decoder for $path")
            }
        }
    }

    private fun fail(errorInfo: String) {
        monitor?.monitor(false, mediaPlayer.getPlayerType(), 0, 0, errorInfo)
        playerAction?.endAction()
    }

    fun release() {
        mainHandler.removeCallbacksAndMessages(null)
        monitor = null
        playerAction = null
    }
}
