/*
 * Fills each audience row from a UserRelation: avatar, name, labels, optional title and a follow
 * button. Mystery users show a fixed avatar, a bold gradient name, no labels and no follow button.
 * The follow button also stays hidden on the signed-in user's own row and on users already
 * followed, judged by comparing uids with UserManager's current user.
 */
package com.brirovio.dd.ui.live.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserRelation;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.widget.CustomerTitleView;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.ui.widget.MainAvatarView;

import java.util.LinkedList;

public class AudienceAdapter extends BaseQuickAdapter<UserRelation, BaseViewHolder> {
    private final LinkedList<Object> cachedItems = new LinkedList();

    public AudienceAdapter() {
        super(R.layout.item_audience);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserRelation item) {
        View labelContainerView = helper.getView(R.id.label_container);
        LabelView labelView = helper.getView(R.id.item_audience_lbv_label);
        MainAvatarView avatarView = helper.getView(R.id.item_audience_iv_avatar);
        AppCompatImageView ivFollow = helper.getView(R.id.item_audience_tv_follow);
        GradientTextView tvUserName = helper.getView(R.id.item_audience_tv_username);
        CustomerTitleView tvTitle = helper.getView(R.id.custom_title_view);
        // Avatar and follow taps go to the adapter's child-click listener with the row position.
        helper.addOnClickListener(new int[]{R.id.item_audience_iv_avatar, R.id.item_audience_tv_follow});
        UserBase user = item.getUser();
        this.cachedItems.clear();
        // Mystery rows hide follow and labels and return before the title is set.
        if (user.isMystery()) {
            avatarView.setAvatar(R.drawable.ic_mystery_avatar, "");
            tvUserName.setBold(true);
            tvUserName.enableGradient();
            tvUserName.setText(R.string.mystery_man);
            ivFollow.setVisibility(View.INVISIBLE);
            labelContainerView.setVisibility(View.GONE);
            return;
        }
        avatarView.setAvatar(user.getAvatar(), user.getHeadwear());
        // A null or empty title collapses the view with GONE; otherwise it is shown with the text.
        if (!TextUtils.isEmpty(user.getTitle())) {
            tvTitle.setText(user.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        // Reset because a reused holder may still carry the bold gradient style of a mystery row.
        tvUserName.setBold(false);
        tvUserName.disableGradient();
        tvUserName.setText(user.getAnonymousName());
        // A user never sees a follow button on their own row.
        if (user.getUid() == UserManager.getInstance().getUser().getUid()) {
            ivFollow.setVisibility(View.INVISIBLE);
        } else {
            // Shown when no relation is known or it does not mark a follow: relation null gives
            // VISIBLE, follow() true gives INVISIBLE.
            Relation relation = item.getRelation();
            ivFollow.setVisibility((relation == null || !relation.follow()) ? View.VISIBLE : View.INVISIBLE);
        }
        labelContainerView.setVisibility(View.VISIBLE);
        labelView.setData(user.getLabelList());
    }
}
