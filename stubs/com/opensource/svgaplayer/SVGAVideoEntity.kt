// Stand-in for SVGAPlayer (JitPack only): the movie parameters of a parsed .svga file (view box, frame rate, frame count).
package com.opensource.svgaplayer

class SVGAVideoEntity(val videoWidth: Double, val videoHeight: Double, val FPS: Int, val frames: Int)
