/*
 * Shows a bottom-anchored choice between one-on-one and live, built from an inflated layout whose
 * views ButterKnife binds to this fragment. Taps reach onClick through the generated binding. Live
 * is reported at once. For one-on-one, NewFunRepo is first asked whether the first-time tip is
 * due; if so, the tip is shown and the choice waits for its confirm button, which marks the tip as
 * seen and then reports one-on-one. show adds the fragment with a commit that tolerates state
 * loss.
 */
package com.brirovio.dd.ui.home.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.data.repository.NewFunRepo;

/**
 * Bottom sheet for choosing one-on-one or live. Results go only to the listener. With no listener
 * set, onClick returns before the switch, so only the close button responds.
 */
public class ChooseLiveTypeDialog extends AppCompatDialogFragment {

    private Unbinder unbinder;
    @BindView(R.id.ll_tip)
    LinearLayout mTipLl;
    private OnTypeSelectedListener listener;

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_choose_live_type, null);
        // The unbinder is kept so onDestroyView can clear the bound field and the click listeners.
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Full width, content height, pinned to the bottom.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Declared without ids; the generated binding attaches this method to the live, one-on-one,
     * confirm and close views.
     */
    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismissAllowingStateLoss();
            return;
        }
        if (listener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_1v1:
                handleOneOnOneClick();
                break;
            case R.id.tv_live:
                listener.onLiveSelected();
                break;
            // Confirm on the tip: records through NewFunRepo that the tip was shown, then reports
            // one-on-one.
            case R.id.tv_sure:
                new NewFunRepo().showedFirstLive1v1();
                listener.onOneOnOneSelected();
                break;
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * When firstLive1v1 returns true, the tip is made visible and nothing is reported yet; the
     * choice is reported only after the tip's confirm button. Otherwise one-on-one is reported
     * straight away.
     */
    private void handleOneOnOneClick() {
        if (new NewFunRepo().firstLive1v1()) {
            mTipLl.setVisibility(View.VISIBLE);
        } else {
            if (listener != null) {
                listener.onOneOnOneSelected();
            }
        }
    }

    /**
     * Adds the fragment itself with commitAllowingStateLoss, so showing after the host saved its
     * state does not throw; any IllegalStateException still raised is printed and the dialog is
     * not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public interface OnTypeSelectedListener {
        void onOneOnOneSelected();

        void onLiveSelected();
    }
}
