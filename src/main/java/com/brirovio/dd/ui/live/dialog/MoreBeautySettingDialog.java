/*
 * Shows a bottom sheet of extra beauty settings over shared filter and beauty state. At creation
 * it reads the Filter passed through newInstance and remembers its level. It takes FilterViewModel
 * and BeautyViewModel from the host activity, so other users of those activity-scoped models share
 * the same instances. The beauty list LiveData fills a two-column grid. Reset, once confirmed,
 * resets beauty and selects the first filter. The base-setting button replaces this sheet with
 * BeautySettingDialog.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.faceunity.entity.Filter;
import com.brirovio.dd.event.BeautyEvent;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.live.adapter.BeautyAdapter;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.GridItemDecoration;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;
import com.brirovio.dd.vm.BeautyViewModel;
import com.brirovio.dd.vm.FilterViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MoreBeautySettingDialog extends BaseLiveDialog {

    @BindView(R.id.beauty_setting_more_rv_beauty)
    RecyclerView mBeautyRv;
    private Unbinder unbinder;

    /**
     * Set by the host through setCancelListener. It may stay null, and onCancel checks for that.
     */
    private DialogInterface.OnCancelListener cancelListener;
    private FragmentActivity activity;
    private FilterViewModel filterViewModel;
    /**
     * The filter read from the arguments. The preview handler changes this object's level and
     * posts it again.
     */
    private Filter filter;
    /**
     * The level read from the filter at creation, reapplied on each preview release.
     */
    private float filterLevel;
    private BeautyViewModel beautyViewModel;
    private BeautyAdapter beautyAdapter;

    /**
     * Needs arguments holding a non-null "filter" Parcelable, which newInstance supplies. Without
     * them, getArguments or getLevel throws NullPointerException. It runs from onCreate, before
     * onCreateDialog, so the adapter and view models already exist when the grid is set up and
     * loading starts.
     */
    private void initData() {
        activity = getActivity();
        Bundle arguments = getArguments();
        filter = arguments.getParcelable("filter");
        filterLevel = filter.getLevel();
        filterViewModel = ViewModelProviders.of(activity).get(FilterViewModel.class);
        beautyAdapter = new BeautyAdapter(activity);
        beautyViewModel = ViewModelProviders.of(activity).get(BeautyViewModel.class);
        // Observing with this fragment as lifecycle owner stops updates once the fragment is
        // destroyed. Each emission replaces the adapter's whole list.
        beautyViewModel.getBeautyList().observe(this, this::updateBeautyList);
    }

    private void initRecyclerView() {
        // The layout manager and the decoration both use a column count of 2, so both must change
        // together. The gap is 10dp converted to pixels.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        int width = DimenUtils.dp2px(10);
        mBeautyRv.setLayoutManager(layoutManager);
        mBeautyRv.addItemDecoration(new GridItemDecoration(width, 2));
        mBeautyRv.setAdapter(beautyAdapter);
    }

    /**
     * The raw list goes to the adapter unchecked, and the whole grid is redrawn rather than only
     * changed items.
     */
    private void updateBeautyList(List beautyList) {
        beautyAdapter.setNewData(beautyList);
        beautyAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the confirm dialog's OK. The confirm dialog is closed first, then beauty is reset,
     * then the filter.
     */
    private void onResetConfirmed(ConfirmDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
        resetBeauty();
        resetFilter();
    }

    private void loadBeautyData() {
        beautyViewModel.loadBeautyList();
    }

    /**
     * Stores the filter under the "filter" key that initData reads, so instances built without
     * this factory fail in onCreate.
     */
    public static MoreBeautySettingDialog newInstance(Filter filter) {
        Bundle args = new Bundle();
        args.putParcelable("filter", filter);
        MoreBeautySettingDialog fragment = new MoreBeautySettingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void resetBeauty() {
        beautyViewModel.resetBeauty();
    }

    private void resetFilter() {
        // After this, later preview releases pass 0 to filter.setLevel instead of the value read at
        // creation.
        filterLevel = 0;
        filterViewModel.selectFirstFilter();
    }

    /**
     * Shown with getFragmentManager, the same manager that holds this dialog. The child manager
     * would not fit here, since onClick dismisses this dialog just before.
     */
    private void showBaseSettingDialog() {
        BeautySettingDialog dialog = BeautySettingDialog.newInstance();
        // Cancelling the base dialog posts a BeautyEvent(false) to the default EventBus.
        dialog.setOnCancelListener(dialog1 -> EventBus.getDefault().post(new BeautyEvent(false)));
        dialog.show(getFragmentManager(), "beautySettingDialog");
    }

    /**
     * Shown in the child fragment manager, so it stays tied to this dialog. Cancel only closes it.
     */
    private void showResetConfirmDialog() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(getString(R.string.reset_beauty_confirm));
        dialog.setCancelListener(view -> dialog.dismissAllowingStateLoss());
        dialog.setOkListener(view -> onResetConfirmed(dialog, view));
        dialog.show(getChildFragmentManager(), "resetConfirmDialog");
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.beauty_setting_more_tv_base_setting :
                dismissAllowingStateLoss();
                showBaseSettingDialog();
                break;
            case R.id.beauty_setting_more_tv_reset :
                showResetConfirmDialog();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views are bound before initRecyclerView, which needs mBeautyRv. Loading starts last, and
        // its result arrives through the observer registered in initData.
        View contentView = View.inflate(getActivity(), R.layout.dialog_beauty_setting_more, null);
        unbinder = ButterKnife.bind(this, contentView);
        WeakListenerDialog dialog = createDialog(contentView, R.style.BottomDialogNoDim,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        initRecyclerView();
        loadBeautyData();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnTouch
    void onPreviewTouch(View view, MotionEvent event) {
        // While the finger is down or moving, 0 is passed to filter.setLevel and beauty is paused. On
        // release or cancel, filterLevel is passed and beauty resumes. Other actions change nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
            case MotionEvent.ACTION_MOVE :
                filter.setLevel(0);
                filterViewModel.postSelectedFilter(filter);
                beautyViewModel.pauseBeauty();
                break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL :
                filter.setLevel(filterLevel);
                filterViewModel.postSelectedFilter(filter);
                beautyViewModel.resumeBeauty();
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("MoreBeautySettingDialog", e.getLocalizedMessage());
        }
    }

    /**
     * Replaces any earlier listener; null removes it.
     */
    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
