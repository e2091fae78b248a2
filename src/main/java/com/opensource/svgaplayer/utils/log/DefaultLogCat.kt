package com.opensource.svgaplayer.utils.log

import android.util.Log

/**
 * verbose, info and debug discard their input; only warn and error reach Log.e.
 */
class DefaultLogCat : ILogger {
    override fun verbose(tag: String, msg: String) {

    }

    override fun info(tag: String, msg: String) {
    }

    override fun debug(tag: String, msg: String) {
    }

    override fun warn(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    override fun error(tag: String, msg: String, error: Throwable) {
        Log.e(tag, msg, error)
    }
}
