/*
 * Holds every bitmap of one red-pack skin; name is the cache directory name or "def", and only the
 * two live-status images may be null.
 */
package com.brirovio.app.util

import android.graphics.Bitmap

data class RedPackSkin(
    val name: String,
    val rpList: List<Bitmap>,
    val rpProgress: Bitmap,
    val bgRpTop: Bitmap,
    val bgRpBottom: Bitmap,
    val icRpRainCd: Bitmap,
    val bgRpRainDialog: Bitmap,
    val icRprTop: Bitmap,
    val icRprBottom: Bitmap,
    val icRprOpen: Bitmap,
    val icRprBg: Bitmap,
    val icRpLiveWaiting: Bitmap?,
    val icRpLiveStarting: Bitmap?
)
