// Stand-in for ByteDance AlphaPlayer (not served): the player over the system MediaPlayer, which cannot decode here.
package com.ss.ugc.android.alpha_player.player

class DefaultSystemPlayer : IMediaPlayer {
    override fun getPlayerType(): String = "MediaPlayerImpl"
}
