/*
 * Lists emojis for bullet chat and keeps at most one of them selected. selectedStates runs
 * parallel to the data, one flag per adapter position. setNewData resets every flag to false, and
 * the toggle and clear methods rewrite the flags and redraw all rows.
 */
package com.brirovio.dd.ui.live.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.Emoji

class BulletScreenEmojiAdapter : BaseQuickAdapter<Emoji, BaseViewHolder>(R.layout.bullet_chat_emoji_item_layout) {

    private val selectedStates: ArrayList<Boolean> = ArrayList()

    override fun convert(helper: BaseViewHolder, item: Emoji?) {
        val emojiIv = helper.getView<AppCompatTextView>(R.id.emoji_iv)
        emojiIv.text = item?.unicode
        // Indexes by adapter position, so the flag list must be as long as the data.
        emojiIv.isSelected = selectedStates[helper.adapterPosition]
    }

    override fun setNewData(data: MutableList<Emoji>?) {
        super.setNewData(data)
        selectedStates.clear()
        for (i in 0 until data!!.size) {
            selectedStates.add(false)
        }
    }

    fun isSelected(position: Int) = selectedStates[position]

    /**
     * Single-choice toggle: with flags [F,T,F], toggle(1) gives all false and toggle(2) gives
     * [F,F,T].
     */
    fun toggleSelection(position: Int) {
        repeat(selectedStates.size) {
            if (position == it) {
                selectedStates[position] = !selectedStates[position]
            } else {
                selectedStates[it] = false
            }
        }
        notifyDataSetChanged()
    }

    fun clearSelection() {
        repeat(selectedStates.size) {
            selectedStates[it] = false
        }
        notifyDataSetChanged()
    }

}
