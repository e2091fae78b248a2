/*
 * Binds FillProfileActivity's seven view fields from a source view and hooks six clickable views
 * to its onViewClick, keeping those six so unbind can detach them. Avatar and next are both fields
 * and click targets. The gender, birthday and country text views, the status-bar view and the
 * invitation EditText are fields only. Back and the three row containers only receive clicks.
 * unbind may run once, and it then clears everything.
 */
package com.brirovio.dd.ui.login.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class FillProfileActivity_ViewBinding implements Unbinder {
  private FillProfileActivity target;

  /**
   * These hold the click targets only for unbind; the row containers here are separate from the
   * text views the activity keeps as fields.
   */
  private View avatarView;
  private View nextView;
  private View backView;
  private View birthdayView;
  private View countryView;
  private View genderView;

  @UiThread
  public FillProfileActivity_ViewBinding(final FillProfileActivity target, View source) {
    this.target = target;

    // The description names both the field and the method, and a missing-id exception reports it.
    View avatar =
        Utils.findRequiredView(
            source, R.id.fill_profile_iv_avatar, "field 'mAvatarIv' and method 'onViewClick'");
    // castView throws if the found view is not an AppCompatImageView.
    target.mAvatarIv = Utils.castView(avatar, R.id.fill_profile_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    avatarView = avatar;
    avatar.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // findRequiredViewAsType looks up and casts in one step and throws if the id is missing or the
    // type is wrong. These three text views get no listener of their own.
    target.mGenderTv = Utils.findRequiredViewAsType(source, R.id.fill_profile_tv_gender, "field 'mGenderTv'", AppCompatTextView.class);
    target.mBirthdayTv =
        Utils.findRequiredViewAsType(source, R.id.fill_profile_tv_birthday, "field 'mBirthdayTv'", AppCompatTextView.class);
    target.mCountryTv =
        Utils.findRequiredViewAsType(source, R.id.fill_profile_tv_country, "field 'mCountryTv'", AppCompatTextView.class);

    View next =
        Utils.findRequiredView(source,  R.id.fill_profile_tv_next, "field 'mNextTv' and method 'onViewClick'");
    target.mNextTv = Utils.castView(next,R.id.fill_profile_tv_next, "field 'mNextTv'", AppCompatTextView.class);
    nextView = next;
    next.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });

    // The status-bar view is kept as a plain View, so no cast is done.
    target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
    target.mEdtInvite = Utils.findRequiredViewAsType(source, R.id.fill_profile_invitation_id, "field 'mEdtInvite'", EditText.class);

    // Back is a click target with no field, so its description mentions only the method.
    View back =
        Utils.findRequiredView(
            source, R.id.fill_profile_iv_back, "method 'onViewClick'");
    backView = back;
    back.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    View birthday =
        Utils.findRequiredView(
            source, R.id.fill_profile_ll_birthday, "method 'onViewClick'");
    birthdayView = birthday;
    birthday.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    View country =
        Utils.findRequiredView(
            source, R.id.fill_profile_ll_country, "method 'onViewClick'");
    countryView = country;
    country.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    View gender =
        Utils.findRequiredView(
            source, R.id.fill_profile_ll_gender, "method 'onViewClick'");
    genderView = gender;
    // All six listeners forward to the same onViewClick, which branches on the clicked view's id.
    gender.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FillProfileActivity target = this.target;
    // A second call throws; the activity's onDestroy calls unbind once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields lets the destroyed activity stop referencing its views.
    target.mAvatarIv = null;
    target.mGenderTv = null;
    target.mBirthdayTv = null;
    target.mCountryTv = null;
    target.mNextTv = null;
    target.viewStateBar = null;
    target.mEdtInvite = null;

    // Detaching the listeners releases the target captured by each anonymous listener, so the
    // views no longer hold the activity.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    countryView.setOnClickListener(null);
    countryView = null;
    genderView.setOnClickListener(null);
    genderView = null;
  }
}
