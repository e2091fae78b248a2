/*
 * Lists supported countries by name and puts each item's selected flag on its TextView through
 * setSelected, so the layout's state-based styling can mark the chosen country.
 */
package com.brirovio.dd.ui.me.wallet.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.ChargeSupportedCountry;

public class ChargeSupportedCountryAdapter extends BaseQuickAdapter<ChargeSupportedCountry, BaseViewHolder> {

    public ChargeSupportedCountryAdapter() {
        super(R.layout.item_charge_supported_country);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChargeSupportedCountry item) {
        TextView countryTv = helper.getView(R.id.item_charge_selected_country_tv_country);
        countryTv.setText(item.getCountryName());
        // The flag is set from the item on every bind, so a recycled view does not keep the
        // selection of the row it showed before.
        countryTv.setSelected(item.isSelected());
    }
}
