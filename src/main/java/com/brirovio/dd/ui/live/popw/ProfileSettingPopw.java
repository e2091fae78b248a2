/*
 * A popup window holding four text views that ButterKnife binds by resource id. A separate binding
 * class fills the fields and sends each of their clicks to one handler, which branches on the id
 * of the clicked view. The fields stay null until that binding is created.
 */
package com.brirovio.dd.ui.live.popw;

import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dream.like.lite.R;

public class ProfileSettingPopw extends PopupWindow {

    @BindView(R.id.profile_setting_tv_admin)
    AppCompatTextView mAdminTv;
    @BindView(R.id.profile_setting_tv_forbid)
    AppCompatTextView mForbidTv;
    @BindView(R.id.profile_setting_tv_kick)
    AppCompatTextView mKickTv;
    @BindView(R.id.profile_setting_tv_black)
    AppCompatTextView mBlackTv;


    /**
     * The binding attaches a debouncing listener to each of the four ids listed here, and every
     * one of them calls this one method.
     */
    @OnClick(value = {
            R.id.profile_setting_tv_admin,
            R.id.profile_setting_tv_forbid,
            R.id.profile_setting_tv_black,
            R.id.profile_setting_tv_kick})
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.profile_setting_tv_admin:
                break;
            case R.id.profile_setting_tv_black:
                break;
            case R.id.profile_setting_tv_forbid:
                break;
            case R.id.profile_setting_tv_kick:
                break;
        }
    }
}
