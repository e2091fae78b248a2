/*
 * A message dialog with OK and cancel buttons, hosted as a fragment. newInstance stores the
 * cancelable flag in the arguments and onCreate reads it back. The setters fill fields that
 * onCreateDialog applies once while building the dialog, so they must be called before show. The
 * binding from ConfirmDialog_ViewBinding is created in onCreateDialog and released in
 * onDestroyView. A button whose listener is null gets no click handler.
 */
package com.brirovio.dd.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.brirovio.dd.ui.live.dialog.BaseLiveDialog;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;

public class ConfirmDialog extends BaseLiveDialog {
    @BindView(R.id.confirm_tv_message)
    AppCompatTextView mMsgTv;
    @BindView(R.id.confirm_tv_ok)
    AppCompatTextView mOKTv;
    @BindView(R.id.confirm_tv_cancel)
    AppCompatTextView mCancelTv;
    private CharSequence message;
    private Unbinder unbinder;
    private String okText;
    private String cancelText;
    private boolean cancelable = true;//默认可以取消
    private boolean showOk = true;
    private boolean showCancel = true;

    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;
    /**
     * The colours and backgrounds treat 0 as unset. Only non-zero values are applied, so otherwise
     * the layout's own styling stays, and a colour value of exactly 0 cannot be applied.
     */
    private int okTextColor;
    private int cancelTextColor;
    private int cancelBackgroundRes;
    private int okBackgroundRes;

    /**
     * Keeping the flag in the arguments lets it survive the fragment being recreated. Values given
     * through the setters live only in fields and are not restored that way.
     */
    public static ConfirmDialog newInstance(boolean cancelable) {

        Bundle args = new Bundle();
        args.putBoolean("cancelable", cancelable);
        ConfirmDialog fragment = new ConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getBoolean returns false when the key is absent, so arguments without it make the
            // dialog non-cancelable.
            cancelable = arguments.getBoolean("cancelable");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View vCont = View.inflate(getActivity(), R.layout.dialog_confirm, null);
        unbinder = ButterKnife.bind(this, vCont);
        WeakListenerDialog dialog = new WeakListenerDialog(getContext(), R.style.Dialog);
        dialog.setContentView(vCont);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (!cancelable) {
            // Returning true for the back key consumes it, so back cannot close the dialog. Other
            // keys are not consumed.
            dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        // The width is fixed at 320 dp converted to pixels; the height follows the content.
        dialog.getWindow().setLayout(DimenUtils.dp2px(320),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Null or empty labels fall back to string resources; for example, setOkText("") shows
        // R.string.sure.
        if (TextUtils.isEmpty(okText)) {
            okText = getString(R.string.sure);
        }
        if (TextUtils.isEmpty(cancelText)) {
            cancelText = getString(R.string.cancel_uc);
        }
        // These calls need the views bound above and read the setter values present at this
        // moment.
        mMsgTv.setText(message);
        mOKTv.setText(okText);
        mCancelTv.setText(cancelText);
        mOKTv.setOnClickListener(okListener);
        mOKTv.setVisibility(showOk ? View.VISIBLE : View.GONE);
        mCancelTv.setOnClickListener(cancelListener);
        mCancelTv.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        if (cancelBackgroundRes != 0) {
            mCancelTv.setBackgroundResource(cancelBackgroundRes);
        }

        if (okBackgroundRes != 0) {
            mOKTv.setBackgroundResource(okBackgroundRes);
        }
        if (cancelTextColor != 0) {
            mCancelTv.setTextColor(cancelTextColor);
        }

        if (okTextColor != 0) {
            mOKTv.setTextColor(okTextColor);
        }
        applyLiveWindowFlags(dialog);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    /**
     * Same approach as a plain show but tolerant of saved state: the fragment is committed with
     * state loss allowed. An IllegalStateException is logged, and the dialog is then not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction tt = manager.beginTransaction();
            tt.add(this, tag);
            tt.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("ConfirmDialog", e.getLocalizedMessage());
        }
    }

}
