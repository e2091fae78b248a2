/*
 * Base for the home live-list adapters, giving them a shared selected row index and a vibration on
 * selection; the clear and deselect hooks do nothing here and are meant to be overridden.
 */
package com.brirovio.dd.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brirovio.dd.data.model.manager.VibratorManager;

import java.util.List;

public abstract class BaseLiveAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    /**
     * Data index of the selected row; -1 means no row is selected.
     */
    public int selectedPosition = -1;

    public BaseLiveAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseLiveAdapter(List<T> data) {
        super(data);
    }

    public void clearSelection() {

    }

    public void onItemSelected(int position) {
        VibratorManager.Companion.getInstance().vibrate(new long[]{0, 50});
    }

    public void onItemDeselected(int position) {

    }

    /**
     * Removing a row shifts the indices after it, so the stored selection no longer points at the
     * same item and is reset.
     */
    @Override
    public void remove(int position) {
        super.remove(position);
        selectedPosition = -1;
    }
}
