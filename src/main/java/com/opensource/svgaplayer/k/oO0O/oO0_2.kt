package com.opensource.svgaplayer.k.oO0O

/**
 * Each method returns early unless o0OO.o0O() is true; method names differ from the sink methods
 * they call.
 */
object oO0_2 {
    fun O0o(tag: String, msg: String) {
        if (!o0OO.o0O()) return
        o0OO.o0()?.Oo0(tag, msg)
    }

    fun Oo0(tag: String, msg: String) {
        if (!o0OO.o0O()) return
        o0OO.o0()?.oO0(tag, msg)
    }

    fun o0(tag: String, msg: String) {
        if (!o0OO.o0O()) return
        o0OO.o0()?.o0(tag, msg)
    }

    fun o0O(tag: String, msg: String) {
        if (!o0OO.o0O()) return
        o0OO.o0()?.o0O(tag, msg)
    }

    fun oO0(tag: String, msg: String, error: Throwable) {
        if (!o0OO.o0O()) return
        o0OO.o0()?.O0o(tag, msg, error)
    }
}
