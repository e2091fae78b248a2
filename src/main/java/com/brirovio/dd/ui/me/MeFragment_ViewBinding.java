/*
 * Connects a MeFragment's view fields and click handling to the views of an inflated layout, and
 * later undoes that connection. The constructor looks up each view by id under source, casts it
 * where a typed field needs it and assigns it to the fragment. For each clickable view it installs
 * a ButterKnife DebouncingOnClickListener that forwards the tapped view to target.onViewClicked,
 * keeping the view in a private field. unbind() nulls the fragment's fields and detaches those
 * listeners, and works once per binding, so calls must go constructor, then at most one unbind().
 */
package com.brirovio.dd.ui.me;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.BrightIdView;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.ui.widget.MainAvatarView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind(); unbind() reads and clears it first, so its null
   * value marks a binding already released.
   */
  private MeFragment target;

  /**
   * This and the following View fields exist only so unbind() can remove the click listener again.
   * The first five also feed a typed field on the fragment; from fansLayout on, the view is bound
   * for clicks only and this is the only reference kept to it.
   */
  private View usernameView;

  private View avatarView;

  private View vipActionView;

  private View messageLayout;

  private View backView;

  private View fansLayout;

  private View followLayout;

  private View walletLayout;

  private View nobleLayout;

  private View storeMoreView;

  private View outfitsCenterLayout;

  private View levelLayout;

  private View brightLayout;

  private View settingTopView;

  private View incomeLayout;

  private View outfitsCenterTextView;

  private View levelTextView;

  private View brightTextView;

  private View settingTextView;

  private View copyUidView;

  private View beansLayout;

  private View taskLayout;

  private View updateLayout;

  private View inviteTextView;

  private View footprintLayout;

  private View feedbackTextView;

  private View visitorLayout;

  /**
   * Must run on the main thread because it sets listeners on views. Every id looked up must exist
   * under source with a compatible type; Utils throws IllegalStateException otherwise, with the
   * quoted description naming the field or method that needed it.
   */
  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType does the lookup and the cast in one step; a view with this id that is
    // not a BrightIdView fails here rather than later in the fragment.
    target.mUid = Utils.findRequiredViewAsType(source, R.id.me_uid, "field 'mUid'", BrightIdView.class);
    View view;
    // One lookup serves both the field and the click method, which is why the description names
    // both and why the result is held in a local before the cast.
    view = Utils.findRequiredView(source, R.id.me_tv_username, "field 'mUsernameTv' and method 'onViewClicked'");
    target.mUsernameTv = Utils.castView(view, R.id.me_tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
    // Kept as a plain View so unbind() can detach the listener without depending on the fragment's
    // field, which unbind() has already nulled by then.
    usernameView = view;
    // The anonymous listener uses the final constructor parameter, not this.target, so clearing
    // this.target in unbind() does not stop it; only removing the listener does. The debouncing
    // base class drops a click that comes before its re-enable post has run on the main thread, so
    // a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_sav, "field 'headImg' and method 'onViewClicked'");
    target.headImg = Utils.castView(view, R.id.avatar_sav, "field 'headImg'", MainAvatarView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views: they get a field on the fragment but no listener, so unbind() only nulls
    // the field for them.
    target.fansCountTv = Utils.findRequiredViewAsType(source, R.id.fans_count_tv, "field 'fansCountTv'", AppCompatTextView.class);
    target.followCountTv = Utils.findRequiredViewAsType(source, R.id.follow_count_tv, "field 'followCountTv'", AppCompatTextView.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'balanceTv'", AppCompatTextView.class);
    target.beansTv = Utils.findRequiredViewAsType(source, R.id.beans_tv, "field 'beansTv'", AppCompatTextView.class);
    target.vipTipTv = Utils.findRequiredViewAsType(source, R.id.vip_tip, "field 'vipTipTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.vip_action, "field 'vipActionTv' and method 'onViewClicked'");
    target.vipActionTv = Utils.castView(view, R.id.vip_action, "field 'vipActionTv'", AppCompatTextView.class);
    vipActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredView without a type returns a plain View, so these fields need no cast and any
    // view class is accepted for this id.
    target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
    target.settingRedPointView = Utils.findRequiredView(source, R.id.view_update_remark, "field 'settingRedPointView'");
    target.vipLevelIconIv = Utils.findRequiredViewAsType(source, R.id.me_vip_iv, "field 'vipLevelIconIv'", AppCompatImageView.class);
    target.vipLabelIv = Utils.findRequiredViewAsType(source, R.id.iv_vip_label, "field 'vipLabelIv'", AppCompatImageView.class);
    target.taskUnreadNumTv = Utils.findRequiredViewAsType(source, R.id.task_unread_num_tv, "field 'taskUnreadNumTv'", AppCompatTextView.class);
    target.mRvStore = Utils.findRequiredViewAsType(source, R.id.rv_store, "field 'mRvStore'", RecyclerView.class);
    target.mLabelView = Utils.findRequiredViewAsType(source, R.id.me_label, "field 'mLabelView'", LabelView.class);
    target.mFootprintCountTv = Utils.findRequiredViewAsType(source, R.id.footprint_count_tv, "field 'mFootprintCountTv'", AppCompatTextView.class);
    target.mVisitorCountTv = Utils.findRequiredViewAsType(source, R.id.visitor_count_tv, "field 'mVisitorCountTv'", AppCompatTextView.class);
    target.mVisitorRedPointV = Utils.findRequiredView(source, R.id.v_visitor_red_point, "field 'mVisitorRedPointV'");
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mTvNameTop = Utils.findRequiredViewAsType(source, R.id.tv_name_top, "field 'mTvNameTop'", AppCompatTextView.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.mIvLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'mIvLevel'", AppCompatImageView.class);
    target.mIvNobleLevel = Utils.findRequiredViewAsType(source, R.id.iv_noble_level, "field 'mIvNobleLevel'", AppCompatImageView.class);
    target.mIdView = Utils.findRequiredViewAsType(source, R.id.id_view, "field 'mIdView'", BrightIdView.class);
    target.mIncomeTv = Utils.findRequiredViewAsType(source, R.id.income_tv, "field 'mIncomeTv'", AppCompatTextView.class);
    target.mIvAnchorType = Utils.findRequiredViewAsType(source, R.id.iv_anchor_type, "field 'mIvAnchorType'", AppCompatImageView.class);
    // Typed as LinearLayoutCompat, so the layout must use that class, or a subclass of it, for
    // this id or the cast fails.
    view = Utils.findRequiredView(source, R.id.ll_message, "field 'mLlMessage' and method 'onViewClicked'");
    target.mLlMessage = Utils.castView(view, R.id.ll_message, "field 'mLlMessage'", LinearLayoutCompat.class);
    messageLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvMessageNum = Utils.findRequiredViewAsType(source, R.id.message_num_tv, "field 'mTvMessageNum'", AppCompatTextView.class);
    // The back button uses the same shared handler as the other clickable views; onViewClicked
    // tells the views apart by the id of v.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", AppCompatImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Click-only binding: no fragment field is set, so the description names just the method, and
    // the view is reachable later only through fansLayout.
    view = Utils.findRequiredView(source, R.id.fans_ll, "method 'onViewClicked'");
    fansLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_ll, "method 'onViewClicked'");
    followLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_ll, "method 'onViewClicked'");
    walletLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_noble, "method 'onViewClicked'");
    nobleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A RecyclerView bound above as mRvStore sits beside this view in the layout, but only this
    // view gets a click listener; clicks inside the list are not routed here.
    view = Utils.findRequiredView(source, R.id.tv_store_view_more, "method 'onViewClicked'");
    storeMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This layout and tv_outfits_center below both forward to onViewClicked; the handler receives
    // R.id.ll_outfits_center from one and R.id.tv_outfits_center from the other, so each id
    // reaches it separately.
    view = Utils.findRequiredView(source, R.id.ll_outfits_center, "method 'onViewClicked'");
    outfitsCenterLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same pairing as above: ll_level here and tv_level further down each call the handler with
    // their own id.
    view = Utils.findRequiredView(source, R.id.ll_level, "method 'onViewClicked'");
    levelLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bright, "method 'onViewClicked'");
    brightLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The top settings icon and setting_tv below are two separate entries; a handler that keys on
    // ids sees iv_setting_top and setting_tv as different clicks.
    view = Utils.findRequiredView(source, R.id.iv_setting_top, "method 'onViewClicked'");
    settingTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_income, "method 'onViewClicked'");
    incomeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Text entry for the same area as ll_outfits_center; when a tap lands on this view, v is the
    // text view itself, not the layout.
    view = Utils.findRequiredView(source, R.id.tv_outfits_center, "method 'onViewClicked'");
    outfitsCenterTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_level, "method 'onViewClicked'");
    levelTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bright, "method 'onViewClicked'");
    brightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_tv, "method 'onViewClicked'");
    settingTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a listener is set here; whatever this view triggers is decided in onViewClicked from
    // R.id.me_iv_uid_copy.
    view = Utils.findRequiredView(source, R.id.me_iv_uid_copy, "method 'onViewClicked'");
    copyUidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_beans, "method 'onViewClicked'");
    beansLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_task, "method 'onViewClicked'");
    taskLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This container's red-dot indicator, view_update_remark, is bound earlier as
    // settingRedPointView; showing or hiding it is left to the fragment.
    view = Utils.findRequiredView(source, R.id.update_fl, "method 'onViewClicked'");
    updateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "method 'onViewClicked'");
    inviteTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.footprint_ll, "method 'onViewClicked'");
    footprintLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_tv, "method 'onViewClicked'");
    feedbackTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last binding; a missing visitor_rl throws after all earlier listeners are already set,
    // leaving those views with listeners but no object that will remove them.
    view = Utils.findRequiredView(source, R.id.visitor_rl, "method 'onViewClicked'");
    visitorLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // Guards against a double unbind, which would otherwise reach setOnClickListener on the View
    // fields after they had been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so the binding counts as used even if a later step throws.
    this.target = null;

    // After this block the fragment's view fields are null; fragment code that runs after unbind()
    // must check them or avoid them until a new binding is made.
    target.mUid = null;
    target.mUsernameTv = null;
    target.headImg = null;
    target.fansCountTv = null;
    target.followCountTv = null;
    target.balanceTv = null;
    target.beansTv = null;
    target.vipTipTv = null;
    target.vipActionTv = null;
    target.viewStateBar = null;
    target.settingRedPointView = null;
    target.vipLevelIconIv = null;
    target.vipLabelIv = null;
    target.taskUnreadNumTv = null;
    target.mRvStore = null;
    target.mLabelView = null;
    target.mFootprintCountTv = null;
    target.mVisitorCountTv = null;
    target.mVisitorRedPointV = null;
    target.mScrollView = null;
    target.mTvNameTop = null;
    target.mStatusBar = null;
    target.mIvLevel = null;
    target.mIvNobleLevel = null;
    target.mIdView = null;
    target.mIncomeTv = null;
    target.mIvAnchorType = null;
    target.mLlMessage = null;
    target.mTvMessageNum = null;
    target.mIvBack = null;

    // Each listener holds the fragment through the captured constructor parameter; detaching it
    // stops a view that outlives the binding from calling onViewClicked and from keeping the
    // fragment reachable.
    usernameView.setOnClickListener(null);
    usernameView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    vipActionView.setOnClickListener(null);
    vipActionView = null;
    messageLayout.setOnClickListener(null);
    messageLayout = null;
    backView.setOnClickListener(null);
    backView = null;
    // For the click-only views these fields are the sole reference, so this is the only point
    // where their listeners can be detached.
    fansLayout.setOnClickListener(null);
    fansLayout = null;
    followLayout.setOnClickListener(null);
    followLayout = null;
    walletLayout.setOnClickListener(null);
    walletLayout = null;
    nobleLayout.setOnClickListener(null);
    nobleLayout = null;
    storeMoreView.setOnClickListener(null);
    storeMoreView = null;
    outfitsCenterLayout.setOnClickListener(null);
    outfitsCenterLayout = null;
    levelLayout.setOnClickListener(null);
    levelLayout = null;
    brightLayout.setOnClickListener(null);
    brightLayout = null;
    settingTopView.setOnClickListener(null);
    settingTopView = null;
    incomeLayout.setOnClickListener(null);
    incomeLayout = null;
    outfitsCenterTextView.setOnClickListener(null);
    outfitsCenterTextView = null;
    levelTextView.setOnClickListener(null);
    levelTextView = null;
    brightTextView.setOnClickListener(null);
    brightTextView = null;
    settingTextView.setOnClickListener(null);
    settingTextView = null;
    copyUidView.setOnClickListener(null);
    copyUidView = null;
    beansLayout.setOnClickListener(null);
    beansLayout = null;
    taskLayout.setOnClickListener(null);
    taskLayout = null;
    updateLayout.setOnClickListener(null);
    updateLayout = null;
    inviteTextView.setOnClickListener(null);
    inviteTextView = null;
    footprintLayout.setOnClickListener(null);
    footprintLayout = null;
    feedbackTextView.setOnClickListener(null);
    feedbackTextView = null;
    // Last detach; once it finishes, the binding keeps no reference to any view or to the
    // fragment.
    visitorLayout.setOnClickListener(null);
    visitorLayout = null;
  }
}
