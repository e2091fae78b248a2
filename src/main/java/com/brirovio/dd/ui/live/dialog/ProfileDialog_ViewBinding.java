/*
 * Connects a ProfileDialog to its inflated layout. The constructor looks up each required view by
 * id, casts it to the field's declared type and assigns it to the dialog, and hangs a debouncing
 * click listener on each clickable view. Every listener forwards to the dialog's single onClick,
 * which switches on the view id. Clickable views are also kept in private fields so unbind can
 * detach their listeners later. unbind clears the dialog's view fields and the listeners and works
 * only once, since a second call throws IllegalStateException.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.BrightIdView;
import com.brirovio.dd.ui.widget.CustomerTitleView;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.ui.widget.MainAvatarView;

public class ProfileDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private ProfileDialog target;

  /**
   * These references exist only so unbind can remove the click listeners from the same views.
   */
  private View avatarView;

  private View settingView;

  private View followView;

  private View reportView;

  private View chatView;

  private View anchorLevelView;

  private View livingView;

  private View atView;

  @UiThread
  public ProfileDialog_ViewBinding(final ProfileDialog target, View source) {
    this.target = target;

    View view;
    // Views that are both fields and click targets take two steps: the lookup, then castView,
    // which reports the field name if the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.avatar_sav, "field 'mAvatarIv' and method 'onClick'");
    target.mAvatarIv = Utils.castView(view, R.id.avatar_sav, "field 'mAvatarIv'", MainAvatarView.class);
    avatarView = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_iv_setting, "field 'mSettingIv' and method 'onClick'");
    target.mSettingIv = Utils.castView(view, R.id.profile_iv_setting, "field 'mSettingIv'", AppCompatImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handlers are found and cast in one call.
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.profile_tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
    target.mIdView = Utils.findRequiredViewAsType(source, R.id.profile_id_view, "field 'mIdView'", BrightIdView.class);
    target.mRoomIdTv = Utils.findRequiredViewAsType(source, R.id.room_id_tv, "field 'mRoomIdTv'", GradientTextView.class);
    target.mLabelView = Utils.findRequiredViewAsType(source, R.id.profile_lbv, "field 'mLabelView'", LabelView.class);
    target.mBioTv = Utils.findRequiredViewAsType(source, R.id.profile_tv_bio, "field 'mBioTv'", AppCompatTextView.class);
    target.mFollowTv = Utils.findRequiredViewAsType(source, R.id.profile_tv_follow, "field 'mFollowTv'", AppCompatTextView.class);
    target.mActionLl = Utils.findRequiredViewAsType(source, R.id.profile_ll_action, "field 'mActionLl'", LinearLayoutCompat.class);
    // profile_ll_vip is cast to AppCompatImageView to match the field it fills.
    target.mVipLl = Utils.findRequiredViewAsType(source, R.id.profile_ll_vip, "field 'mVipLl'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.profile_fl_follow, "field 'mFollowFl' and method 'onClick'");
    target.mFollowFl = Utils.castView(view, R.id.profile_fl_follow, "field 'mFollowFl'", FrameLayout.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBgLl = Utils.findRequiredViewAsType(source, R.id.profile_ll_bg, "field 'mBgLl'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.profile_iv_report, "field 'mReportIv' and method 'onClick'");
    target.mReportIv = Utils.castView(view, R.id.profile_iv_report, "field 'mReportIv'", AppCompatImageView.class);
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBtnSpace = Utils.findRequiredViewAsType(source, R.id.space_btn, "field 'mBtnSpace'", Space.class);
    view = Utils.findRequiredView(source, R.id.profile_fl_chat, "field 'mChatFl' and method 'onClick'");
    target.mChatFl = Utils.castView(view, R.id.profile_fl_chat, "field 'mChatFl'", FrameLayout.class);
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDataIv1 = Utils.findRequiredViewAsType(source, R.id.data_iv1, "field 'mDataIv1'", AppCompatImageView.class);
    target.mDataIv2 = Utils.findRequiredViewAsType(source, R.id.data_iv2, "field 'mDataIv2'", AppCompatImageView.class);
    target.mDataIv3 = Utils.findRequiredViewAsType(source, R.id.data_iv3, "field 'mDataIv3'", AppCompatImageView.class);
    target.mDataTvTitle1 = Utils.findRequiredViewAsType(source, R.id.data_tv_title1, "field 'mDataTvTitle1'", AppCompatTextView.class);
    target.mDataTvTitle2 = Utils.findRequiredViewAsType(source, R.id.data_tv_title2, "field 'mDataTvTitle2'", AppCompatTextView.class);
    target.mDataTvTitle3 = Utils.findRequiredViewAsType(source, R.id.data_tv_title3, "field 'mDataTvTitle3'", AppCompatTextView.class);
    target.mDataTvLabel1 = Utils.findRequiredViewAsType(source, R.id.data_tv_label1, "field 'mDataTvLabel1'", AppCompatTextView.class);
    target.mDataTvLabel2 = Utils.findRequiredViewAsType(source, R.id.data_tv_label2, "field 'mDataTvLabel2'", AppCompatTextView.class);
    target.mDataTvLabel3 = Utils.findRequiredViewAsType(source, R.id.data_tv_label3, "field 'mDataTvLabel3'", AppCompatTextView.class);
    target.mDataFl2 = Utils.findRequiredViewAsType(source, R.id.data_fl2, "field 'mDataFl2'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.data_fl1, "field 'mDataFl1' and method 'onClick'");
    target.mDataFl1 = Utils.castView(view, R.id.data_fl1, "field 'mDataFl1'", FrameLayout.class);
    anchorLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDataShadowIv1 = Utils.findRequiredViewAsType(source, R.id.data_shadow_iv1, "field 'mDataShadowIv1'", AppCompatImageView.class);
    target.mCustomerTitleView = Utils.findRequiredViewAsType(source, R.id.custom_title_view, "field 'mCustomerTitleView'", CustomerTitleView.class);
    view = Utils.findRequiredView(source, R.id.fl_living, "field 'mFlLiving' and method 'onClick'");
    target.mFlLiving = Utils.castView(view, R.id.fl_living, "field 'mFlLiving'", FrameLayout.class);
    livingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLavLiving = Utils.findRequiredViewAsType(source, R.id.lav_living, "field 'mLavLiving'", LottieAnimationView.class);
    // profile_fl_at has no field in the dialog, so atView is its only reference here and only the
    // listener is attached.
    view = Utils.findRequiredView(source, R.id.profile_fl_at, "method 'onClick'");
    atView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled first, so a second unbind fails the
    // null check instead of clearing again.
    ProfileDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's view fields are null, so any later view access in ProfileDialog has
    // nothing to reach.
    target.mAvatarIv = null;
    target.mSettingIv = null;
    target.mUsernameTv = null;
    target.mIdView = null;
    target.mRoomIdTv = null;
    target.mLabelView = null;
    target.mBioTv = null;
    target.mFollowTv = null;
    target.mActionLl = null;
    target.mVipLl = null;
    target.mFollowFl = null;
    target.mBgLl = null;
    target.mReportIv = null;
    target.mBtnSpace = null;
    target.mChatFl = null;
    target.mDataIv1 = null;
    target.mDataIv2 = null;
    target.mDataIv3 = null;
    target.mDataTvTitle1 = null;
    target.mDataTvTitle2 = null;
    target.mDataTvTitle3 = null;
    target.mDataTvLabel1 = null;
    target.mDataTvLabel2 = null;
    target.mDataTvLabel3 = null;
    target.mDataFl2 = null;
    target.mDataFl1 = null;
    target.mDataShadowIv1 = null;
    target.mCustomerTitleView = null;
    target.mFlLiving = null;
    target.mLavLiving = null;

    // Clearing each listener drops the anonymous listeners that still reference the dialog, then
    // the view reference itself is released.
    avatarView.setOnClickListener(null);
    avatarView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    followView.setOnClickListener(null);
    followView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    chatView.setOnClickListener(null);
    chatView = null;
    anchorLevelView.setOnClickListener(null);
    anchorLevelView = null;
    livingView.setOnClickListener(null);
    livingView = null;
    atView.setOnClickListener(null);
    atView = null;
  }
}
