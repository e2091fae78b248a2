/*
 * Declares optional SVGA and MP4 animation URLs, either of which may be null.
 */
package com.brirovio.dd.ui.widget.live

interface AnimationUrls {

    fun getSvgaUrl(): String?

    fun getMp4Url(): String?
}
