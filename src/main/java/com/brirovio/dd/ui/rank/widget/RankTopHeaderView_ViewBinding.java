/*
 * Connects a RankTopHeaderView to the views of its layout. The constructor looks up every view by
 * id under source, checks its type and assigns it to the matching field of the target. Nine views,
 * the three avatars, three usernames and three follow buttons, get a debounced click listener that
 * forwards the tapped view to target.onclick. Those nine views are also kept here so unbind can
 * detach their listeners. unbind may run once: it clears the target's fields and the listeners,
 * and a second call throws IllegalStateException.
 */
package com.brirovio.dd.ui.rank.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;

public class RankTopHeaderView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set back to null by unbind. A null here marks the binding as
   * already cleared.
   */
  private RankTopHeaderView target;

  /**
   * The nine clickable views are stored only so unbind can remove their listeners after the
   * target's fields are nulled.
   */
  private View firstAvatarView;

  private View secondAvatarView;

  private View thirdAvatarView;

  private View firstUsernameView;

  private View secondUsernameView;

  private View thirdUsernameView;

  private View firstFollowView;

  private View secondFollowView;

  private View thirdFollowView;

  /**
   * Must run on the UI thread. A missing id or a view of the wrong type throws
   * IllegalStateException, and the quoted description names the field and method in that message.
   * Fields are assigned one after another, so an exception part way leaves the earlier fields set
   * and no binding object to clear them.
   */
  @UiThread
  public RankTopHeaderView_ViewBinding(final RankTopHeaderView target, View source) {
    this.target = target;

    View view;
    // The view is looked up and cast in separate calls, unlike the non-clickable views, because
    // the same view is also stored and given a listener.
    view = Utils.findRequiredView(source, R.id.rank_top_iv_first_avatar, "field 'mFirstAvatarIv' and method 'onclick'");
    target.mFirstAvatarIv = Utils.castView(view, R.id.rank_top_iv_first_avatar, "field 'mFirstAvatarIv'", AppCompatImageView.class);
    firstAvatarView = view;
    // ButterKnife's debouncing listener ignores further clicks while one is being handled, so a
    // quick double tap calls onclick once. onclick therefore must stay non-private on the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_top_iv_second_avatar, "field 'mSecondAvatarIv' and method 'onclick'");
    target.mSecondAvatarIv = Utils.castView(view, R.id.rank_top_iv_second_avatar, "field 'mSecondAvatarIv'", AppCompatImageView.class);
    secondAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_top_iv_third_avatar, "field 'mThirdAvatarIv' and method 'onclick'");
    target.mThirdAvatarIv = Utils.castView(view, R.id.rank_top_iv_third_avatar, "field 'mThirdAvatarIv'", AppCompatImageView.class);
    thirdAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_top_tv_first_username, "field 'mFirstUsernameTv' and method 'onclick'");
    // Username views are cast to GradientTextView here, and this type must match the field's
    // declared type or castView throws.
    target.mFirstUsernameTv = Utils.castView(view, R.id.rank_top_tv_first_username, "field 'mFirstUsernameTv'", GradientTextView.class);
    firstUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_top_tv_second_username, "field 'mSecondUsernameTv' and method 'onclick'");
    target.mSecondUsernameTv = Utils.castView(view, R.id.rank_top_tv_second_username, "field 'mSecondUsernameTv'", GradientTextView.class);
    secondUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_top_tv_third_username, "field 'mThirdUsernameTv' and method 'onclick'");
    target.mThirdUsernameTv = Utils.castView(view, R.id.rank_top_tv_third_username, "field 'mThirdUsernameTv'", GradientTextView.class);
    thirdUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The live-state and count views take no clicks, so they are found and cast in one call and
    // not stored here.
    target.mFirstLiveStateSiv = Utils.findRequiredViewAsType(source, R.id.rank_top_siv_first_live_state, "field 'mFirstLiveStateSiv'", SVGAImageView.class);
    target.mSecondLiveStateSiv = Utils.findRequiredViewAsType(source, R.id.rank_top_siv_second_live_state, "field 'mSecondLiveStateSiv'", SVGAImageView.class);
    target.mThirdLiveStateSiv = Utils.findRequiredViewAsType(source, R.id.rank_top_siv_third_live_state, "field 'mThirdLiveStateSiv'", SVGAImageView.class);
    target.mFirstCountTv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_first_count, "field 'mFirstCountTv'", AppCompatTextView.class);
    target.mSecondCountTv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_second_count, "field 'mSecondCountTv'", AppCompatTextView.class);
    target.mThirdCountTv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_third_count, "field 'mThirdCountTv'", AppCompatTextView.class);
    // The follow buttons are bound like the avatars and names, so their taps also reach onclick.
    view = Utils.findRequiredView(source, R.id.rank_top_tv_first_follow, "field 'mFirstFollowTv' and method 'onclick'");
    target.mFirstFollowTv = Utils.castView(view, R.id.rank_top_tv_first_follow, "field 'mFirstFollowTv'", AppCompatTextView.class);
    firstFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_top_tv_second_follow, "field 'mSecondFollowTv' and method 'onclick'");
    target.mSecondFollowTv = Utils.castView(view, R.id.rank_top_tv_second_follow, "field 'mSecondFollowTv'", AppCompatTextView.class);
    secondFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_top_tv_third_follow, "field 'mThirdFollowTv' and method 'onclick'");
    target.mThirdFollowTv = Utils.castView(view, R.id.rank_top_tv_third_follow, "field 'mThirdFollowTv'", AppCompatTextView.class);
    thirdFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The label views are assigned second, first, then third; each lookup is separate, so the
    // order has no effect on the result.
    target.mSecondLbv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_second_lbv, "field 'mSecondLbv'", LabelView.class);
    target.mFirstLbv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_first_lbv, "field 'mFirstLbv'", LabelView.class);
    target.mThirdLbv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_third_lbv, "field 'mThirdLbv'", LabelView.class);
  }

  /**
   * Needs a fully finished constructor, because the stored click views are dereferenced without
   * null checks.
   */
  @Override
  @CallSuper
  public void unbind() {
    RankTopHeaderView target = this.target;
    // target is read and nulled before anything else, so a repeated call fails here and not part
    // way through clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All view fields on the target are nulled, so the target no longer points at the views once
    // the binding ends.
    target.mFirstAvatarIv = null;
    target.mSecondAvatarIv = null;
    target.mThirdAvatarIv = null;
    target.mFirstUsernameTv = null;
    target.mSecondUsernameTv = null;
    target.mThirdUsernameTv = null;
    target.mFirstLiveStateSiv = null;
    target.mSecondLiveStateSiv = null;
    target.mThirdLiveStateSiv = null;
    target.mFirstCountTv = null;
    target.mSecondCountTv = null;
    target.mThirdCountTv = null;
    target.mFirstFollowTv = null;
    target.mSecondFollowTv = null;
    target.mThirdFollowTv = null;
    target.mSecondLbv = null;
    target.mFirstLbv = null;
    target.mThirdLbv = null;

    // The listeners are removed through the references kept in this class, since the target's
    // fields were just nulled. Removing them also releases the anonymous listeners, each of which
    // holds the target.
    firstAvatarView.setOnClickListener(null);
    firstAvatarView = null;
    secondAvatarView.setOnClickListener(null);
    secondAvatarView = null;
    thirdAvatarView.setOnClickListener(null);
    thirdAvatarView = null;
    firstUsernameView.setOnClickListener(null);
    firstUsernameView = null;
    secondUsernameView.setOnClickListener(null);
    secondUsernameView = null;
    thirdUsernameView.setOnClickListener(null);
    thirdUsernameView = null;
    firstFollowView.setOnClickListener(null);
    firstFollowView = null;
    secondFollowView.setOnClickListener(null);
    secondFollowView = null;
    thirdFollowView.setOnClickListener(null);
    thirdFollowView = null;
  }
}
