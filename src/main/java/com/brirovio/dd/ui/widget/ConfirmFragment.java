/*
 * Builds a confirmation panel with a message, an OK action and a cancel action, all configured
 * through setters before its view is created. initViews binds the three text views with
 * ButterKnife, fills in default button labels, then copies every stored field onto the views in
 * one pass, so setter calls made after that do not reach the screen. newInstance stores the
 * cancelable flag in the arguments, and onDestroyView releases the bindings made in initViews.
 */
package com.brirovio.dd.ui.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.base.BaseFragment;

public class ConfirmFragment extends BaseFragment {

    @BindView(R.id.confirm_tv_message)
    AppCompatTextView mMsgTv;
    @BindView(R.id.confirm_tv_ok)
    AppCompatTextView mOKTv;
    @BindView(R.id.confirm_tv_cancel)
    AppCompatTextView mCancelTv;

    private Unbinder unbinder;
    private String message;
    private String okText;
    private String cancelText;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    /**
     * Both buttons start visible; cancel is the only one with a visibility setter here.
     */
    private boolean okVisible = true,cancelVisible = true;
    /**
     * Zero in any of these four fields means the layout's own color or background is kept; see the
     * checks at the end of initViews.
     */
    private int cancelTextColor,okTextColor;
    private int cancelBackgroundRes,okBackgroundRes;

    public static ConfirmFragment newInstance(boolean cancelable) {
        Bundle args = new Bundle();
        // Stored under the key "cancelable", the same key initData reads back.
        args.putBoolean("cancelable",cancelable);
        ConfirmFragment fragment = new ConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_confirm;
    }

    @Override
    protected void initViews(View view) {
        // Binding must come first, because every view field used below stays null until this call
        // fills it.
        unbinder = ButterKnife.bind(this, view);
        // Null or empty labels fall back to string resources, so neither button shows blank text.
        if (TextUtils.isEmpty(okText)) {
            okText = getString(R.string.sure);
        }
        if (TextUtils.isEmpty(cancelText)) {
            cancelText = getString(R.string.cancel_uc);
        }

        mMsgTv.setText(message);
        mOKTv.setText(okText);
        mCancelTv.setText(cancelText);

        // A null listener is passed through as it is, which leaves the button without a click
        // handler.
        mOKTv.setOnClickListener(okListener);
        mOKTv.setVisibility(okVisible ? View.VISIBLE : View.GONE);

        mCancelTv.setOnClickListener(cancelListener);
        mCancelTv.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);

        if(cancelBackgroundRes != 0){
            mCancelTv.setBackgroundResource(cancelBackgroundRes);
        }

        if(okBackgroundRes != 0){
            mOKTv.setBackgroundResource(okBackgroundRes);
        }

        if(cancelTextColor != 0){
            mCancelTv.setTextColor(cancelTextColor);
        }

        if(okTextColor != 0){
            mOKTv.setTextColor(okTextColor);
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData(@Nullable Bundle bundle) {
        Bundle args = getArguments();
        // Arguments are only present when the fragment was made through newInstance.
        if (args != null) {
            boolean cancelable = args.getBoolean("cancelable");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Clears the bound view fields so the destroyed view hierarchy is no longer held by
            // this fragment.
            unbinder.unbind();
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public void setCancelVisible(boolean cancelVisible){
        this.cancelVisible = cancelVisible;
    }
}
