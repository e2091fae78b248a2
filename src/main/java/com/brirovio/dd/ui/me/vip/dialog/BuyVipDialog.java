/*
 * Bottom dialog that lists VIP purchase options and reports the chosen one. The caller first
 * passes the option list and the renew flag through setVipList, then shows the dialog.
 * onCreateDialog builds the list and picks the title and button text from that flag. A tap on the
 * action view sends the selected position and option to a listener taken from the parent fragment
 * or, failing that, the host.
 */
package com.brirovio.dd.ui.me.vip.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.data.model.OpenVip;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.me.vip.adapter.BuyVipAdapter;

import java.util.List;

public class BuyVipDialog extends AppCompatDialogFragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_vip_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.tv_open_vip)
    AppCompatTextView tvAction;

    private Unbinder unbinder;
    private BuyVipAdapter adapter;
    private List<OpenVip> vipList;
    private OnVipSelectListener listener;
    private boolean renew;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A parent fragment that implements the interface wins over the activity. If neither
        // implements it, the listener stays null and taps do nothing.
        if (getParentFragment() instanceof OnVipSelectListener) {
            listener = (OnVipSelectListener) getParentFragment();
        } else if (context instanceof OnVipSelectListener) {
            listener = (OnVipSelectListener) context;
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_buy_vip, null);
        unbinder = ButterKnife.bind(this, view);
        // The view is inflated and bound before the dialog exists, so rvList and the text views
        // are ready below.
        Dialog dialog = new WeakListenerDialog(getContext(), R.style.BottomDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and only as tall as its content, pinned to the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // vipList is whatever setVipList stored, and it is null here if setVipList was never
        // called.
        adapter = new BuyVipAdapter(vipList);
        adapter.bindToRecyclerView(rvList);
        if (renew) {
            tvTitle.setText(R.string.renew_vip);
            tvAction.setText(R.string.renew_vip);
        } else {
            tvTitle.setText(R.string.open_vip);
            tvAction.setText(R.string.open_vip);
        }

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
     * Called before the dialog is shown: the options it lists and whether it renews a VIP.
     */
    public void setVipList(List<OpenVip> vipList, boolean renew) {
        this.vipList = vipList;
        this.renew = renew;
    }

    /**
     * The binding class hooks this to the tv_open_vip view. With no selection it sends -1 and
     * null.
     */
    @OnClick
    public void onViewClicked() {
        if (listener != null) {
            listener.onVipSelected(adapter.getSelectedPosition(), adapter.getSelectedItem());
        }
    }

    public interface OnVipSelectListener {
        void onVipSelected(int position, OpenVip vip);
    }

}
