/*
 * Connects a SecretLiveChangeDialog to its inflated layout. The constructor finds each required
 * view by id and stores it in the dialog's fields. Clicks on four views are routed to the dialog's
 * single onClick, which has to tell them apart by view id. The clicked views are also kept here so
 * that unbind can remove their listeners later. unbind runs once; a second call finds target
 * already null and throws.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class SecretLiveChangeDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as cleared.
     */
    private SecretLiveChangeDialog target;

    /**
     * These four views are held only so unbind can detach the click listeners set on them.
     */
    private View helpView;
    private View sureForceView;
    private View sureView;
    private View quitView;

    @UiThread
    public SecretLiveChangeDialog_ViewBinding(final SecretLiveChangeDialog target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a click listener.
        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view has the wrong
        // type; the quoted text names the member in that error.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.secret_rv_time_charge, "field 'mRv'", RecyclerView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.secret_tv_title, "field 'mTitleTv'", AppCompatTextView.class);
        target.mTipBlackTv = Utils.findRequiredViewAsType(source, R.id.secret_tv_tip_black, "field 'mTipBlackTv'", AppCompatTextView.class);
        // Found once and then cast, because the same view is both stored in mSureTv and given a
        // listener.
        view = Utils.findRequiredView(source, R.id.secret_tv_sure, "field 'mSureTv' and method 'onClick'");
        target.mSureTv = Utils.castView(view, R.id.secret_tv_sure, "field 'mSureTv'", AppCompatTextView.class);
        sureView = view;
        // The debouncing listener drops a click that follows another in quick succession, so a
        // double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.secret_tv_sure_force, "field 'mSureForceTv' and method 'onClick'");
        target.mSureForceTv = Utils.castView(view, R.id.secret_tv_sure_force, "field 'mSureForceTv'", AppCompatTextView.class);
        sureForceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mForceLl = Utils.findRequiredViewAsType(source, R.id.secret_ll_force, "field 'mForceLl'", LinearLayoutCompat.class);
        // The help view has no field in the dialog; only its click is bound.
        view = Utils.findRequiredView(source, R.id.secret_iv_help, "method 'onClick'");
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.secret_tv_quit, "method 'onClick'");
        quitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before target is cleared, so the dialog's fields can still be reached.
        SecretLiveChangeDialog secretLiveChangeDialog = this.target;
        if (secretLiveChangeDialog != null) {
            this.target = null;
            secretLiveChangeDialog.mRv = null;
            secretLiveChangeDialog.mTitleTv = null;
            secretLiveChangeDialog.mTipBlackTv = null;
            secretLiveChangeDialog.mSureTv = null;
            secretLiveChangeDialog.mSureForceTv = null;
            secretLiveChangeDialog.mForceLl = null;
            // Listeners are removed through the views stored here, because the dialog fields were
            // nulled above and the help and quit views never had fields.
            this.sureView.setOnClickListener(null);
            this.sureView = null;
            this.sureForceView.setOnClickListener(null);
            this.sureForceView = null;
            this.helpView.setOnClickListener(null);
            this.helpView = null;
            this.quitView.setOnClickListener(null);
            this.quitView = null;
            return;
        }
        // Reached only when unbind is called a second time.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
