package com.brirovio.app.util

import android.graphics.drawable.Drawable

/**
 * 运行时显示皮肤
 */
data class DisplaySkin(
    /** 名称 */
    val name: String,
    /** 是否默认皮肤 */
    val isDefault: Boolean,
    /** 首页背景 */
    val homeBg: Any?,
    /** 主tab栏背景 */
    val mainNavigationBarBg: Drawable?,
    /** 首页直播图像 */
    val mainLiveIcon: Any,
    /** 首页tab图标 */
    val homeTabLottieJsonPath: String,
    /** 关注tab图标 */
    val discoverTabLottieJsonPath: String,
    /** 消息tab图标 */
    val msgTabLottieJsonPath: String,
    /** 我的tab图标 */
    val meTabLottieJsonPath: String
){
    /** json文件的目录路径 */
    var basePath : String = ""
}
