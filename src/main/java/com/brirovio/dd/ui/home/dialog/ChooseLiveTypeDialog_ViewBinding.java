/*
 * ButterKnife binding for ChooseLiveTypeDialog. The constructor looks up the tip layout into
 * mTipLl and gives each of the four tappable views a debouncing listener that passes the tapped
 * view to the dialog's onClick. unbind undoes both steps and may run only once.
 */
package com.brirovio.dd.ui.home.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ChooseLiveTypeDialog_ViewBinding implements Unbinder {
    private ChooseLiveTypeDialog target;

    /**
     * The views are held so unbind can detach the listeners set on them.
     */
    private View tvLiveView;
    private View tv1v1View;
    private View tvSureView;
    private View ivCloseView;

    @UiThread
    public ChooseLiveTypeDialog_ViewBinding(final ChooseLiveTypeDialog target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the layout lacks the id or the view has another type, so the
        // layout must contain all five views.
        target.mTipLl = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'mTipLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_live, "method 'onClick'");
        tvLiveView = view;
        // A debouncing listener ignores further taps until its reset runs on the main thread, so a
        // quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_1v1, "method 'onClick'");
        tv1v1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
        tvSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        ivCloseView = view;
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
        ChooseLiveTypeDialog target = this.target;
        // A second call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTipLl = null;

        // Removing the listeners drops the views' references to the dialog, which the anonymous
        // listeners capture.
        tvLiveView.setOnClickListener(null);
        tvLiveView = null;
        tv1v1View.setOnClickListener(null);
        tv1v1View = null;
        tvSureView.setOnClickListener(null);
        tvSureView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
