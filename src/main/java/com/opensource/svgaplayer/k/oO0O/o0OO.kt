package com.opensource.svgaplayer.k.oO0O

object o0OO {
    private var oO0 = false

    // Qualified so that the member o0() is not called instead of the class constructor
    private var o0O: o0O? = com.opensource.svgaplayer.k.oO0O.o0()

    /**
     * oO0_2 checks this flag before every call and returns while it is false.
     */
    fun o0O(): Boolean = oO0

    fun o0(): o0O? = o0O
}
