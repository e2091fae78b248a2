/*
 * Lists hosts who can be invited to a PK, showing name, gender icon, short id, country, avatar and
 * their PK record: total matches, wins and win rate. The invite button is reported as a child
 * click.
 */
package com.brirovio.dd.ui.live.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Gender;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.GlideImageUtils;

public class PkAnchorAdapter extends BaseQuickAdapter<PkGrade, BaseViewHolder> {

    public PkAnchorAdapter() {
        super(R.layout.item_pk_invite);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final PkGrade item) {
        AppCompatTextView usernameTv = helper.getView(R.id.item_pk_choose_tv_username);
        TextView tvTimes = helper.getView(R.id.item_pk_choose_tv_times);
        TextView tvWins = helper.getView(R.id.item_pk_choose_tv_wins);
        TextView tvRate = helper.getView(R.id.item_pk_choose_tv_rate);

        helper.addOnClickListener(R.id.item_pk_choose_tv_invite);
        UserBase user = item.getUser();
        long times = item.getTimes();
        long wins = item.getWins();

        int rate;
        // A zero or negative match count shows 0 for every figure, which also avoids dividing by
        // zero.
        if (times <= 0) {
            rate = 0;
            times = 0;
            wins = 0;
        } else {
            // Integer division truncates: 7 wins out of 9 matches gives 700 / 9 = 77, shown as
            // "77%".
            rate = (int) (wins * 100 / times);
        }
        tvRate.setText(rate + "%");
        usernameTv.setText(user.getName());
        tvTimes.setText(String.valueOf(times));
        tvWins.setText(String.valueOf(wins));
        // Only a gender equal to the male constant's name gets the male icon; every other value,
        // including an unknown one, shows the female icon.
        usernameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, user.getGender().equals(Gender.male.toString()) ? R.drawable.ic_male : R.drawable.ic_female, 0);
        helper.setText(R.id.item_pk_choose_tv_id, String.format(mContext.getString(R.string.uid), user.getShortId()));
        helper.setText(R.id.item_pk_choose_tv_country, user.getCountry());

        GlideImageUtils.loadWithPlaceholders(mContext, user.getAvatar(),
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar,
                helper.getView(R.id.item_pk_choose_iv_avatar));
    }
}
