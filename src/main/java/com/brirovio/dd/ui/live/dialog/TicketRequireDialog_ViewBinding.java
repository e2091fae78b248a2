/*
 * Connects the views of the ticket layout to TicketRequireDialog and later undoes that link. The
 * constructor looks up each required view by id and writes it into the dialog's fields, failing at
 * once if a view is missing or has the wrong type. Five views get click listeners that all forward
 * to the dialog's onclick, which tells them apart by id. unbind clears the fields and listeners
 * and may run only once.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class TicketRequireDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings are already released.
     */
    private TicketRequireDialog target;

    /**
     * Kept so unbind can remove the click listener. The OK and exit views have no field in the
     * dialog, so this class is their only holder.
     */
    private View followView;
    private View exitView;
    private View openVipView;
    private View okView;
    private View avatarView;

    @UiThread
    public TicketRequireDialog_ViewBinding(final TicketRequireDialog target, View targetView) {
        this.target = target;

        // Reused for each view that needs both a field and a click listener.
        View view;
        target.mAnchorNameTv = Utils.findRequiredViewAsType(targetView, R.id.live_ticket_tv_name, "field 'mAnchorNameTv'", AppCompatTextView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(targetView, R.id.live_ticket_tv_tips, "field 'mTipsTv'", AppCompatTextView.class);
        target.mDiamondTv = Utils.findRequiredViewAsType(targetView, R.id.live_ticket_tv_diamond, "field 'mDiamondTv'", AppCompatTextView.class);
        target.mTypeTv = Utils.findRequiredViewAsType(targetView, R.id.live_ticket_tv_type, "field 'mTypeTv'", AppCompatTextView.class);
        // The avatar is both a field and a click target, so it is found once and then cast,
        // instead of using a typed lookup.
        view = Utils.findRequiredView(targetView, R.id.live_ticket_iv_avatar, "field 'mAvatarIv' and method 'onclick'");
        target.mAvatarIv = Utils.castView(view, R.id.live_ticket_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
        avatarView = view;
        // The debouncing listener drops clicks that arrive before the current one has been
        // handled, so a double tap starts only one action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(targetView, R.id.iv_follow, "field 'mFollowIv' and method 'onclick'");
        target.mFollowIv = Utils.castView(view, R.id.iv_follow, "field 'mFollowIv'", AppCompatImageView.class);
        followView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.mBgIv = Utils.findRequiredViewAsType(targetView, R.id.live_ticket_iv_bg, "field 'mBgIv'", AppCompatImageView.class);
        view = Utils.findRequiredView(targetView, R.id.live_ticket_ll_open_vip, "field 'mOpenVipLl' and method 'onclick'");
        target.mOpenVipLl = Utils.castView(view, R.id.live_ticket_ll_open_vip, "field 'mOpenVipLl'", LinearLayoutCompat.class);
        openVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.mOriginalLl = Utils.findRequiredViewAsType(targetView, R.id.live_ticket_ll_original, "field 'mOriginalLl'", LinearLayoutCompat.class);
        target.mVipPriceTv = Utils.findRequiredViewAsType(targetView, R.id.live_ticket_tv_vip_price, "field 'mVipPriceTv'", AppCompatTextView.class);
        target.mOriginalPriceTv = Utils.findRequiredViewAsType(targetView, R.id.live_ticket_tv_original_price, "field 'mOriginalPriceTv'", AppCompatTextView.class);
        // OK and exit get only a click listener, with no field in the dialog.
        view = Utils.findRequiredView(targetView, R.id.live_ticket_ll_ok, "method 'onclick'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(targetView, R.id.live_ticket_tv_exit, "method 'onclick'");
        exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TicketRequireDialog target = this.target;
        // A second unbind throws IllegalStateException rather than failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the destroyed views be collected while the fragment lives on.
        target.mAnchorNameTv = null;
        target.mTipsTv = null;
        target.mDiamondTv = null;
        target.mTypeTv = null;
        target.mAvatarIv = null;
        target.mFollowIv = null;
        target.mBgIv = null;
        target.mOpenVipLl = null;
        target.mOriginalLl = null;
        target.mVipPriceTv = null;
        target.mOriginalPriceTv = null;

        // Removing each listener breaks the link from the views back to the dialog.
        avatarView.setOnClickListener(null);
        avatarView = null;
        followView.setOnClickListener(null);
        followView = null;
        openVipView.setOnClickListener(null);
        openVipView = null;
        okView.setOnClickListener(null);
        okView = null;
        exitView.setOnClickListener(null);
        exitView = null;
    }
}
