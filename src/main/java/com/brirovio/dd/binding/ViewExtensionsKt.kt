/*
 * Extension helpers that hand image loading to GlideImageUtils, coloured highlighting to SpanUtils
 * and thousands formatting to TextFormatUtils, plus a newline-flattening string helper; the
 * JvmName sets the Java-facing class name.
 */
@file:JvmName("ViewExtensionsKt")

package com.brirovio.dd.binding

import android.content.Context
import android.text.Spanned
import android.widget.ImageView
import android.widget.TextView
import com.dream.like.lite.R
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.app.util.SpanUtils
import com.brirovio.app.util.TextFormatUtils

/**
 * 加载头像（带头像占位图）
 */
fun ImageView.loadAvatar(context: Context, source: Any?) {
    // The same avatar drawable fills both placeholder arguments.
    GlideImageUtils.loadWithPlaceholders(context, source, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, this)
}

/**
 * 加载图片
 */
fun ImageView.loadImage(context: Context, source: Any) {
    GlideImageUtils.loadInto(context, source, this)
}

/**
 * 设置高亮文本
 */
fun TextView.highlightText(str: String, targetStr: String, highlightColor: Int) {
    // Fixes the flags to SPAN_INCLUSIVE_INCLUSIVE; callers needing other flags use
    // setHighlightedText directly.
    setHighlightedText(str, targetStr, highlightColor, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
}

fun Number.formatNumber(): String {
    // Works on toString(), so 1000L passes "1000" and 2.5 passes "2.5" to formatThousands.
    return TextFormatUtils.formatThousands(this.toString())
}

// Replaces line breaks with spaces and trims; null stays null
fun String?.normalizeText(): String? {
    // Only \n is replaced, so " a\nb\n" becomes "a b" while "x\r\ny" becomes "x\r y".
    return this?.replace("\n", " ")?.trim()
}

/**
 * 设置高亮文本
 */
fun TextView.setHighlightedText(str: String, targetStr: String, highlightColor: Int, flags: Int) {
    setText(SpanUtils.colorSpanFlags(str, targetStr, highlightColor, flags))
}
