/*
 * Fills each admin list row from a UserRelation: avatar, name, labels, optional title and a remove
 * button. Mystery users get a fixed avatar, a bold gradient name and no labels. The showRemove
 * flag is fixed at construction and applies to every row.
 */
package com.brirovio.dd.ui.live.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserRelation;
import com.brirovio.dd.ui.widget.CustomerTitleView;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.ui.widget.MainAvatarView;

import java.util.LinkedList;

public class AdminAdapter extends BaseQuickAdapter<UserRelation, BaseViewHolder> {
    private boolean showRemove;

    public AdminAdapter(boolean showRemove) {
        super(R.layout.item_admin);
        this.showRemove = showRemove;
        new LinkedList();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserRelation item) {
        View labelContainer = helper.getView(R.id.label_container);
        MainAvatarView avatar = helper.getView(R.id.item_admin_iv_avatar);
        LabelView labelView = helper.getView(R.id.item_admin_lbv_label);
        AppCompatTextView tvRemove = helper.getView(R.id.item_admin_tv_remove);
        CustomerTitleView tvTitle = helper.getView(R.id.custom_title_view);
        GradientTextView tvUserName = helper.getView(R.id.item_admin_tv_username);
        // INVISIBLE rather than GONE keeps the button's space, so row layout is the same with or
        // without removal.
        tvRemove.setVisibility(this.showRemove ? View.VISIBLE : View.INVISIBLE);
        // Taps on the avatar and on the remove button reach the adapter's child-click listener,
        // which gets the row position.
        helper.addOnClickListener(new int[]{R.id.item_admin_iv_avatar, R.id.item_admin_tv_remove});
        UserBase user = item.getUser();
        // Mystery rows return early, so the title view keeps whatever visibility the reused holder
        // last had.
        if (user.isMystery()) {
            avatar.setAvatar(R.drawable.ic_mystery_avatar, "");
            tvUserName.setBold(true);
            tvUserName.enableGradient();
            tvUserName.setText(R.string.mystery_man);
            labelContainer.setVisibility(View.GONE);
            return;
        }
        // Holders are reused, so the container, bold and gradient are reset here to undo a mystery
        // row's styling.
        labelContainer.setVisibility(View.VISIBLE);
        avatar.setAvatar(user.getAvatar(), user.getHeadwear());
        tvUserName.setBold(false);
        tvUserName.disableGradient();
        tvUserName.setText(user.getAnonymousName());
        labelView.setData(user.getLabelList());
        // The title appears only when non-empty; a null or "" title hides the view with GONE so it
        // takes no space.
        if (!TextUtils.isEmpty(user.getTitle())) {
            tvTitle.setText(user.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
            return;
        }
        tvTitle.setVisibility(View.GONE);
    }
}
