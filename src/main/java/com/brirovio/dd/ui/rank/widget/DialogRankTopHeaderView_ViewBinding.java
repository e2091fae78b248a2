/*
 * Connects a DialogRankTopHeaderView to the views of its layout. The constructor finds each view
 * by id under source, checks its type and stores it in a field of the target. It gives the three
 * avatar views and the three username views a debounced click listener that calls target.onclick
 * with the clicked view. Those six clickable views are also kept here so that unbind can later
 * detach their listeners. unbind works once per binding: it empties the target's fields and
 * listeners, and a second call throws.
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
import com.brirovio.dd.ui.widget.LabelView;

public class DialogRankTopHeaderView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind sets it to null; that null is how a repeated unbind is
   * detected.
   */
  private DialogRankTopHeaderView target;

  /**
   * The clickable views are held only so unbind can remove their listeners after the target's own
   * fields have been cleared.
   */
  private View firstAvatarView;

  private View secondAvatarView;

  private View thirdAvatarView;

  private View firstUsernameView;

  private View secondUsernameView;

  private View thirdUsernameView;

  /**
   * Must run on the UI thread. Each lookup throws IllegalStateException if the id is absent under
   * source or the view has the wrong type, and the quoted description goes into that message.
   * Fields are assigned in order, so a failure part way leaves the earlier fields already set on
   * the target.
   */
  @UiThread
  public DialogRankTopHeaderView_ViewBinding(final DialogRankTopHeaderView target, View source) {
    this.target = target;

    View view;
    // The view is found and cast in two steps, unlike the plain fields further down, because the
    // same view also needs a click listener.
    view = Utils.findRequiredView(source, R.id.rank_top_iv_first_avatar, "field 'mFirstAvatarIv' and method 'onclick'");
    target.mFirstAvatarIv = Utils.castView(view, R.id.rank_top_iv_first_avatar, "field 'mFirstAvatarIv'", AppCompatImageView.class);
    firstAvatarView = view;
    // ButterKnife's debouncing listener drops further clicks while one is being handled, so a fast
    // double tap reaches onclick once. onclick must be non-private on the target for this call to
    // compile.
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
    // Username views are cast to AppCompatTextView here, so the matching fields on the target must
    // accept that type.
    view = Utils.findRequiredView(source, R.id.rank_top_tv_first_username, "field 'mFirstUsernameTv' and method 'onclick'");
    target.mFirstUsernameTv = Utils.castView(view, R.id.rank_top_tv_first_username, "field 'mFirstUsernameTv'", AppCompatTextView.class);
    firstUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_top_tv_second_username, "field 'mSecondUsernameTv' and method 'onclick'");
    target.mSecondUsernameTv = Utils.castView(view, R.id.rank_top_tv_second_username, "field 'mSecondUsernameTv'", AppCompatTextView.class);
    secondUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_top_tv_third_username, "field 'mThirdUsernameTv' and method 'onclick'");
    target.mThirdUsernameTv = Utils.castView(view, R.id.rank_top_tv_third_username, "field 'mThirdUsernameTv'", AppCompatTextView.class);
    thirdUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // Views without click handling are found and cast in a single call and are not kept in this
    // class.
    target.mFirstLiveStateSiv = Utils.findRequiredViewAsType(source, R.id.rank_top_siv_first_live_state, "field 'mFirstLiveStateSiv'", SVGAImageView.class);
    target.mSecondLiveStateSiv = Utils.findRequiredViewAsType(source, R.id.rank_top_siv_second_live_state, "field 'mSecondLiveStateSiv'", SVGAImageView.class);
    target.mThirdLiveStateSiv = Utils.findRequiredViewAsType(source, R.id.rank_top_siv_third_live_state, "field 'mThirdLiveStateSiv'", SVGAImageView.class);
    target.mSecondLbv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_second_lbv, "field 'mSecondLbv'", LabelView.class);
    target.mFirstLbv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_first_lbv, "field 'mFirstLbv'", LabelView.class);
    target.mThirdLbv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_third_lbv, "field 'mThirdLbv'", LabelView.class);
    target.mFirstBeanTv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_first_bean, "field 'mFirstBeanTv'", AppCompatTextView.class);
    target.mSecondBeanTv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_second_bean, "field 'mSecondBeanTv'", AppCompatTextView.class);
    target.mThirdBeanTv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_third_bean, "field 'mThirdBeanTv'", AppCompatTextView.class);
  }

  /**
   * Clears the target's view fields and then the listeners, so nothing here or in the target still
   * points at the views. It relies on the constructor having finished, since the stored click
   * views are dereferenced without checks.
   */
  @Override
  @CallSuper
  public void unbind() {
    DialogRankTopHeaderView target = this.target;
    // Reading and nulling target before any other work makes a second call fail here, not part way
    // through clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstAvatarIv = null;
    target.mSecondAvatarIv = null;
    target.mThirdAvatarIv = null;
    target.mFirstUsernameTv = null;
    target.mSecondUsernameTv = null;
    target.mThirdUsernameTv = null;
    target.mFirstLiveStateSiv = null;
    target.mSecondLiveStateSiv = null;
    target.mThirdLiveStateSiv = null;
    target.mSecondLbv = null;
    target.mFirstLbv = null;
    target.mThirdLbv = null;
    target.mFirstBeanTv = null;
    target.mSecondBeanTv = null;
    target.mThirdBeanTv = null;

    // Listeners are detached through the references kept in this class, because the target fields
    // were nulled just above. This also releases the anonymous listeners, each of which holds the
    // target.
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
  }
}
