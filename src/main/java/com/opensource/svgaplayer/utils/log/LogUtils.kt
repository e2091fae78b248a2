/*
 * Gates every SVGA player log call on SVGALogger's enabled flag, then forwards it to whatever
 * ILogger SVGALogger holds. The ?. call drops the message when no logger is set.
 */
package com.opensource.svgaplayer.utils.log

/**
 * Each method returns early unless SVGALogger.isLogEnabled() is true.
 */
object LogUtils {
    /**
     * With the flag off the logger is never asked, so even DefaultLogCat's Log.e output for warn
     * and error stays silent.
     */
    fun verbose(tag: String, msg: String) {
        if (!SVGALogger.isLogEnabled()) return
        SVGALogger.getSVGALogger()?.verbose(tag, msg)
    }

    fun info(tag: String, msg: String) {
        if (!SVGALogger.isLogEnabled()) return
        SVGALogger.getSVGALogger()?.info(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        if (!SVGALogger.isLogEnabled()) return
        SVGALogger.getSVGALogger()?.debug(tag, msg)
    }

    fun warn(tag: String, msg: String) {
        if (!SVGALogger.isLogEnabled()) return
        SVGALogger.getSVGALogger()?.warn(tag, msg)
    }

    fun error(tag: String, msg: String, error: Throwable) {
        if (!SVGALogger.isLogEnabled()) return
        SVGALogger.getSVGALogger()?.error(tag, msg, error)
    }
}
