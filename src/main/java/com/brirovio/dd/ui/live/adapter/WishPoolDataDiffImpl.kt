/*
 * Diffs wish-pool gift lists by gid, and treats an item as changed when its receiveCount or
 * wishCount differs.
 */
package com.brirovio.dd.ui.live.adapter

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.brirovio.dd.data.model.WishPoolGift

class WishPoolDataDiffImpl(newList: MutableList<WishPoolGift>) :
    BaseQuickDiffCallback<WishPoolGift>(newList) {
    override fun getChangePayload(oldItem: WishPoolGift, newItem: WishPoolGift): Any? {
        // The payload is the new item itself with difference set. For example, a receiveCount
        // going from 30 to 45 gives 15.
        newItem.difference = newItem.receiveCount - oldItem.receiveCount
        return newItem
    }

    override fun areItemsTheSame(oldItem: WishPoolGift, newItem: WishPoolGift): Boolean {
        return oldItem.gid == newItem.gid
    }

    override fun areContentsTheSame(oldItem: WishPoolGift, newItem: WishPoolGift): Boolean {
        return oldItem.receiveCount == newItem.receiveCount && oldItem.wishCount == newItem.wishCount
    }
}
