/*
 * Fills each country row with the full name, code and flag image of a Country item. The list given
 * to the constructor becomes the adapter data, and a null list is handed to the base adapter
 * unchanged.
 */
package com.brirovio.dd.ui.login.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Country;

import java.util.List;

public class SelectCountryAdapter extends BaseQuickAdapter<Country, BaseViewHolder> {
    public SelectCountryAdapter(@Nullable List<Country> data) {
        super(R.layout.item_select_country, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Country item) {
        helper.setText(R.id.item_select_country_tv_full_name, item.getFullName());
        helper.setText(R.id.item_select_country_tv_code, item.getCode());
        helper.setImageResource(R.id.item_select_country_iv_country, item.getFlag());
    }
}
