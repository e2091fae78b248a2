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
import com.faceunity.entity.o0;
import com.brirovio.dd.storage.AppDirs;
import com.brirovio.dd.loader.GlideImageUtils;

import java.util.List;

public class EffectAdapter extends BaseQuickAdapter<o0, BaseViewHolder> {

    /**
     * Holds -1 when the list is empty or the current effect is not in it.
     */
    private int selectedIndex = -1;
    private OnEffectSelectedListener selectListener;
    private OnTipListener tipListener;

    public EffectAdapter(@Nullable List<o0> data) {
        super(R.layout.item_effect, data);
        // The starting selection comes from EffectManager's current effect.
        if (data != null && !data.isEmpty()) {
            o0 selectedEffect = EffectManager.getCurrentEffect();
            selectedIndex = data.indexOf(selectedEffect);
        }
    }

    public void setSelectListener(OnEffectSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    public void addEffects(List<o0> effects) {
        getData().addAll(effects);
        o0 selectedEffect = EffectManager.getCurrentEffect();
        selectedIndex = getData().indexOf(selectedEffect);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, o0 item) {
        // The first index equal to item, captured at bind time for the click handler.
        int pos = getData().indexOf(item);
        ConstraintLayout rootCl = helper.getView(R.id.effect_cl_root);
        AppCompatImageView effectIv = helper.getView(R.id.effect_iv);
        AppCompatImageView stateIv = helper.getView(R.id.effect_iv_state);
        // Clears a spin left on a recycled holder. updateStateIcon restarts it for state 4.
        stateIv.clearAnimation();
        if (item.oOO0() == 1) {
            effectIv.setImageResource(item.Oo0());
        } else {
            GlideImageUtils.loadInto(mContext, item.o0OO(), effectIv);
        }
        updateStateIcon(stateIv, item.oOO0());
        rootCl.setOnClickListener(v -> onItemClick(item, pos, v));
        // Index 0 is never drawn as selected, even when selectedIndex is 0.
        rootCl.setSelected(selectedIndex == pos && selectedIndex != 0);
    }

    /**
     * Payload updates from onDownloadProgress refresh only the state icon and leave the effect
     * image untouched.
     */
    @Override
    protected void convertPayloads(
            @NonNull BaseViewHolder helper,
            o0 item,
            @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        if (!payloads.isEmpty()) {
            AppCompatImageView stateIv = helper.getView(R.id.effect_iv_state);
            updateStateIcon(stateIv, item.oOO0());
        }
    }

    // state 2 shows the download icon, state 4 a spinning loading icon; states 1 and 3 hide the icon
    private void updateStateIcon(ImageView stateIv, int state) {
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

    private void onItemClick(o0 item, int pos, View v) {
        // In state 2 a click moves the item to 4 and starts its download instead of selecting it.
        // State 4 ignores clicks.
        if (item.oOO0() == 2) {
            //点击下载
            item.Oo0O(4);
            notifyItemChanged(pos);
            FileDownloader.Companion.getInstance().downloadWithCallback(item.o0O(), AppDirs.getEffectDir(), null);
            return;
        } else if (item.oOO0() == 4) {
            return;
        }
        // Re-clicking the selected item does nothing, so the listener fires only on a change.
        if (selectedIndex == pos) {
            return;
        }
        List<o0> effectList = getData();
        selectedIndex = pos;
        o0 selected = effectList.get(selectedIndex);

        if (selectListener != null) {
            selectListener.onSelected(selected, selectedIndex);
        }

        // A full refresh, so both the old and the new selection redraw.
        notifyDataSetChanged();

        // When oOO0() is 1, the tip comes from a string resource and is skipped if oO0() is 0.
        // Otherwise it uses O0o() and is skipped if that is empty.
        if (item.oOO0() == 1 && item.oO0() != 0) {
            tipListener.onTip(mContext.getString(selected.oO0()));
        } else if (item.oOO0() != 1 && !TextUtils.isEmpty(item.O0o())) {
            tipListener.onTip(item.O0o());
        }
    }

    /**
     * Updates every item whose o0O() equals the event URL, skipping items whose oOO0() is 1. Event
     * state 2 moves the item to 3 and stores the file path. Event state 3 moves it back to 2.
     */
    public void onDownloadProgress(DownloadEvent event) {
        String url = event.getUrl();
        for (int i = 0; i < getData().size(); i++) {
            o0 effect = getData().get(i);
            if (effect.oOO0() == 1) {
                continue;
            }
            if (TextUtils.equals(effect.o0O(), url)) {
                if (event.getState() == 2) {
                    effect.Oo0O(3);
                    effect.O0Oo(event.getAbsoluteFilePath());
                    // Passing a payload routes the refresh through convertPayloads instead of a
                    // full convert.
                    notifyItemChanged(i, effect);
                } else if (event.getState() == 3) {
                    effect.Oo0O(2);
                    notifyItemChanged(i, effect);
                }
            }
        }
    }

    public void setTipListener(OnTipListener tipListener) {
        this.tipListener = tipListener;
    }

    public interface OnEffectSelectedListener {
        void onSelected(o0 effect, int pos);
    }

    public interface OnTipListener {
        void onTip(String content);
    }
}
