/*
 * Shows VIP perks, each as an icon drawn above a text label, with both given as resource ids in
 * IconItem.
 */
package com.brirovio.dd.ui.me.vip.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;

public class VipIconAdapter extends BaseQuickAdapter<VipIconAdapter.IconItem,BaseViewHolder> {

    public VipIconAdapter() {
        super(R.layout.item_vip_icon);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, IconItem item) {
        AppCompatTextView tv = helper.getView(R.id.vip_tv);
        tv.setText(item.getTextRes());
        // The icon sits in the top drawable slot at its own size, and the zeros leave the other
        // sides empty.
        tv.setCompoundDrawablesWithIntrinsicBounds(0,item.getIconRes(),0,0);

    }

    /**
     * Both values are resource ids, passed straight to setText and to the top drawable slot.
     */
    public static class IconItem {
        private int textRes;
        private int iconRes;

        public IconItem(int textRes, int iconRes) {
            this.textRes = textRes;
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getTextRes() {
            return textRes;
        }
    }
}
