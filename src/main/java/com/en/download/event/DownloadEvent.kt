package com.en.download.event

import android.net.Uri

/**
 * Posted on the default EventBus for each download outcome. state: 4 start, 1 progress,
 * 2 success, 3 failure.
 */
data class DownloadEvent(
    val state: Int,
    val url: String,
    val all: Long = 0,
    val start: Long = 0,
    val uri: Uri? = null,
    val absoluteFilePath: String? = null,
    val errorMsg: String? = null,
)
