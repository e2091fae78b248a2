/*
 * Holds the one text view of a system tip row in a chat list, found by ButterKnife when the holder
 * is built.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.like.lite.R;

/**
 * System tip row: a single text.
 */
public class ChatTextSysViewHolder extends RecyclerView.ViewHolder {
    public ChatTextSysViewHolder(@NonNull View itemView) {
        super(itemView);
        // Binding runs in the constructor, so tv is set before any adapter code reads it.
        ButterKnife.bind(this, itemView);
    }

    @BindView(R.id.tv)
    AppCompatTextView tv;
}
