/*
 * Connects a GiftDialog2 to its inflated layout and later disconnects it. The constructor finds
 * each view by id and assigns it to the target's fields; ButterKnife's Utils fails fast on a
 * missing or wrongly typed view. It also wires page selection to pageChange and five views to
 * onClick through debouncing click listeners. unbind clears those fields and removes every
 * listener it added, and it can run only once.
 */
package com.brirovio.dd.ui.widget.giftview.gift2;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.brirovio.dd.ui.widget.live.pathgift.PathGiftDrawContainer;

public class GiftDialog2_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind; a null target means the bindings were already cleared.
   */
  private GiftDialog2 target;

  /**
   * These views are kept only so unbind can detach the listeners that were attached to them.
   */
  private View pageView;
  private ViewPager.OnPageChangeListener pageChangeListener;
  private View nobleView;
  private View vipView;
  private View packageView;
  private View rootLayoutView;
  private View rechargeView;

  @UiThread
  public GiftDialog2_ViewBinding(GiftDialog2 target, View source) {
    this.target = target;

    target.mDiamondTv = Utils.findRequiredViewAsType(source, R.id.gift_tv_diamond, "field 'mDiamondTv'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.gift_vp, "field 'mVp' and method 'pageChange'");
    target.mVp = Utils.castView(view, R.id.gift_vp, "field 'mVp'", ViewPager.class);
    pageView = view;
    // Only page selection is forwarded; scroll progress and scroll state callbacks are ignored.
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.pageChange(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
    view = Utils.findRequiredView(source, R.id.gift_iv_noble, "field 'mNobleIv' and method 'onClick'");
    target.mNobleIv = Utils.castView(view, R.id.gift_iv_noble, "field 'mNobleIv'", AppCompatImageView.class);
    nobleView = view;
    // ButterKnife's DebouncingOnClickListener ignores a rapid repeat click, so one tap cannot open
    // two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSlidingBar = Utils.findRequiredViewAsType(source, R.id.gift_sl_tab, "field 'mSlidingBar'", SlidingScaleTabLayout.class);
    view = Utils.findRequiredView(source, R.id.gift_iv_vip_type, "field 'mVipIv' and method 'onClick'");
    target.mVipIv = Utils.castView(view, R.id.gift_iv_vip_type, "field 'mVipIv'", AppCompatImageView.class);
    vipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_iv_package, "field 'mPackageIv' and method 'onClick'");
    target.mPackageIv = Utils.castView(view, R.id.gift_iv_package, "field 'mPackageIv'", AppCompatImageView.class);
    packageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPathGiftDrawContainer = Utils.findRequiredViewAsType(source, R.id.gift_draw_container, "field 'mPathGiftDrawContainer'", PathGiftDrawContainer.class);
    view = Utils.findRequiredView(source, R.id.gift_llc_root, "field 'mLlcRoot' and method 'onClick'");
    target.mLlcRoot = Utils.castView(view, R.id.gift_llc_root, "field 'mLlcRoot'", LinearLayoutCompat.class);
    rootLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    // The recharge view has only a method binding, so no field is assigned for it.
    view = Utils.findRequiredView(source, R.id.gift_tv_recharge, "method 'onClick'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Calling unbind a second time throws, because target is already null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    GiftDialog2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDiamondTv = null;
    target.mVp = null;
    target.mNobleIv = null;
    target.mSlidingBar = null;
    target.mVipIv = null;
    target.mPackageIv = null;
    target.mPathGiftDrawContainer = null;
    target.mLlcRoot = null;
    target.mRootView = null;

    ((ViewPager) pageView).removeOnPageChangeListener(pageChangeListener);
    pageChangeListener = null;
    pageView = null;
    nobleView.setOnClickListener(null);
    nobleView = null;
    vipView.setOnClickListener(null);
    vipView = null;
    packageView.setOnClickListener(null);
    packageView = null;
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
  }
}
