/*
 * Fills a contact list row from a LiveUser. It shows a live animation when the user has a live
 * session and colors the name by noble level. It also loads the avatar and labels and sets a
 * follow icon, whose visibility also depends on a switch set through setShowFollowButton. Clicks
 * on the avatar and follow icon go to the adapter's item-child click callback.
 */
package com.brirovio.dd.ui.me.info.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveUser;
import com.brirovio.dd.data.model.Noble;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.widget.LabelView;

public class ContactInfoAdapter extends BaseQuickAdapter<LiveUser, BaseViewHolder> {

    /**
     * Off by default, so follow icons stay hidden until setShowFollowButton(true). The setter does
     * not refresh the list, so a change applies only to rows bound after the call.
     */
    private boolean showFollowButton = false;

    public ContactInfoAdapter() {
        super(R.layout.list_item_contact);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveUser liveUser) {
        View rootVs=helper.getView(R.id.root_view);
        AppCompatImageView ivAvatar = helper.getView(R.id.item_search_iv_avatar);
        AppCompatImageView ivFollow = helper.getView(R.id.item_search_iv_follow);
        SVGAImageView siLiveState = helper.getView(R.id.item_search_siv_live_state);
        LabelView labelView=helper.getView(R.id.item_search_lbv_label);
        // Registers the avatar and follow icon for BaseQuickAdapter's item-child click callback
        // instead of attaching plain view listeners.
        helper.addOnClickListener(R.id.item_search_iv_avatar, R.id.item_search_iv_follow);

        Live live = liveUser.getLive();
        if (live == null) {
            siLiveState.setVisibility(View.GONE);
            // With no live session, the animation is hidden and stopAnimation is called on it.
            siLiveState.stopAnimation();
        } else {
            //正在直播
            GlideImageUtils.loadSvga("svga/living_avatar.svga", siLiveState, null);
        }

        UserBase user = liveUser.getUser();
        helper.setText(R.id.item_search_tv_username, user.getName());
        // Rows are recycled, so every path sets both the selected state and the name color;
        // otherwise a row that once showed a noble7 user would keep its highlight. A non-empty
        // level that matches no Noble.Level constant makes valueOf throw.
        if (user.getNobleLevel()!=null && !"".equals(user.getNobleLevel())) {
            Noble.Level level=Noble.Level.valueOf(user.getNobleLevel());
            switch (level) {
                // noble7 and noble8 share the highlighted style, a selected root and a fixed name
                // color. Every other level falls to the default style.
                case noble7:
                case noble8:
                    rootVs.setSelected(true);
                    helper.setTextColor(R.id.item_search_tv_username,Color.parseColor("#FF4E83"));
                    break;
                default:
                    rootVs.setSelected(false);
                    helper.setTextColor(R.id.item_search_tv_username,mContext.getResources().getColor(R.color.t_262529));
                    break;
            }
        } else {
            rootVs.setSelected(false);
            helper.setTextColor(R.id.item_search_tv_username,mContext.getResources().getColor(R.color.t_262529));
        }
        GlideImageUtils.loadWithPlaceholders(mContext, user.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, ivAvatar);
        labelView.setData(user.getLabelList());
        Relation relation=liveUser.getRelation();
        // A missing relation counts as not followed.
        boolean follow=false;
        if(relation!=null){
            follow=relation.follow();
        }
        ivFollow.setSelected(follow);
        // Visible only when the switch is on and the user is not followed. For example, with the
        // switch on and a null relation, follow stays false, so the icon shows.
        ivFollow.setVisibility(showFollowButton && !follow?View.VISIBLE:View.GONE);
    }

    public void setShowFollowButton(boolean showFollowButton) {
        this.showFollowButton=showFollowButton;
    }
}
