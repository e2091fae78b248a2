/*
 * Shows a centered confirmation dialog with a title, a cancel button that dismisses it and an OK
 * button that runs a listener the caller sets. newInstance stores the title in the arguments, and
 * onCreate reads it back. onCreateDialog then inflates the layout, builds a dialog 300 dp wide
 * with wrapped height and wires both buttons.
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

public class UseRecCardConfirmDialog extends BaseLiveDialog {

    @BindView(R.id.confirm_tv_ok)
    AppCompatTextView mOKTv;
    @BindView(R.id.confirm_tv_cancel)
    AppCompatTextView mCancelTv;
    @BindView(R.id.confirm_tv_title)
    AppCompatTextView mTitleTv;

    /**
     * Not saved in the arguments, so it is null after the system recreates the fragment. It must
     * be set before onCreateDialog, because it is applied only there.
     */
    private View.OnClickListener confirmListener;
    private String title;

    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
            title = bundle.getString("title");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_use_rec_card, null);
        unbinder = ButterKnife.bind(this, view);
        WeakListenerDialog dialog = createLiveDialog(view,
                false, R.style.Dialog, DimenUtils.dp2px(300),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        // The OK button does not dismiss the dialog itself; the confirm listener has to do that if
        // needed.
        mOKTv.setOnClickListener(confirmListener);
        mCancelTv.setOnClickListener(this::onCancelClicked);
        mTitleTv.setText(title);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }

    private void onCancelClicked(View view) {
        dismissAllowingStateLoss();
    }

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

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public static UseRecCardConfirmDialog newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        UseRecCardConfirmDialog dialog = new UseRecCardConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }
}
