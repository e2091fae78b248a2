package com.opensource.svgaplayer.k.oO0O

import android.util.Log

/**
 * Oo0, oO0 and o0 discard their input; only o0O and O0o reach Log.e.
 */
class o0 : o0O {
    override fun Oo0(tag: String, msg: String) {

    }

    override fun oO0(tag: String, msg: String) {
    }

    override fun o0(tag: String, msg: String) {
    }

    override fun o0O(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    override fun O0o(tag: String, msg: String, error: Throwable) {
        Log.e(tag, msg, error)
    }
}
