// Stand-in for ByteDance AlphaPlayer (not served): the kind of view the video is drawn in.
package com.ss.ugc.android.alpha_player.model

enum class AlphaVideoViewType {
    GL_TEXTURE_VIEW
}
