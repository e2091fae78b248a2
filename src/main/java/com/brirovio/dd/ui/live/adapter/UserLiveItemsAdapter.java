/*
 * Binds each UserLiveItems.LiveItem into a row with an icon, a label image, a name and either a
 * count or a lock marker. A locked item hides the count, shows the lock and dims the icon to half
 * alpha. An unlocked item restores full alpha, hides the lock and shows the count only when it is
 * above zero.
 */
package com.brirovio.dd.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.UserLiveItems;
import com.brirovio.dd.loader.GlideImageUtils;

public class UserLiveItemsAdapter extends BaseQuickAdapter<UserLiveItems.LiveItem, BaseViewHolder> {


    public UserLiveItemsAdapter() {
        super(R.layout.item_live_items);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserLiveItems.LiveItem item) {
        GlideImageUtils.loadInto(mContext,item.getIconUrl(),helper.getView(R.id.items_icon_iv));
        GlideImageUtils.loadInto(mContext,item.getLabelUrl(),helper.getView(R.id.items_tag_iv));
        helper.setText(R.id.items_content_tv,item.getName());
        AppCompatTextView itemsNumTv = helper.getView(R.id.items_num_tv);
        AppCompatImageView itemsLockIv = helper.getView(R.id.items_lock_iv);
        // Every branch sets the visibility of both views and the icon alpha, so a recycled row
        // carries nothing over from its previous item.
        if (item.isLock()){
            itemsNumTv.setVisibility(View.INVISIBLE);
            itemsLockIv.setVisibility(View.VISIBLE);
            helper.setAlpha(R.id.items_icon_iv,0.5f);
        }else {
            helper.setAlpha(R.id.items_icon_iv,1f);
            itemsLockIv.setVisibility(View.INVISIBLE);
            // A count of zero or less hides the number; a count of 3 shows "x3". INVISIBLE keeps
            // the view's space, so the row layout does not shift between items.
            if (item.getCount()>0){
                itemsNumTv.setVisibility(View.VISIBLE);
                itemsNumTv.setText("x"+item.getCount());
            }else {
                itemsNumTv.setVisibility(View.INVISIBLE);
            }
        }
    }
}
