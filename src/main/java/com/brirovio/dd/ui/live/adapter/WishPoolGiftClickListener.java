/*
 * Captures an adapter, a ComboView, a WishPoolGift and four text views when constructed, and on
 * each click passes all of them, plus the clicked view, to the static
 * WishPoolUserGiftAdapter.invokeComboClick. Because the fields are final, each listener stays tied
 * to the row views and gift it was built with.
 */
package com.brirovio.dd.ui.live.adapter;

import android.view.View;
import android.widget.TextView;

import com.brirovio.dd.data.model.WishPoolGift;
import com.brirovio.dd.ui.widget.comboview.ComboView;

public final class WishPoolGiftClickListener implements View.OnClickListener {
  public final WishPoolUserGiftAdapter adapter;
  public final TextView countTv;
  public final TextView descTv;
  public final WishPoolGift gift;
  public final TextView priceTv;
  public final TextView titleTv;
  public final ComboView comboView;

  public WishPoolGiftClickListener(WishPoolUserGiftAdapter adapter, ComboView comboView, WishPoolGift gift, TextView titleTv, TextView countTv, TextView priceTv, TextView descTv) {
    this.adapter = adapter;
    this.comboView = comboView;
    this.gift = gift;
    this.titleTv = titleTv;
    this.countTv = countTv;
    this.priceTv = priceTv;
    this.descTv = descTv;
  }

  @Override
  public final void onClick(View view) {
    // Argument order must match the invokeComboClick signature: title, count, price, then
    // description view, with the clicked view last.
    WishPoolUserGiftAdapter.invokeComboClick(this.adapter, this.comboView, this.gift, this.titleTv, this.countTv, this.priceTv, this.descTv, view);
  }
}
