// Stand-in for ByteDance AlphaPlayer (not served): how a video is fitted into its view, by the index the app passes.
package com.ss.ugc.android.alpha_player.model

enum class ScaleType {
    ScaleToFill, ScaleAspectFitCenter, ScaleAspectFill, TopFill, BottomFill, LeftFill, RightFill,
    TopFit, BottomFit, LeftFit, RightFit;

    companion object {
        fun convertFrom(type: Int): ScaleType = values().getOrElse(type) { ScaleToFill }
    }
}
