/*
 * Binds recommended-host rows that show an avatar, a name and a check mark, and lets the user
 * toggle each row's selection. The selection is kept on each RecommendAnchor item itself, so
 * getSelectedUserIds can later collect the chosen uids by scanning the adapter data.
 */
package com.brirovio.dd.ui.login.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.RecommendAnchor;
import com.brirovio.dd.loader.GlideImageUtils;

import java.util.ArrayList;

public class HostRecommendAdapter extends BaseQuickAdapter<RecommendAnchor, BaseViewHolder> {


    public HostRecommendAdapter() {
        super(R.layout.item_recommend_host);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecommendAnchor item) {

        AppCompatTextView nameTv = helper.getView(R.id.tv_item_rec_host_name);
        ImageView ivAvatar = helper.getView(R.id.iv_item_rec_host_avatar);
        ImageView ivCheck = helper.getView(R.id.iv_item_rec_check);

        LinearLayout rootLl = helper.getView(R.id.ll_item_rec_root);

        GlideImageUtils.loadWithPlaceholders(mContext, item.getUserBase().getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, ivAvatar);

        nameTv.setText(item.getUserBase().getName());
        ivCheck.setSelected(item.isSelect());

        // The flag is flipped on the item and not only on the view, so the choice survives row
        // recycling: convert sets the check state from isSelect each time a row is bound.
        rootLl.setOnClickListener(v->{
            item.setSelect(!item.isSelect());
            ivCheck.setSelected(item.isSelect());
        });

    }

    /**
     * Returns uids in data order, or an empty list when nothing is selected or the data is empty.
     */
    public ArrayList<Long> getSelectedUserIds(){
        ArrayList<Long> anchorIdList = new ArrayList<>();
        for (int i = 0;i < getData().size();i++){
            RecommendAnchor item = getData().get(i);
            if(item.isSelect()){
                anchorIdList.add(item.getUserBase().getUid());
            }
        }
        return anchorIdList;
    }
}
