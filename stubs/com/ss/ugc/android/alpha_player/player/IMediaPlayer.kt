// Stand-in for ByteDance AlphaPlayer (not served): the decoder a PlayerController plays through.
package com.ss.ugc.android.alpha_player.player

interface IMediaPlayer {
    fun getPlayerType(): String
}
