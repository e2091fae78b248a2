package com.brirovio.dd.ui.widget.sortlayout

/**
 * The url of the sort item SortLayout is binding or picking up, for the item's hasImage check.
 */
object UrlHolder {

    private var url: String? = null

    fun hold(url: String?) {
        this.url = url
    }

    fun url(): String? = url
}
