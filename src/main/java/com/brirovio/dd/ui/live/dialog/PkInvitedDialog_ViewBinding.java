/*
 * Connects PkInvitedDialog's view fields to the inflated layout and sends clicks on the refuse,
 * accept and setup views to its onClick. unbind reverses both steps, and it may run once per
 * binding.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;

public class PkInvitedDialog_ViewBinding implements Unbinder {
    private PkInvitedDialog target;

    /**
     * These are kept only so unbind can detach their click listeners.
     */
    private View refuseView;
    private View acceptView;
    private View setupView;

    @UiThread
    public PkInvitedDialog_ViewBinding(PkInvitedDialog target, View source) {
        this.target = target;

        View view;
        // A missing view or one of the wrong type throws; the quoted text names the field in that
        // error.
        target.mSvgImage = Utils.findRequiredViewAsType(source, R.id.pk_invited_pv_progress, "field 'mSvgImage'", SVGAImageView.class);
        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.pk_invited_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.pk_invited_tv_name, "field 'mNameTv'", AppCompatTextView.class);
        target.mAudienceTv = Utils.findRequiredViewAsType(source, R.id.pk_invited_tv_audience, "field 'mAudienceTv'", AppCompatTextView.class);
        target.mLocationTv = Utils.findRequiredViewAsType(source, R.id.pk_invited_tv_location, "field 'mLocationTv'", AppCompatTextView.class);
        // The refuse view both fills a field and receives clicks, hence the combined description.
        view = Utils.findRequiredView(source, R.id.pk_invited_tv_refuse, "field 'mRefuseTv' and method 'onClick'");
        target.mRefuseTv = Utils.castView(view, R.id.pk_invited_tv_refuse, "field 'mRefuseTv'", AppCompatTextView.class);
        refuseView = view;
        // The debouncing listener drops a second click that arrives before the first one has been
        // handled, so rapid taps do not send duplicate requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_clickedView) {
                target.onClick(p_clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.pk_invited_tv_accept, "field 'mAcceptTv' and method 'onClick'");
        target.mAcceptTv = Utils.castView(view, R.id.pk_invited_tv_accept, "field 'mAcceptTv'", AppCompatTextView.class);
        acceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_clickedView) {
                target.onClick(p_clickedView);
            }
        });
        // The setup view has no field; it is looked up only to attach the click handler.
        view = Utils.findRequiredView(source, R.id.pk_invited_iv_setup, "method 'onClick'");
        setupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_clickedView) {
                target.onClick(p_clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
         PkInvitedDialog target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields makes the dialog's null checks, such as in releaseSvga, skip work
        // after unbinding.
        target.mSvgImage = null;
        target.mAvatarIv = null;
        target.mNameTv = null;
        target.mAudienceTv = null;
        target.mLocationTv = null;
        target.mRefuseTv = null;
        target.mAcceptTv = null;

        // Clearing the listeners stops the views from holding the dialog through these click
        // handlers.
        refuseView.setOnClickListener(null);
        refuseView = null;
        acceptView.setOnClickListener(null);
        acceptView = null;
        setupView.setOnClickListener(null);
        setupView = null;
    }
}
