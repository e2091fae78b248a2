/*
 * Shows one seek bar per beauty setting and writes user changes back to the activity's shared
 * BeautyViewModel. Each item's level is a fraction shown as a 0–100 progress value.
 */
package com.brirovio.dd.ui.live.adapter;

import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.beauty.BeautyItem;
import com.brirovio.dd.vm.BeautyViewModel;

public class BeautyAdapter extends BaseQuickAdapter<BeautyItem, BaseViewHolder> {

    private BeautyViewModel viewModel;

    public BeautyAdapter(FragmentActivity activity) {
        super(R.layout.item_beauty_progress);
        // Scoped to the activity, so every component of that activity that asks for
        // BeautyViewModel gets this same instance.
        viewModel = ViewModelProviders.of(activity).get(BeautyViewModel.class);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BeautyItem item) {
        helper.setText(R.id.item_beauty_iv_name, item.getType());
        SeekBar seekBar = helper.getView(R.id.item_beauty_sb_level);
        // Level 0.35 shows as 35; the cast truncates, so 0.359 also shows 35.
        seekBar.setProgress((int) (item.getLevel() * 100));
        // A fresh listener each bind ties a reused seek bar to the item now shown, not the one it
        // held before.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags count; the setProgress call above does not write back into the
                // item.
                if (b) {
                    // Progress 42 becomes level 0.42 before the view model is told.
                    item.setLevel(i / 100f);
                    viewModel.updateBeautyItem(item);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
