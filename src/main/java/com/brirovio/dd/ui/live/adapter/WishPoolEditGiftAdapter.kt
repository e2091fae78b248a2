/*
 * Keeps an editable wish list of up to three gifts, where a trailing null entry is an empty add
 * slot shown whenever fewer than three gifts are held. setGifts seeds the list; addGift,
 * updateGift, removeGiftAt and each row's delete button change it, then append the null slot again
 * when the list is short and ends in a gift.
 */
package com.brirovio.dd.ui.live.adapter

import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.WishPoolGift
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.app.util.LiveUtils
import com.brirovio.app.util.Logger2
import com.brirovio.app.util.SpanUtils
import com.brirovio.app.util.TextFormatUtils

class WishPoolEditGiftAdapter : BaseQuickAdapter<WishPoolGift, BaseViewHolder>(R.layout.item_wish_pool_edit) {

	/**
	 * Invoked after the delete button's removal, so the owner can react to the shorter list.
	 */
	private var deleteAction: (() -> Unit)? = null

	private val maxCount = 3

	fun setDeleteAction(action: () -> Unit) {
		deleteAction = action
	}

	/**
	 * Appends the add slot to the caller's own list before handing it over: [g1, g2] becomes [g1,
	 * g2, null], while three gifts stay as they are.
	 */
	fun setGifts(gifts: ArrayList<WishPoolGift?>) {

		val giftsToAdd =
			if (gifts.size < maxCount) {
				gifts.add(null)
				gifts
			}
			else {
				gifts
			}

		setNewData(giftsToAdd)
	}

	override fun convert(helper: BaseViewHolder, item: WishPoolGift?) {

		Logger2.logDebug("convert", "position = " + helper.adapterPosition)

		val giftContent = helper.getView<LinearLayoutCompat>(R.id.gift_content)
		val tvAdd = helper.getView<TextView>(R.id.tv_add)

		val tvProgress = helper.getView<TextView>(R.id.tv_progress)
		val ivDel = helper.getView<AppCompatImageView>(R.id.iv_del)
		val pgbGift = helper.getView<ProgressBar>(R.id.pgb_gift)

		item?.let {

			giftContent.visibility = View.VISIBLE
			ivDel.visibility = View.VISIBLE
			tvAdd.visibility = View.INVISIBLE

			val ivGiftIcon = helper.getView<AppCompatImageView>(R.id.iv_gift_icon)
			val tvGiftPrice = helper.getView<AppCompatTextView>(R.id.tv_gift_price)
			helper.setText(R.id.tv_gift_name, it.name)
			tvGiftPrice.text = it.price.toString()

			GlideImageUtils.loadWithPlaceholders(
				mContext,
				it.iconUrl,
				R.drawable.ic_placeholder_gift,
				R.drawable.ic_placeholder_gift,
				ivGiftIcon
			)

			ivDel.setOnClickListener {
				// Looked up at click time, since earlier deletions may have shifted this row after
				// it was bound.
				val position = data.indexOf(item)
				removeGiftAt(position)
				deleteAction?.invoke()
			}

			val progressText = TextFormatUtils.formatIntCapped(it.receiveCount)

			val progress = "$progressText/${it.wishCount}"
			val color = Color.parseColor("#FFFFA800")
			tvProgress.text = SpanUtils.colorSpan(progress, progressText, color)

			pgbGift.progress = LiveUtils.calculateProgress(pgbGift, it.receiveCount, it.wishCount)
		} ?: kotlin.run {
			giftContent.visibility = View.INVISIBLE
			ivDel.visibility = View.INVISIBLE
			tvAdd.visibility = View.VISIBLE
		}

	}

	/**
	 * An oldGiftGid of -1 means add, and any other gid names the gift to replace; a null newGift
	 * just appends an add slot.
	 */
	fun updateGift(oldGiftGid: Long, newGift: WishPoolGift?) {

		if (newGift == null) {
			data += null
			notifyItemInserted(data.size - 1)
			return
		}

		val currentIndex = data.indexOfLast {
			it != null && it.gid == newGift.gid
		}

		if (currentIndex != -1 && oldGiftGid == newGift.gid) {

			data[currentIndex] = newGift
			notifyItemChanged(currentIndex)

		}
		else if (currentIndex == -1) {

			// Fills the last entry, which is the add slot while under three gifts, then adds a new
			// slot if room remains: [g1, null] becomes [g1, g2, null].
			if (oldGiftGid == -1L) { // add

				val validDataSet = data.filterNotNull()

				if (validDataSet.size < maxCount) {
					data[data.size - 1] = newGift
				}

				if (data.size < maxCount) {
					data += null
				}

				notifyDataSetChanged()
			}
			else { // update

				val oldIndex = data.indexOfLast {
					it != null && it.gid == oldGiftGid
				}

				if (oldIndex != -1) {
					data[oldIndex] = newGift
					notifyItemChanged(oldIndex)
				}
			}

		}
		else {
			// newGift is already listed, so its row takes the new data and the old gift's row is
			// dropped: replacing A with C in [A, B, C] gives [B, C, null].
			data[currentIndex] = newGift

			val removedIndex = data.indexOfLast {
				it != null && it.gid == oldGiftGid
			}

			if (removedIndex != -1) {
				data.removeAt(removedIndex)
			}

			if (data[data.size - 1] != null && data.size < maxCount) {
				data += null
			}

			notifyDataSetChanged()
		}

	}

	/**
	 * The add slot returns only if the list now ends in a gift: [A, B, C] minus B gives [A, C,
	 * null], and [A, B, null] minus A gives [B, null].
	 */
	fun removeGiftAt(position: Int) {
		remove(position)

		if (data[data.size - 1] != null && data.size < maxCount) {
			data += null
			notifyItemInserted(data.size - 1)
		}
	}

	fun addGift(gift: WishPoolGift?) {
		updateGift(-1, gift)
	}

}
