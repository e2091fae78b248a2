package com.brirovio.dd.ui.discover.tt;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callback for dragging and swiping RecyclerView items. T is used by none of the methods here.
 */
public interface ItemTouchCallback<T> {


    /**
     * 需要手动重置ViewHolder的移动变化
     */
    void onReset();


    /**
     * 当拖拽交换到item位置
     */
    void onItemMoved(RecyclerView.ViewHolder dragViewHolder,
                     int dragPos,
                     int targetSwipePos
                 );


    /**
     * 当拖动到删除区域
     */
    void onItemSwiped(
                RecyclerView.ViewHolder viewHolder,
                float absFraction,
                int orientation
            );


}
