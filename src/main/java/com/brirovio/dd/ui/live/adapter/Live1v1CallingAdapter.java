/*
 * Lists pending one-to-one call invitations, each with an avatar, a countdown tip, and accept and
 * hang-up buttons reported as child clicks. A caller can refresh only the countdown text by
 * notifying with PAYLOAD_UPDATE_TIP, and can drop timed-out invitations with removeExpired.
 */
package com.brirovio.dd.ui.live.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.Live1v1Calling;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.app.util.TimeUtils;

import java.util.List;

public class Live1v1CallingAdapter extends BaseQuickAdapter<Live1v1Calling, BaseViewHolder> {

    /**
     * Matched by reference in convertPayloads, so callers should notify with this same constant as
     * the first payload.
     */
    public static final Integer PAYLOAD_UPDATE_TIP = 1;

    public Live1v1CallingAdapter() {
        super(R.layout.item_1v1_calling);
    }

    private void bindTip(TextView tipTv, Live1v1Calling item) {
        // The tip is written only while the end time is still ahead. For example, an end time
        // 30000 ms from now passes 30000 to formatSeconds, and the result is filled in after the
        // inviter's name.
        if (item.getEndTime() > System.currentTimeMillis()) {
            String time = TimeUtils.formatSeconds(item.getEndTime() - System.currentTimeMillis(), true);
            String tip = String.format(MainApplication.getInstance().getString(R.string.invite_to_join), item.getName(), time);
            tipTv.setText(tip);
        }
    }

    /**
     * Scans from the head and removes each entry that has less than one second left. After a
     * removal, the recursive call starts again from the new head.
     */
    public void removeExpired() {
        for (int i = 0; i < getData().size(); i++) {
            Live1v1Calling calling = getData().get(i);
            if (calling.getEndTime() - 1000 < System.currentTimeMillis()) {
                remove(i);
                //remove前一个来到这一个
                removeExpired();
            } else {
                //没有到期的返回
                break;
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final Live1v1Calling item) {
        ImageView avatarIv = helper.getView(R.id.avatar_iv);
        TextView tipTv = helper.getView(R.id.tip_tv);
        GlideImageUtils.loadWithPlaceholders(avatarIv.getContext(), item.getAvatar(),
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, avatarIv);
        bindTip(tipTv, item);
        helper.addOnClickListener(R.id.accept_iv, R.id.hangup_iv);
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, Live1v1Calling item, @NonNull List<Object> payloads) {
        // Only the tip text is rebound for this payload, so the avatar is not reloaded on each
        // countdown tick.
        super.convertPayloads(helper, item, payloads);
        if (!payloads.isEmpty() && payloads.get(0) == PAYLOAD_UPDATE_TIP) {
            bindTip(helper.getView(R.id.tip_tv), item);
        }
    }
}
