/*
 * A confirmation dialog like ConfirmDialog, but its message view is a PubTextView that can take
 * rich text, the OK label is a CharSequence, and line spacing is adjustable. The setters store
 * values in fields that onCreateDialog reads once while building the dialog, so they take effect
 * only if called before show. Cancelability travels in the fragment arguments and so survives
 * recreation; the other settings live only in fields. The view binding is made in onCreateDialog
 * and released in onDestroyView.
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
import com.brirovio.dd.ui.widget.pub.PubTextView;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;

public class ConfirmDialog2 extends BaseLiveDialog {
    @BindView(R.id.confirm_tv_message)
    PubTextView mMsgTv;
    @BindView(R.id.confirm_tv_ok)
    AppCompatTextView mOKTv;
    @BindView(R.id.confirm_tv_cancel)
    AppCompatTextView mCancelTv;
    private CharSequence message;
    private Unbinder unbinder;
    private CharSequence okText;
    private String cancelText;
    private boolean cancelable = true;//默认可以取消
    private boolean showOk = true;
    private boolean showCancel = true;

    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;
    private int okTextColor;
    private int cancelTextColor;
    private int cancelBackgroundRes;
    private int okBackgroundRes;
    /**
     * Set together with messageTextSize by setRichMessage. When non-empty, it replaces message
     * entirely.
     */
    private String richMessage;
    /**
     * Used only on the rich-message path; a plain message keeps the layout's text size.
     */
    private int messageTextSize = 14;
    /**
     * Applied with zero extra spacing, so the default 1.5 makes each line one and a half times its
     * normal height.
     */
    private float lineSpacingMultiplier = 1.5f;

    public static ConfirmDialog2 newInstance(boolean cancelable) {

        Bundle args = new Bundle();
        args.putBoolean("cancelable", cancelable);
        ConfirmDialog2 fragment = new ConfirmDialog2();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setRichMessage(String message, int textSize) {
        this.richMessage = message;
        this.messageTextSize = textSize;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key reads as false, which makes the dialog non-cancelable.
            cancelable = arguments.getBoolean("cancelable");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View vCont = View.inflate(getActivity(), R.layout.dialog_confirm2, null);
        unbinder = ButterKnife.bind(this, vCont);
        WeakListenerDialog dialog = new WeakListenerDialog(getContext(), R.style.Dialog);
        dialog.setContentView(vCont);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (!cancelable) {
            // Consuming the back key keeps a non-cancelable dialog open. Other keys still pass
            // through.
            dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        dialog.getWindow().setLayout(DimenUtils.dp2px(320),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Because okText is a CharSequence, a styled label is kept as given; only a null or empty
        // one falls back to R.string.sure.
        if (TextUtils.isEmpty(okText)) {
            okText = getString(R.string.sure);
        }
        if (TextUtils.isEmpty(cancelText)) {
            cancelText = getString(R.string.cancel_uc);
        }
        // If both a rich and a plain message were set, only the rich one is shown.
        if (!TextUtils.isEmpty(richMessage)) {
            mMsgTv.setHtmlText(0L, richMessage, 1, messageTextSize);
        } else {
            mMsgTv.setText(message);
        }
        // Runs on both paths, after the text is set, so the multiplier always applies.
        mMsgTv.setLineSpacing(0, lineSpacingMultiplier);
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

    public void setOkText(CharSequence okText) {
        this.okText = okText;
    }

    /**
     * Commits with state loss allowed. A remaining IllegalStateException is logged and the dialog
     * is not shown.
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

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
    }

    public void setOkBackgroundRes(int okBackgroundRes) {
        this.okBackgroundRes = okBackgroundRes;
    }

    /**
     * Both overloads write the same field; a String argument resolves to the String version.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
