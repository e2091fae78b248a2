package com.opensource.svgaplayer.utils.log

object SVGALogger {
    private var isLogEnabled = false

    private var mLogger: ILogger? = DefaultLogCat()

    /**
     * LogUtils checks this flag before every call and returns while it is false.
     */
    fun isLogEnabled(): Boolean = isLogEnabled

    fun getSVGALogger(): ILogger? = mLogger
}
