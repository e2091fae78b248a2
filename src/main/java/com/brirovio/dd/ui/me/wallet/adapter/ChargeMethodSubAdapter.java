/*
 * Binds each ChargeCatalog entry into an item_sku_details cell, the same layout SkuDetailsAdapter
 * uses, showing its amount, then its currency and price.
 */
package com.brirovio.dd.ui.me.wallet.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.ChargeMethod;

public class ChargeMethodSubAdapter extends BaseQuickAdapter<ChargeMethod.ChargeCatalog, BaseViewHolder> {

    public ChargeMethodSubAdapter() {
        super(R.layout.item_sku_details);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChargeMethod.ChargeCatalog item) {
        helper.setText(R.id.sku_details_tv_amount, item.getAmount());
        // Two spaces separate currency and price, so currency USD with price 4.99 shows as "USD
        // 4.99".
        helper.setText(R.id.sku_details_tv_price, item.getCurrency() + "  " + item.getPrice());
    }
}
