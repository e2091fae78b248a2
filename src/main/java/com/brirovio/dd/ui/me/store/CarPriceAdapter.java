/*
 * Fills each price row of the car purchase list from a Price: duration in days, jewel cost, an
 * optional discount badge, and the selected state that highlights the chosen option.
 */
package com.brirovio.dd.ui.me.store;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Price;

public class CarPriceAdapter extends BaseQuickAdapter<Price, BaseViewHolder> {

	public CarPriceAdapter() {
		super(R.layout.item_car_price);
	}

	@Override
	protected void convert(@NonNull BaseViewHolder helper, Price item) {
		RelativeLayout rlRoot = helper.getView(R.id.item_car_price_rl_root);
		AppCompatTextView tvTime = helper.getView(R.id.item_car_price_tv_time);
		AppCompatTextView tvPrice = helper.getView(R.id.item_car_price_tv_price);
		AppCompatTextView tvDiscount = helper.getView(R.id.item_car_price_tv_discount);

		// Selection lives on the item, so redrawing the list refreshes the highlight.
		rlRoot.setSelected(item.selected());
		// Converted to text because setText with an int would treat it as a string resource id.
		tvPrice.setText(String.valueOf(item.getJewel()));
		tvTime.setText(mContext.getString(R.string.days, item.getDays()));
		// The badge shows only for a positive discount and is hidden otherwise, so a recycled row
		// does not keep an earlier badge.
		if (item.getDiscount() > 0) {
			tvDiscount.setVisibility(View.VISIBLE);
			tvDiscount.setText(mContext.getString(R.string.discount, item.getDiscount()));
		} else {
			tvDiscount.setVisibility(View.GONE);
		}
	}
}
