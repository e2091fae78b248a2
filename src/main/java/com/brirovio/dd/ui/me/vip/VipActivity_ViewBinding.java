/*
 * Connects VipActivity's view fields to views found under a root view and wires clicks: the buy
 * button and both level containers call click, while the back and alert icons call onBackClick.
 * Each click passes through DebouncingOnClickListener before reaching the activity. The clickable
 * views are kept in fields so unbind can remove their listeners; unbind also nulls every view
 * field on the activity and can succeed only once.
 */
package com.brirovio.dd.ui.me.vip;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.MainAvatarView;

public class VipActivity_ViewBinding implements Unbinder {
  private VipActivity target;

  private View buyView;

  private View vip1View;

  private View vip2View;

  private View backView;

  private View alertView;

  @UiThread
  public VipActivity_ViewBinding(VipActivity darget, View source) {
    target = darget;
    View view;
    darget.mVipTypeTv = Utils.findRequiredViewAsType(source, R.id.vip_items_vip_type_tv, "field 'mVipTypeTv'", AppCompatTextView.class);
    darget.mExclusiveTv = Utils.findRequiredViewAsType(source, R.id.vip_items_exclusive_tv, "field 'mExclusiveTv'", AppCompatTextView.class);
    darget.mVipIconRv = Utils.findRequiredViewAsType(source, R.id.vip_rv, "field 'mVipIconRv'", RecyclerView.class);
    darget.mAvatarView = Utils.findRequiredViewAsType(source, R.id.vip_icon_mav, "field 'mAvatarView'", MainAvatarView.class);
    darget.mExpiresTv = Utils.findRequiredViewAsType(source, R.id.vip_expires_tip_tv, "field 'mExpiresTv'", AppCompatTextView.class);
    // One lookup serves both the field and the click listener, so the field and the handler always
    // refer to the same view.
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'mActionTv' and method 'click'");
    darget.mActionTv = Utils.castView(view, R.id.tv_buy, "field 'mActionTv'", AppCompatTextView.class);
    buyView = view;
    // The debouncing listener drops taps that follow too closely on an accepted one, so a quick
    // double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        darget.click(v);
      }
    });
    darget.mItem1Iv = Utils.findRequiredViewAsType(source, R.id.vip_item1_iv, "field 'mItem1Iv'", AppCompatImageView.class);
    darget.mItem2Iv = Utils.findRequiredViewAsType(source, R.id.vip_item2_iv, "field 'mItem2Iv'", AppCompatImageView.class);
    darget.mBuyPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'mBuyPriceTv'", AppCompatTextView.class);
    darget.mVip1DayTv = Utils.findRequiredViewAsType(source, R.id.tv_vip1_day, "field 'mVip1DayTv'", AppCompatTextView.class);
    darget.mVip2DayTv = Utils.findRequiredViewAsType(source, R.id.tv_vip2_day, "field 'mVip2DayTv'", AppCompatTextView.class);
    darget.mVip1PriceTv = Utils.findRequiredViewAsType(source, R.id.tv_vip1_price, "field 'mVip1PriceTv'", AppCompatTextView.class);
    darget.mVip2PriceTv = Utils.findRequiredViewAsType(source, R.id.tv_vip2_price, "field 'mVip2PriceTv'", AppCompatTextView.class);
    darget.mVip1PriceOriginTv = Utils.findRequiredViewAsType(source, R.id.tv_vip1_price_origin, "field 'mVip1PriceOriginTv'", AppCompatTextView.class);
    darget.mVip2PriceOriginTv = Utils.findRequiredViewAsType(source, R.id.tv_vip2_price_origin, "field 'mVip2PriceOriginTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.llc_vip1, "field 'mVip1Llc' and method 'click'");
    darget.mVip1Llc = Utils.castView(view, R.id.llc_vip1, "field 'mVip1Llc'", LinearLayoutCompat.class);
    vip1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        darget.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llc_vip2, "field 'mVip2Llc' and method 'click'");
    darget.mVip2Llc = Utils.castView(view, R.id.llc_vip2, "field 'mVip2Llc'", LinearLayoutCompat.class);
    vip2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        darget.click(v);
      }
    });
    // Back and alert share onBackClick, which tells them apart by view id; neither view is stored
    // on the activity.
    view = Utils.findRequiredView(source, R.id.vip_iv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        darget.onBackClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_iv_alert, "method 'onBackClick'");
    alertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        darget.onBackClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    // target is nulled before anything else, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVipTypeTv = null;
    target.mExclusiveTv = null;
    target.mVipIconRv = null;
    target.mAvatarView = null;
    target.mExpiresTv = null;
    target.mActionTv = null;
    target.mItem1Iv = null;
    target.mItem2Iv = null;
    target.mBuyPriceTv = null;
    target.mVip1DayTv = null;
    target.mVip2DayTv = null;
    target.mVip1PriceTv = null;
    target.mVip2PriceTv = null;
    target.mVip1PriceOriginTv = null;
    target.mVip2PriceOriginTv = null;
    target.mVip1Llc = null;
    target.mVip2Llc = null;

    // Removing the listeners drops the anonymous listeners that hold the activity, so the views no
    // longer reach it.
    buyView.setOnClickListener(null);
    buyView = null;
    vip1View.setOnClickListener(null);
    vip1View = null;
    vip2View.setOnClickListener(null);
    vip2View = null;
    backView.setOnClickListener(null);
    backView = null;
    alertView.setOnClickListener(null);
    alertView = null;
  }
}
