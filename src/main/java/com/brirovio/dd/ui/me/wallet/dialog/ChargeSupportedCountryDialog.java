/*
 * Bottom dialog fragment that lists supported countries and reports the user's pick on the default
 * EventBus as a ChargeCountrySelectedEvent, then dismisses itself. Callers build it with
 * newInstance, which stores the list in the arguments; onCreate reads the list back and creates
 * the adapter. onCreateDialog inflates the layout, binds mCountryRv through ButterKnife and gives
 * the list to the adapter. onDestroyView releases the binding, and show commits its own
 * transaction with state loss allowed.
 */
package com.brirovio.dd.ui.me.wallet.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.app.util.Logger2;
import com.brirovio.dd.event.ChargeCountrySelectedEvent;
import com.brirovio.dd.data.model.ChargeSupportedCountry;
import com.brirovio.dd.ui.me.wallet.adapter.ChargeSupportedCountryAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChargeSupportedCountryDialog extends AppCompatDialogFragment {
    @BindView(R.id.charge_supported_country_rv_country)
    RecyclerView mCountryRv;

    private ArrayList<ChargeSupportedCountry> countries;
    private Unbinder unbinder;
    private ChargeSupportedCountryAdapter adapter;

    /**
     * The event is posted before dismissal; dismissAllowingStateLoss avoids the
     * IllegalStateException that a plain dismiss throws once the host has saved its state.
     */
    private void onCountryClick(BaseQuickAdapter adapter, View view, int position) {
        ChargeSupportedCountry country = this.adapter.getItem(position);
        EventBus.getDefault().post(new ChargeCountrySelectedEvent(country));
        dismissAllowingStateLoss();
    }

    public static ChargeSupportedCountryDialog newInstance(ArrayList<ChargeSupportedCountry> countries) {

        Bundle args = new Bundle();
        // The key must match the one read in onCreate; fragment arguments are kept when the
        // fragment is recreated, so the list comes back after recreation.
        args.putParcelableArrayList("supported_country", countries);
        ChargeSupportedCountryDialog fragment = new ChargeSupportedCountryDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, countries stays null.
        if (args != null) {
            countries = args.getParcelableArrayList("supported_country");
        }

        // Created once per fragment instance, before onCreateDialog attaches it to the
        // RecyclerView.
        adapter = new ChargeSupportedCountryAdapter();
        adapter.setOnItemClickListener((a, v, p) -> onCountryClick(a, v, p));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_select_charge_country, null);
        // Binding must come before mCountryRv is used below; the Unbinder is kept so onDestroyView
        // can release it.
        unbinder = ButterKnife.bind(this, view);
        // The BottomDialog style, full width, content height and bottom gravity set below make the
        // dialog sit at the bottom of the screen; a tap outside or the back key cancels it.
        Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        mCountryRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mCountryRv.setAdapter(adapter);
        adapter.setNewData(countries);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null if onCreateDialog never ran, hence the check; unbinding sets
        // mCountryRv to null.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment in its own transaction instead of calling the superclass show; if an
        // IllegalStateException is thrown, it is logged and the dialog is not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("ChargeSupportedCountryDialog", e.getLocalizedMessage());
        }
    }
}
