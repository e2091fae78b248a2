/*
 * Centered confirmation dialog whose OK and cancel buttons run click listeners supplied by the
 * caller. onCreateDialog copies the listeners onto the buttons once, so they must be set before
 * the dialog is built; later setter calls don't reach existing buttons. The listeners live only in
 * fields, not in the arguments, so a recreated instance has none.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.app.util.DimenUtils;

public class SecretLiveChangeConfirmDialog extends BaseLiveDialog {

    private Unbinder unbinder;

    private View.OnClickListener cancelListener;

    private View.OnClickListener okListener;

    /**
     * No parameters; the empty Bundle only gives the fragment arguments.
     */
    public static SecretLiveChangeConfirmDialog newInstance() {
        Bundle args = new Bundle();

        SecretLiveChangeConfirmDialog fragment = new SecretLiveChangeConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.confirm_tv_ok)
    AppCompatTextView mOKTv;
    @BindView(R.id.confirm_tv_cancel)
    AppCompatTextView mCancelTv;

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_live_change_confirm, null);
        unbinder = ButterKnife.bind(this, view);
        // Width is 311 dp converted to pixels, height wraps content, centered on screen.
        WeakListenerDialog dialog = createLiveDialog(view, false, R.style.Dialog, DimenUtils.dp2px(311), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // A null listener leaves that button with no click handler.
        mOKTv.setOnClickListener(okListener);
        mCancelTv.setOnClickListener(cancelListener);
        return dialog;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Same commit-allowing-state-loss approach as the other live dialogs; a failure is
        // printed, not thrown.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
