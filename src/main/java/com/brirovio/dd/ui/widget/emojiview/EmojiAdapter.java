/*
 * Binds emoji grid cells. The entry named delete shows a delete icon chosen by the shared
 * EmojiView.darkMode flag, and every other entry shows its unicode text.
 */
package com.brirovio.dd.ui.widget.emojiview;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Emoji;

public class EmojiAdapter extends BaseQuickAdapter<Emoji, BaseViewHolder> {

    public EmojiAdapter() {
        super(R.layout.item_emoji);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Emoji item) {
        AppCompatTextView emojiTv = helper.getView(R.id.item_emoji_tv_emoji);
        if (item.getName().equals("delete")) {
            emojiTv.setText("");
            emojiTv.setCompoundDrawablesWithIntrinsicBounds(EmojiView.darkMode
                    ? R.drawable.ic_delete_emoji_w
                    : R.drawable.ic_delete_emoji, 0,0,0);
        } else {
            // Clearing the drawables matters because a recycled cell that last held the delete
            // icon would otherwise keep it beside the emoji.
            emojiTv.setText(item.getUnicode());
            emojiTv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }
}
