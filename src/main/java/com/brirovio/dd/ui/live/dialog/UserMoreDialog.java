/*
 * Shows a bottom sheet with four menu entries and passes every tap on them to one listener set by
 * the caller, which tells the entries apart by view id.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.app.util.Logger2;

public class UserMoreDialog extends BaseLiveDialog {

    @BindView(R.id.user_tv_more_unread_count)
    TextView taskUnreadCountTv;

    /**
     * Not kept in the arguments, so it is lost when the system recreates the fragment; taps then
     * do nothing because of the null check in onClick.
     */
    private View.OnClickListener moreClickListener;
    private Unbinder unbinder;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_user_more, null);
        unbinder = ButterKnife.bind(this, view);
        WeakListenerDialog dialog = createBottomDialog(view, ViewGroup.LayoutParams.WRAP_CONTENT);
        initItems();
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
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("UserMoreDialog", e.getLocalizedMessage());
        }
    }

    public void setMoreClickListener(View.OnClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    @OnClick({R.id.user_more_tv_task_center, R.id.user_more_tv_items,
            R.id.user_more_tv_my_store, R.id.user_more_tv_share})
    void onClick(View view) {
        if (moreClickListener != null)
            moreClickListener.onClick(view);
    }

    private void initItems() {
    }
}
