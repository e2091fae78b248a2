package com.brirovio.dd.ui.live.adapter

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.brirovio.dd.data.model.WishPoolGift

/**
 * Lists are typed Any, and every item is cast to WishPoolGift, so any other element type throws
 * ClassCastException.
 */
class WishPoolDataDiffImpl(newList: MutableList<Any>) :
    BaseQuickDiffCallback<Any>(newList) {
    override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        return updateDifference(oldItem as WishPoolGift, newItem as WishPoolGift)
    }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return areItemsTheSame(oldItem as WishPoolGift, newItem as WishPoolGift)
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return areContentsTheSame(oldItem as WishPoolGift, newItem as WishPoolGift)
    }

    protected fun areContentsTheSame(
        oldItem: WishPoolGift,
        newItem: WishPoolGift
    ): Boolean {
        // Only counts are compared, so a changed name, price or icon alone does not trigger a
        // rebind.
        return oldItem.receiveCount == newItem.receiveCount && oldItem.wishCount == newItem.wishCount
    }

    protected fun areItemsTheSame(
        oldItem: WishPoolGift,
        newItem: WishPoolGift
    ): Boolean {
        // Gifts are matched by gid alone.
        return oldItem.gid == newItem.gid
    }

    protected fun updateDifference(oldItem: WishPoolGift, newItem: WishPoolGift): Any? {
        // Mutates newItem, for example receiveCount 30 becoming 45 sets difference to 15. newItem
        // itself is the payload that the adapters rebind progress from.
        newItem.difference = newItem.receiveCount - oldItem.receiveCount
        return newItem
    }
}
