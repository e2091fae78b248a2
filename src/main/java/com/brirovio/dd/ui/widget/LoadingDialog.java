/*
 * Loading indicator dialog built on BaseLiveDialog from the dialog_loading layout. show removes
 * this fragment from the manager before adding it again under the tag. onKey closes it on the back
 * key only after setBackDismissible(true).
 */
package com.brirovio.dd.ui.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.app.util.Logger2;
import com.brirovio.dd.ui.live.dialog.BaseLiveDialog;

public class LoadingDialog extends BaseLiveDialog implements DialogInterface.OnKeyListener {

    private Unbinder unbinder;
    /**
     * Defaults to false, so the back key is not consumed unless this is enabled.
     */
    private boolean backDismissible;

    public void setBackDismissible(boolean backDismissible) {
        this.backDismissible = backDismissible;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.dialog_loading, null);
        unbinder = ButterKnife.bind(this, root);
        // Passes the inflated root, the DialogNoDim style, two WRAP_CONTENT values and centered
        // gravity to the base class builder.
        return createLiveDialog(root,false, R.style.DialogNoDim,
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            // Unbinding runs before super.onDestroyView, while the view still exists.
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backDismissible) {
            // The state-loss variant does not throw if the host's state has already been saved.
            dismissAllowingStateLoss();
            // Returning true consumes the back key; any other key, or back while disabled, falls
            // through to default handling.
            return true;
        }
        return false;
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(this);
            ft.commitNowAllowingStateLoss();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            // Any IllegalStateException from the transaction is logged under the tag LoadingDialog
            // and swallowed, so the caller gets no error.
            Logger2.logError("LoadingDialog",e.getLocalizedMessage());
        }
    }
}
