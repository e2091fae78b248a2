// Stand-in for ByteDance AlphaPlayer (not served): a video under a base folder, for portrait and for landscape.
package com.ss.ugc.android.alpha_player.model

import android.text.TextUtils

class DataSource {
    var baseDir: String = ""
        private set
    var portPath: String? = null
        private set
    var landPath: String? = null
        private set
    var portScaleType: ScaleType? = null
        private set
    var landScaleType: ScaleType? = null
        private set
    /**
     * This stub keeps the looping flag private and gives no way to read it back. AlphaPlayer's
     * DataSource exposes it as isLooping for the player to read.
     */
    private var looping = false

    fun setBaseDir(baseDir: String): DataSource {
        this.baseDir = if (baseDir.endsWith("/")) baseDir else "$baseDir/"
        return this
    }

    fun setPortraitPath(portraitPath: String, portraitScaleType: Int): DataSource {
        portPath = baseDir + portraitPath
        portScaleType = ScaleType.convertFrom(portraitScaleType)
        return this
    }

    fun setLandscapePath(landscapePath: String, landscapeScaleType: Int): DataSource {
        landPath = baseDir + landscapePath
        landScaleType = ScaleType.convertFrom(landscapeScaleType)
        return this
    }

    fun setLooping(isLooping: Boolean): DataSource {
        looping = isLooping
        return this
    }

    fun isValid(): Boolean =
        !TextUtils.isEmpty(portPath) && !TextUtils.isEmpty(landPath) && portScaleType != null && landScaleType != null
}
