/*
 * Fills item_sku_details cells from billing library ProductDetails, showing the description as the
 * amount text and the formatted price of the one-time offer; the highlighted flag picks one of two
 * backgrounds.
 */
package com.brirovio.dd.ui.me.wallet.adapter;

import androidx.annotation.NonNull;

import com.android.billingclient.api.ProductDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;

import java.util.Objects;

public class SkuDetailsAdapter extends BaseQuickAdapter<ProductDetails, BaseViewHolder> {
    /**
     * Fixed at construction; the no-argument constructor sets it to false.
     */
    private final boolean highlighted;

    public SkuDetailsAdapter() {
        super(R.layout.item_sku_details);
        this.highlighted = false;
    }

    public SkuDetailsAdapter(boolean highlighted) {
        super(R.layout.item_sku_details);
        this.highlighted = highlighted;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ProductDetails details) {
        helper.setText(R.id.sku_details_tv_amount, details.getDescription());
        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = details.getOneTimePurchaseOfferDetails();
        // Binding requires one-time products: when getOneTimePurchaseOfferDetails returns null,
        // requireNonNull throws a NullPointerException during convert.
        helper.setText(R.id.sku_details_tv_price, Objects.requireNonNull(oneTimePurchaseOfferDetails).getFormattedPrice());
        helper.setBackgroundRes(R.id.sku_details_ll_root,
                highlighted ? R.drawable.shape_round_faf9fc_r16 : R.drawable.shape_round_white_16);
    }
}
