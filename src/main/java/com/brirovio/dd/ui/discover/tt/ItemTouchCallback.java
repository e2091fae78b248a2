package com.brirovio.dd.ui.discover.tt;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callback for swiping RecyclerView cards. T is used by none of the methods here.
 */
public interface ItemTouchCallback<T> {


    /**
     * While a card is dragged sideways; ratio is the signed share of the swipe threshold.
     */
    void onItemSwiping(
                RecyclerView.ViewHolder viewHolder,
                float ratio,
                int direction
            );


    /**
     * 当拖动到删除区域
     */
    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int position, int direction);


    void onAllSwiped();
}
