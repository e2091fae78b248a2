/*
 * A bottom-anchored dialog for tuning live-stream beauty and filter settings, with a two-column
 * beauty grid, a horizontal filter strip, a strength seek bar and a press-to-compare preview. Both
 * view models come from the host activity, so the lists and selection they hold are shared with
 * other fragments of that activity. Filter taps go through selectFilter, which marks one item,
 * updates the label and seek bar, and sends the choice back to FilterViewModel. The seek bar
 * writes the level straight into currentFilter. onCreateDialog binds the views before initViews
 * and refreshData run, because both use the bound fields.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.faceunity.entity.Filter;
import com.brirovio.dd.event.BeautyEvent;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.live.adapter.BeautyAdapter;
import com.brirovio.dd.ui.live.adapter.FilterAdapter;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.GridItemDecoration;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;
import com.brirovio.dd.vm.BeautyViewModel;
import com.brirovio.dd.vm.FilterViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BeautySettingDialog extends BaseLiveDialog {
    /**
     * The item shown as selected. It is null until the filter list arrives or an item is tapped,
     * and the seek bar and preview handlers change its level in place and do nothing while it is
     * null.
     */
    private Filter currentFilter;
    private FilterViewModel filterViewModel;
    private BeautyViewModel beautyViewModel;
    /**
     * Last strength level read from the seek bar (progress divided by 100) or from currentFilter.
     * The preview touch handler restores the filter to this value after zeroing it.
     */
    private float filterLevel;
    /**
     * Set in initData and used as the scope for both view models and as the context for adapters
     * and layout managers.
     */
    private FragmentActivity activity;
    private BeautyAdapter beautyAdapter;
    private FilterAdapter filterAdapter;
    private LinearLayoutManager filterLayoutManager;
    private DialogInterface.OnCancelListener cancelListener;
    private Unbinder unbinder;

    /**
     * Runs when OK is pressed in the reset confirmation. It closes the confirmation, then returns
     * the filter to the first entry and the beauty values to their defaults through the two view
     * models.
     */
    private void onResetConfirmed(ConfirmDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
        resetFilterValues();
        resetBeautyValues();
    }

    /**
     * Results arrive through the LiveData observers registered in initBeautyList and
     * initFilterList, so those observers must exist before this runs.
     */
    private void refreshData() {
        beautyViewModel.loadBeautyList();
        filterViewModel.loadFilters();
    }

    public static BeautySettingDialog newInstance() {
        return new BeautySettingDialog();
    }

    /**
     * Precondition: position must be within the adapter data, or get throws. Every item is cleared
     * with setSelected(false) before the chosen one gets setSelected(true), so at most one item is
     * marked.
     */
    private void selectFilter(int position) {
        List<Filter> filters = filterAdapter.getData();
        for (Filter filter : filters) {
            filter.setSelected(false);
        }
        currentFilter = filters.get(position);
        currentFilter.setSelected(true);
        // Index 0 hides the strength row but keeps its space (INVISIBLE). Any other index shows
        // the row with the filter's description.
        if (position == 0) {
            mFilterLl.setVisibility(View.INVISIBLE);
        } else {
            mFilterLl.setVisibility(View.VISIBLE);
            mFilterTv.setText(getString(currentFilter.getDescRes()));
        }
        updateFilterProgress();
        filterAdapter.notifyDataSetChanged();

        // The view model gets both the filter and its index, so onFilterListChanged can restore
        // the same row and scroll position when the list is posted again.
        filterLayoutManager.scrollToPosition(position);
        filterViewModel.updateFilter(currentFilter);
        filterViewModel.setSelectedIndex(position);
    }

    private void resetBeautyValues() {
        beautyViewModel.resetBeauty();

    }

    private void resetFilterValues() {
        filterViewModel.selectFirstFilter();
    }

    @BindView(R.id.beauty_setting_rv_beauty)
    RecyclerView mBeautyRv;
    @BindView(R.id.beauty_setting_rv_filter)
    RecyclerView mFilterRv;
    @BindView(R.id.beauty_setting_ll_filter)
    LinearLayoutCompat mFilterLl;
    @BindView(R.id.beauty_setting_tv_filter)
    AppCompatTextView mFilterTv;
    @BindView(R.id.beauty_setting_sb_filter)
    SeekBar mFilterSb;
    @BindView(R.id.beauty_setting_iv_preview)
    AppCompatImageView mPreviewIv;

    /**
     * Skipped until a filter is chosen and the views are bound, since mFilterSb is null after
     * unbind. It also overwrites filterLevel with the filter's own level.
     */
    private void updateFilterProgress() {
        if (currentFilter != null) {
            if (mFilterSb != null) {
                filterLevel = currentFilter.getLevel();
                // The progress is 100 times the getLevel() value, cut to a whole number: 0.357 becomes
                // 35.
                mFilterSb.setProgress((int) (100 * filterLevel));
            }
        }
    }

    /**
     * BeautyEvent(true) is posted before the detailed dialog opens, and BeautyEvent(false) is
     * posted when that dialog is cancelled. The detailed dialog goes on this dialog's fragment
     * manager rather than its child manager, because onClick dismisses this dialog just before
     * calling here.
     */
    private void showMoreBeautySettings() {
        EventBus.getDefault().post(new BeautyEvent(true));

        MoreBeautySettingDialog dialog = MoreBeautySettingDialog.newInstance(currentFilter);
        dialog.setCancelListener((d) -> EventBus.getDefault().post(new BeautyEvent(false)));
        dialog.show(getFragmentManager(), "moreBeautySettingDialog");
    }

    /**
     * The confirmation is added to the child fragment manager. Cancel only closes it, and OK goes
     * through onResetConfirmed.
     */
    private void showResetConfirm() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(getString(R.string.reset_beauty_confirm));
        dialog.setCancelListener((v) -> dialog.dismissAllowingStateLoss());
        dialog.setOkListener((v) -> onResetConfirmed(dialog, v));
        dialog.show(getChildFragmentManager(), "resetConfirmDialog");
    }

    /**
     * 20dp gaps between filter items, drawn in a transparent color.
     */
    private LinearItemDecoration createFilterDecoration() {
        int padding = DimenUtils.dp2px(20);
        int color = getResources().getColor(R.color.transparent);
        return new LinearItemDecoration(activity, LinearLayoutManager.HORIZONTAL, padding, color);
    }

    /**
     * The activity is fetched first because both list setups need it.
     */
    private void initData() {
        activity = getActivity();
        initBeautyList();
        initFilterList();
    }

    private void initBeautyList() {
        beautyAdapter = new BeautyAdapter(activity);
        beautyViewModel = ViewModelProviders.of(activity).get(BeautyViewModel.class);
        // The fragment itself is the lifecycle owner, so updates stop once the fragment is
        // destroyed.
        beautyViewModel.getBeautyListLiveData().observe(this, this::onBeautyListChanged);
    }

    private void initFilterList() {
        filterAdapter = new FilterAdapter();
        filterAdapter.setOnItemClickListener(this::onFilterItemClick);
        filterLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        filterViewModel = ViewModelProviders.of(activity).get(FilterViewModel.class);
        filterViewModel.getFiltersLiveData().observe(this, this::onFilterListChanged);
    }

    private void initViews() {
        // A two-column grid that refuses vertical scrolling, so every beauty item must fit inside
        // the dialog's wrap-content height.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        int verticalSpace = DimenUtils.dp2px(10);
        mBeautyRv.setLayoutManager(layoutManager);
        mBeautyRv.addItemDecoration(new GridItemDecoration(verticalSpace, 2));

        mBeautyRv.setAdapter(beautyAdapter);
        mFilterRv.setLayoutManager(filterLayoutManager);
        mFilterRv.addItemDecoration(createFilterDecoration());
        mFilterRv.setAdapter(filterAdapter);
        // The bar is set from any known filter before its listener is attached, so this first
        // setProgress does not write back to the view model.
        updateFilterProgress();
        mFilterSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (currentFilter == null) return;
                // For example, progress 35 gives level 0.35. The level is stored and sent on every
                // change, including programmatic setProgress calls made later by
                // updateFilterProgress, because the fromUser flag is ignored.
                filterLevel = i * 1f / 100;
                currentFilter.setLevel(filterLevel);
                filterViewModel.updateFilter(currentFilter);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void onBeautyListChanged(List beauties) {
        beautyAdapter.setNewData(beauties);
    }

    private void onFilterItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectFilter(position);
    }

    /**
     * The selection is taken from the view model, not from the items' own selected flags. The view
     * null checks cover updates that arrive while the views are unbound.
     */
    private void onFilterListChanged(List<Filter> filters) {
        filterAdapter.setNewData(filters);
        currentFilter = filterViewModel.getSelectedFilter();
        int selectedIndex = filterViewModel.getSelectedIndex();
        if (selectedIndex == 0) {
            if (mFilterLl != null)
                mFilterLl.setVisibility(View.INVISIBLE);
        } else {
            if (mFilterLl != null && currentFilter != null) {
                mFilterLl.setVisibility(View.VISIBLE);
                mFilterTv.setText(getString(currentFilter.getDescRes()));
            }
        }
        filterLayoutManager.scrollToPosition(selectedIndex);
        updateFilterProgress();
    }

    /**
     * The stored listener runs from onCancel after the base class has handled it. Cancel comes
     * from back or an outside touch, not from dismissAllowingStateLoss.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    /**
     * Reset asks for confirmation before changing anything. More-setting closes this dialog before
     * opening the detailed one.
     */
    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.beauty_setting_tv_reset:
                showResetConfirm();
                break;
            case R.id.beauty_setting_tv_more_setting:
                dismissAllowingStateLoss();
                showMoreBeautySettings();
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
        View view = View.inflate(activity, R.layout.dialog_beauty_setting, null);
        unbinder = ButterKnife.bind(this, view);
        WeakListenerDialog dialog = createDialog(view, R.style.BottomDialogNoDim,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        initData();
        initViews();
        refreshData();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    // While the preview is pressed, filter and beauty are switched off to compare with the original
    @OnTouch
    void onPreviewTouch(View v, MotionEvent event) {
        // The level is set to 0 on down and move and restored from filterLevel on up or cancel, so
        // filterLevel must follow the seek bar. No other action restores it.
        if (currentFilter == null) return;
        switch (event.getAction()) {
            // On release or cancel, the saved level and the beauty effect are restored.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentFilter.setLevel(filterLevel);
                filterViewModel.postSelectedFilter(currentFilter);
                beautyViewModel.enableBeauty();
                break;
            // Every move event repeats the zeroing, so the effects stay off for the whole press.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                currentFilter.setLevel(0);
                filterViewModel.postSelectedFilter(currentFilter);
                beautyViewModel.disableBeauty();
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError(BeautySettingDialog.class.getSimpleName(), e.getLocalizedMessage());
        }

    }
}
