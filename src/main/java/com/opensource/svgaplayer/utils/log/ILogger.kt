package com.opensource.svgaplayer.utils.log

/**
 * Four methods take a tag and a message; only error also takes a Throwable.
 */
interface ILogger {
    fun verbose(tag: String, msg: String)
    fun info(tag: String, msg: String)
    fun debug(tag: String, msg: String)
    fun warn(tag: String, msg: String)
    fun error(tag: String, msg: String, error: Throwable)
}
