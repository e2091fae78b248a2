/*
 * Binds gift items into a list and tracks two positions: the item with the selected background and
 * the item whose combo is running. Path gifts use an icon tap to select them, which cancels any
 * combo. Other gifts use icon or combo taps to clear the selection, pulse the combo image and add
 * a combo while combos and animation are both enabled. Payload updates cancel or reset a combo, or
 * replace an item's count. The listener must be set before a non-path gift is tapped, because
 * onGiftClick calls it without a null check.
 */
package com.brirovio.dd.ui.widget.giftview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Gift;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.widget.comboview.ComboProgressView;

import java.util.List;

public class GiftAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {

    /**
     * Position of the item with a running combo, or -1. Only onGiftClick sets it, and only with
     * combos and animation enabled; selectPosition clears it.
     */
    private int activePosition = -1;
    /**
     * Position with the selected background, or -1. After any tap, at most one of this and
     * activePosition is other than -1.
     */
    private int selectedPosition = -1;
    private SelectionListener listener;
    private boolean comboEnabled;
    /**
     * Defaults to false, so no combo is counted until setAnimEnabled(true) is called.
     */
    private boolean animEnabled;

    public GiftAdapter(boolean isEnableCombo) {
        super(R.layout.item_gift);
        this.comboEnabled = isEnableCombo;
    }

    private void onIconClick(ComboProgressView comboProgressView, AnimatorSet animatorSet, int position, Gift gift, View v) {
        onGiftClick(comboProgressView, animatorSet, position, gift);
    }

    private void onComboClick(ComboProgressView comboProgressView, AnimatorSet animatorSet, int position, Gift gift, View v) {
        onGiftClick(comboProgressView, animatorSet, position, gift);
    }

    /**
     * The highlight is cleared first, so combo taps never leave a path gift shown as selected.
     * Without combo support the progress view is hidden and the tap is only reported.
     */
    private void onGiftClick(ComboProgressView comboProgressView, AnimatorSet animatorSet, int position, Gift gift) {
        setItemSelected(selectedPosition, false);
        selectedPosition = -1;

        if (!comboEnabled) {
            comboProgressView.setVisibility(View.INVISIBLE);
            listener.onGiftSelected(position, gift);
            return;
        }

        if (animEnabled) {
            // Switching items stops the old combo. For example, with a combo on 2 and a tap on 5,
            // cancelCombo(2) runs and then activePosition becomes 5.
            if (activePosition != position) {
                cancelCombo(activePosition);
                activePosition = position;
            }

            // Restart the running scale animation where supported, otherwise start it
            if (animatorSet.isRunning() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                animatorSet.setCurrentPlayTime(0);
            } else {
                animatorSet.start();
            }
            // A combo is added on every tap, even while the pulse is still running.
            comboProgressView.addCombo();
        }
        // This is reached with animation disabled too, so the tap is still reported but no combo
        // is counted.
        listener.onGiftSelected(position, gift);
    }

    private void cancelCombo(int position) {
        if (isValidPosition(position)) {
            // getViewByPosition gives null for items not currently on screen, hence the null
            // checks; such items are not changed here.
            View comboProgressView = getViewByPosition(position, R.id.item_gift_cv_combo);
            View comboRoot = getViewByPosition(position, R.id.combo_view);
            if (comboRoot != null) {
                comboRoot.setVisibility(View.INVISIBLE);
            }
            if (comboProgressView != null) {
                ((ComboProgressView) comboProgressView).cancelCombo();
            }
        }
    }

    private boolean isValidPosition(int newPosition) {
        // Guards against -1 and positions past the end of the data, for example after items are
        // removed.
        return newPosition != -1 && newPosition < getData().size();
    }

    /**
     * Same as cancelCombo except that the progress view is reset rather than cancelled.
     */
    private void finishCombo(int position) {
        if (isValidPosition(position)) {
            View comboProgressView = getViewByPosition(position, R.id.item_gift_cv_combo);
            View comboRoot = getViewByPosition(position, R.id.combo_view);
            if (comboRoot != null) {
                comboRoot.setVisibility(View.INVISIBLE);
            }
            if (comboProgressView != null) {
                ((ComboProgressView) comboProgressView).reset();
            }
        }
    }

    private void setCountText(AppCompatTextView countView, long count) {
        // Removes the diamond icon, since a count replaces the price; for example, 3 shows as
        // "X3".
        countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        countView.setText("X" + count);
    }

    private void onItemClick(int position, Gift gift, View v) {
        selectPosition(position, gift);
    }

    /**
     * Any running combo is cancelled even when the same item is tapped again. In that case the
     * highlight stays and the listener is not notified a second time.
     */
    private void selectPosition(int newPosition, Gift gift) {
        cancelCombo(activePosition);
        activePosition = -1;

        if (selectedPosition == newPosition) return;
        setItemSelected(selectedPosition, false);
        setItemSelected(newPosition, true);
        selectedPosition = newPosition;
        if (listener != null) {
            listener.onGiftSelected(selectedPosition, gift);
        }
    }

    private void setItemSelected(int position, boolean selected) {
        if (isValidPosition(position)) {
            View item = getViewByPosition(position, R.id.item_gift_llc_root);
            if (item != null) {
                // A resource of 0 removes the background.
                item.setBackgroundResource(selected ? R.drawable.shape_gift_item_selected_bg : 0);
            }
        }
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, Gift item, @NonNull List<Object> payloads) {
        // Only the first payload is read. For example, 5L updates the model to 5 and shows "X5",
        // and "stop" resets the combo rather than cancelling it.
        Object payload = payloads.get(0);
        if (payload instanceof String) {
            String string = (String) payload;
            int position = helper.getLayoutPosition();
            switch (string) {
                case "cancel_combo":
                case "delete":
                    cancelCombo(position);
                    break;
                case "stop":
                    finishCombo(position);
                    break;
            }
        } else if (payload instanceof Long) {
            long count = (long) payload;
            // The model is updated too, so a later full bind shows the same count.
            item.setCount(count);
            AppCompatTextView countView = helper.getView(R.id.item_gift_tv_diamond);
            setCountText(countView, count);
        }
    }

    public void setAnimEnabled(boolean enabled) {
        this.animEnabled = enabled;
    }

    public interface SelectionListener {
        void onGiftSelected(int position, Gift gift);

        void onComboEnd();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Gift item) {
        AppCompatImageView tag = helper.getView(R.id.item_gift_iv_tag);
        AppCompatImageView icon = helper.getView(R.id.item_gift_iv_icon);
        View comboRoot = helper.getView(R.id.combo_view);
        AppCompatImageView combo = helper.getView(R.id.iv_combo);
        ComboProgressView comboProgressView = helper.getView(R.id.item_gift_cv_combo);
        AppCompatTextView diamondCount = helper.getView(R.id.item_gift_tv_diamond);
        LinearLayoutCompat giftItem = helper.getView(R.id.item_gift_llc_root);

        helper.setText(R.id.item_gift_tv_name, item.getName());

        // Both branches set the compound drawable because recycled views may still hold the other
        // state.
        if (item.getCount() > 0) {
            setCountText(diamondCount, item.getCount());
        } else {
            diamondCount.setText(String.valueOf(item.getPrice()));
            diamondCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_diamond_small, 0, 0, 0);
        }

        if (TextUtils.isEmpty(item.getTag())) {
            tag.setVisibility(View.INVISIBLE);
        } else {
            tag.setVisibility(View.VISIBLE);
            GlideImageUtils.loadInto(mContext, item.getTag(), tag);
        }

        GlideImageUtils.loadWithPlaceholder(mContext, item.getIconUrl(), R.drawable.ic_placeholder_gift, R.drawable.ic_placeholder_gift, icon);

        // indexOf compares with equals, so an equal item earlier in the list yields that item's
        // index. The value is captured by the click lambdas and stays fixed until the next bind.
        int position = getData().indexOf(item);
        giftItem.setBackgroundResource(selectedPosition == position ? R.drawable.shape_gift_item_selected_bg : 0);
        // Each bind hides the combo view; only onShown makes it visible again.
        comboRoot.setVisibility(View.INVISIBLE);

        if (item.isPathGift()) {
            icon.setOnClickListener(v -> onItemClick(position, item, v));
        } else {
            // The combo image pulses from 1 to 0.9 and back over 200 ms. A new set is built on
            // each bind and shared by both click listeners, so either tap restarts the same
            // animation.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(combo, "scaleX", 1, 0.9f, 1);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(combo, "scaleY", 1, 0.9f, 1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.setDuration(200);

            icon.setOnClickListener(v -> onIconClick(comboProgressView, animatorSet, position, item, v));
            comboProgressView.setOnClickListener(v -> onComboClick(comboProgressView, animatorSet, position, item, v));

            // Hiding the combo view ends the combo, and the listener is told through onComboEnd.
            comboProgressView.setComboListener(new ComboProgressView.ComboListener() {

                @Override
                public void onHidden() {
                    comboRoot.setVisibility(View.INVISIBLE);
                    if (listener != null) {
                        listener.onComboEnd();
                    }
                }

                @Override
                public void onShown() {
                    comboRoot.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
