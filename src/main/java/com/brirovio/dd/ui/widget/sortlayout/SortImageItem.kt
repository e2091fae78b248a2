/*
 * Supplies one image cell to a SortLayout: createView inflates the cell and keeps its ImageView,
 * bindView loads the model's url into it with rounded corners, and onShow and onHide toggle it.
 * createView must run before the other callbacks, because they use mImageView.
 */
package com.brirovio.dd.ui.widget.sortlayout

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dream.like.lite.R
import com.brirovio.dd.MainApplication
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.dd.ui.widget.MyFrameLayout
import media.sort.layout.data.model.item.SortData

class SortImageItem(ctx: Context, model: SortData) : SortLayout.SortItem<SortData>(ctx, model) {

    lateinit var mImageView: ImageView

    override fun release() {

    }

    override fun createView(viewGroup: View?): View {
        // The parent must be a non-null ViewGroup for the cast to pass; attachToRoot is false, so
        // the caller adds the view.
        val itemView = LayoutInflater.from(viewGroup?.context).inflate(R.layout.image_item_layout, viewGroup as ViewGroup, false)
        mImageView = itemView.findViewById(R.id.iv)
        return itemView
    }

    override fun onShow(position: Int) {
        mImageView.visibility = View.VISIBLE
    }

    override fun onHide(position: Int) {
        // INVISIBLE keeps the cell's space, so the layout does not shift while the image is
        // hidden.
        mImageView.visibility = View.INVISIBLE
    }

    override fun hasImage(): Boolean {
        // Reads the shared UrlHolder.url(), not this item's model.
        return TextUtils.isEmpty(UrlHolder.url()).not()
    }

    override fun bindView(itemView: View, viewGroup: View, position: Int, model: SortData) {
        super.bindView(itemView, viewGroup, position, model)
        if (viewGroup is MyFrameLayout) {
            viewGroup.url = model.url
        }
        GlideImageUtils.loadWithAllCorners(MainApplication.getInstance(), model.url, 16, R.drawable.upload_img_n, R.drawable.upload_img_n, mImageView)
    }
}
