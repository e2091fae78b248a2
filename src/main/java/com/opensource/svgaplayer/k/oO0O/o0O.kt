package com.opensource.svgaplayer.k.oO0O

/**
 * Four methods take a tag and a message; only O0o also takes a Throwable.
 */
interface o0O {
    fun Oo0(tag: String, msg: String)
    fun oO0(tag: String, msg: String)
    fun o0(tag: String, msg: String)
    fun o0O(tag: String, msg: String)
    fun O0o(tag: String, msg: String, error: Throwable)
}
