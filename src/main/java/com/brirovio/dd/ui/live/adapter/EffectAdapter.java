/*
 * Lists beauty effects with icons, a download or loading marker, and a single selection highlight.
 * An item with state 1 shows a bundled icon, and any other state loads its icon from a URL.
 * Tapping a state 2 item marks it 4 and starts a file download; onDownloadProgress later moves it
 * to 3 or back to 2 and refreshes only the marker through a payload. Tapping any other state
 * except 4 selects the item, tells the select listener and may send a tip. selectedIndex is the
 * one piece of selection state, kept in step with getData() by the constructor, addEffects and
 * taps.
 */
package com.brirovio.dd.ui.live.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import beauty.effect.EffectManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.en.download.event.DownloadEvent;
import com.en.download.base.FileDownloader;
import com.faceunity.entity.Effect;
import com.brirovio.dd.storage.AppDirs;
import com.brirovio.dd.loader.GlideImageUtils;

import java.util.List;

public class EffectAdapter extends BaseQuickAdapter<Effect, BaseViewHolder> {

    /**
     * Index into getData() of the selected effect; -1 means none.
     */
    private int selectedIndex = -1;
    private OnEffectSelectedListener selectListener;
    private OnTipListener tipListener;

    public EffectAdapter(@Nullable List<Effect> data) {
        super(R.layout.item_effect, data);
        if (data != null && !data.isEmpty()) {
            // indexOf gives -1 when the current effect is not in the list, which leaves nothing
            // selected.
            selectedIndex = data.indexOf(EffectManager.getCurrentEffect());
        }
    }

    public void setSelectListener(OnEffectSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    public void addEffects(List<Effect> effects) {
        getData().addAll(effects);
        // Recomputed after appending, since the current effect may be among the new items.
        selectedIndex = getData().indexOf(EffectManager.getCurrentEffect());
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Effect item) {
        // Position is found by equality, so duplicate equal effects all resolve to the first
        // match.
        int pos = getData().indexOf(item);
        ConstraintLayout rootCl = helper.getView(R.id.effect_cl_root);
        AppCompatImageView effectIv = helper.getView(R.id.effect_iv);
        AppCompatImageView stateIv = helper.getView(R.id.effect_iv_state);
        // A reused holder may still be spinning a loading animation from another item.
        stateIv.clearAnimation();
        if (item.getState() == 1) {
            effectIv.setImageResource(item.getIconRes());
        } else {
            GlideImageUtils.loadInto(mContext, item.getIconUrl(), effectIv);
        }
        updateStateIcon(stateIv, item.getState());
        rootCl.setOnClickListener(v -> onItemClick(item, pos, v));
        // Index 0 never shows the selected state, even when selectedIndex is 0.
        rootCl.setSelected(selectedIndex == pos && selectedIndex != 0);
    }

    @Override
    protected void convertPayloads(
            @NonNull BaseViewHolder helper,
            Effect item,
            @NonNull List<Object> payloads) {
        // Reached through notifyItemChanged with a payload from onDownloadProgress; only the state
        // marker is redrawn, not the icon or selection.
        super.convertPayloads(helper, item, payloads);
        if (!payloads.isEmpty()) {
            AppCompatImageView stateIv = helper.getView(R.id.effect_iv_state);
            updateStateIcon(stateIv, item.getState());
        }
    }

    // state 2 shows the download icon, state 4 a spinning loading icon; states 1 and 3 hide the icon
    private void updateStateIcon(ImageView stateIv, int state) {
        // For state 4 the old animation is not cleared here, because a new rotation is started
        // below.
        if (state != 4) {
            stateIv.clearAnimation();
        }
        switch (state) {
            case 2:
                stateIv.setImageResource(R.drawable.ic_dl);
                break;
            case 4:
                stateIv.setImageResource(R.drawable.ic_dl_loading);
                stateIv.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rotate));
                break;
        }
        stateIv.setVisibility(state == 1 || state == 3 ? View.INVISIBLE : View.VISIBLE);
    }

    private void onItemClick(Effect item, int pos, View v) {
        // The click listener fixed pos at bind time; onDownloadProgress later matches the row by
        // its URL.
        if (item.getState() == 2) {
            //点击下载
            item.setState(4);
            notifyItemChanged(pos);
            FileDownloader.Companion.getInstance().downloadWithCallback(item.getPath(), AppDirs.getEffectDir(), null);
            return;
        } else if (item.getState() == 4) {
            return;
        }
        // Tapping the already selected effect does nothing: no callback, no refresh, no tip.
        if (selectedIndex == pos) {
            return;
        }
        List<Effect> effectList = getData();
        selectedIndex = pos;
        Effect selected = effectList.get(selectedIndex);

        if (selectListener != null) {
            selectListener.onSelected(selected, selectedIndex);
        }

        // A full refresh is needed so the old row loses its highlight and the new one gains it.
        notifyDataSetChanged();

        // When getState() is 1, the tip comes from a string resource and is skipped if
        // getDescRes() is 0. Otherwise it uses getDesc() and is skipped if that is empty.
        if (item.getState() == 1 && item.getDescRes() != 0) {
            tipListener.onTip(mContext.getString(selected.getDescRes()));
        } else if (item.getState() != 1 && !TextUtils.isEmpty(item.getDesc())) {
            tipListener.onTip(item.getDesc());
        }
    }

    /**
     * Updates every item whose getPath() equals the event URL, skipping items whose getState() is
     * 1. Event state 2 moves the item to 3 and stores the file path. Event state 3 moves it back
     * to 2.
     */
    public void onDownloadProgress(DownloadEvent event) {
        String url = event.getUrl();
        // Every item is checked, since several entries may share one URL.
        for (int i = 0; i < getData().size(); i++) {
            Effect effect = getData().get(i);
            if (effect.getState() == 1) {
                continue;
            }
            if (TextUtils.equals(effect.getPath(), url)) {
                if (event.getState() == 2) {
                    effect.setState(3);
                    // The path now holds the local file, so later events for the same URL no
                    // longer match this item.
                    effect.setPath(event.getAbsoluteFilePath());
                    notifyItemChanged(i, effect);
                } else if (event.getState() == 3) {
                    effect.setState(2);
                    notifyItemChanged(i, effect);
                }
            }
        }
    }

    public void setTipListener(OnTipListener tipListener) {
        this.tipListener = tipListener;
    }

    public interface OnEffectSelectedListener {
        void onSelected(Effect effect, int pos);
    }

    public interface OnTipListener {
        void onTip(String content);
    }
}
