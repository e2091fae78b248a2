/*
 * Binds the PK history. Each row shows the result icon, the opponent's avatar and name, and the
 * match time, plus a follow button that is hidden once the opponent is followed. The follow and
 * more buttons are reported as child clicks. markFollowed updates the local relation of every
 * matching record and redraws the list, so a follow shows at once without reloading.
 */
package com.brirovio.dd.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.PkRecord;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.app.util.TimeUtils;

public class PkRecordAdapter extends BaseQuickAdapter<PkRecord, BaseViewHolder> {

    public PkRecordAdapter() {
        super(R.layout.item_pk_record);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final PkRecord item) {
        AppCompatImageView resultIv = helper.getView(R.id.iv_result);
        AppCompatTextView tvFollow = helper.getView(R.id.tv_follow);
        helper.addOnClickListener(R.id.tv_follow, R.id.iv_more);

        // A give-up sets the icon first. Otherwise the score comparison below sets it.
        if (item.selfGiveup()) {
            resultIv.setImageResource(R.drawable.ic_pk_lose);
        } else if (item.opponentGiveup()) {
            resultIv.setImageResource(R.drawable.ic_pk_win);

        } else if (item.getSelfScore() > item.getOpponentScore()) {
            resultIv.setImageResource(R.drawable.ic_pk_win);
        } else if (item.getSelfScore() < item.getOpponentScore()) {
            resultIv.setImageResource(R.drawable.ic_pk_lose);
        } else {
            resultIv.setImageResource(R.drawable.ic_pk_tie);
        }

        final UserBase user = item.getOpponent();
        GlideImageUtils.loadWithPlaceholders(mContext, user.getAvatar(),
                R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar,
                helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_name, user.getName());
        // The timestamp is rendered with minute precision in the given date pattern.
        helper.setText(R.id.tv_time, TimeUtils.formatTime(item.getTime(), "yyyy-MM-dd HH:mm"));
        // The button is hidden for opponents already followed and shown otherwise, so recycled
        // rows always get an explicit visibility.
        tvFollow.setVisibility(item.getRelation().follow() ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_follow, mContext.getResources().getString(R.string.follow));
    }

    /**
     * Changes only the in-memory relation flags. Every record with this opponent uid is marked,
     * because the same opponent can appear in several matches.
     */
    public void markFollowed(long uid) {
        if (mData == null || mData.isEmpty()) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            PkRecord record = mData.get(i);
            if (record.getOpponent().getUid() == uid) {
                record.getRelation().setFollow(true);
            }
        }
        // A full refresh is used because any number of rows may have changed.
        notifyDataSetChanged();
    }
}
