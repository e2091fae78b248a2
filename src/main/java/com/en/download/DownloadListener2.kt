/*
 * Defines the callbacks one download reports for its url: a start with byte counts, then success
 * or failure.
 */
package com.en.download

import android.net.Uri

interface DownloadListener2 {
    fun onDownloadSuccess(
        url: String,
        uri: Uri?,
        absoluteFilePath: String?
    )

    fun onDownloadStart(
        url: String,
        start: Long,
        all: Long
    )


    fun onDownloadFailure(
        url: String,
        cause: String?
    )
}
