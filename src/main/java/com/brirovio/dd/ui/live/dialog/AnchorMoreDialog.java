/*
 * A bottom dialog of anchor controls that forwards each tap to a listener the caller supplied. The
 * caller sets listeners and mirror visibility before showing. onCreateDialog inflates the layout,
 * binds views with ButterKnife and applies that visibility, and onDestroyView releases the
 * bindings. show adds the fragment with a commit that tolerates saved state and logs failures
 * instead of throwing.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.app.util.Logger2;

public class AnchorMoreDialog extends BaseLiveDialog {
    /**
     * Each listener is held until its item is tapped; one left null makes that tap do nothing.
     */
    private View.OnClickListener beautyListener;
    private View.OnClickListener effectListener;
    private View.OnClickListener flipListener;
    private View.OnClickListener mirrorListener;
    @BindView(R.id.anchor_more_tv_mirror)
    AppCompatTextView mMirrorTv;
    @BindView(R.id.anchor_more_tv_flip)
    AppCompatTextView mFlipTv;

    //镜像是否可见
    private boolean mirrorVisible;

    /**
     * Assigned in onCreateDialog; it stays null if the dialog was never created, which
     * onDestroyView checks before unbinding.
     */
    private Unbinder unbinder;

    public static AnchorMoreDialog newInstance() {
        return new AnchorMoreDialog();
    }

    public void setBeautyListener(View.OnClickListener beautyListener) {
        this.beautyListener = beautyListener;
    }

    public void setEffectListener(View.OnClickListener effectListener) {
        this.effectListener = effectListener;
    }

    public void setFlipListener(View.OnClickListener flipListener) {
        this.flipListener = flipListener;
    }

    public void setMirrorListener(View.OnClickListener listener) {
        this.mirrorListener = listener;
    }

    /**
     * All four ids are routed here by the binding, and the switch picks the listener by the tapped
     * view's id.
     */
    @OnClick({R.id.anchor_more_fl_beauty,
            R.id.anchor_more_fl_effect,
            R.id.anchor_more_tv_flip,
            R.id.anchor_more_tv_mirror})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.anchor_more_fl_beauty:
                if (beautyListener != null) {
                    beautyListener.onClick(v);
                }
                break;
            case R.id.anchor_more_fl_effect:
                if (effectListener != null) {
                    effectListener.onClick(v);
                }
                break;
            case R.id.anchor_more_tv_flip:
                if (flipListener != null) {
                    flipListener.onClick(v);
                }
                break;
            case R.id.anchor_more_tv_mirror:
                if (mirrorListener != null) {
                    mirrorListener.onClick(v);
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.dialog_anchor_more, null);
        unbinder = ButterKnife.bind(this, rootView);
        WeakListenerDialog dialog = createBottomDialog(rootView, ViewGroup.LayoutParams.WRAP_CONTENT);
        // mirrorVisible is read only here, so setMirrorVisible takes effect only if called before
        // the dialog is created; the default false hides the mirror item with GONE, so it takes no
        // space.
        mMirrorTv.setVisibility(mirrorVisible ? View.VISIBLE : View.GONE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void setMirrorVisible(boolean mirrorVisible) {
        this.mirrorVisible = mirrorVisible;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The fragment is added without a container, which a dialog fragment does not need;
            // commitAllowingStateLoss avoids the exception a plain commit throws after the host
            // has saved its state.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            // An IllegalStateException while starting or adding the transaction is only logged, so
            // the dialog simply does not appear.
            Logger2.logError("AnchorMoreDialog", e.getLocalizedMessage());
        }
    }
}
