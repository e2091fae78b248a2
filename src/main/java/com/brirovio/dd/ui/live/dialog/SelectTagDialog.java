/*
 * Bottom dialog where the user picks one plain tag and, optionally, one event tag for a live
 * session. newInstance passes both tag lists as parcelable arguments. onCreate builds the two
 * adapters and gets the SelectTagViewModel scoped to the activity. onCreateDialog binds the
 * layout, attaches the adapters and fills them. Each click writes the current choice straight into
 * the view model, so the host reads the result from that shared view model; the OK view only
 * dismisses.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.LiveTag;
import com.brirovio.dd.data.model.LiveTagOptions;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.live.adapter.LiveEventTagAdapter;
import com.brirovio.dd.ui.live.adapter.SelectTagAdapter;
import com.brirovio.app.util.Logger2;
import com.brirovio.dd.vm.SelectTagViewModel;

import java.util.ArrayList;
import java.util.List;

public class SelectTagDialog extends BaseLiveDialog {
    private LiveEventTagAdapter eventTagAdapter;
    @BindView(R.id.rl_event_none)
    RelativeLayout mRlEventNone;
    @BindView(R.id.event_tag_rv)
    RecyclerView mRvEventTag;
    @BindView(R.id.select_tag_rv_tag)
    RecyclerView mTagRv;
    private SelectTagAdapter tagAdapter;

    private List<LiveTag> tags;
    private List<LiveTagOptions> tagOptions;
    private SelectTagViewModel viewModel;
    private Unbinder unbinder;
    private void initData() {
        // Either list is null if its key holds no list; updateView checks tagOptions for null but
        // hands tags straight to the adapter.
        tags = getArguments().getParcelableArrayList("tag");
        tagOptions = getArguments().getParcelableArrayList("tag_options");
        eventTagAdapter = new LiveEventTagAdapter();
        eventTagAdapter.setOnItemClickListener((adapter, view, i) -> SelectTagDialog.this.onEventTagClick(adapter, view, i));
        tagAdapter = new SelectTagAdapter();
        tagAdapter.setOnItemClickListener((adapter, view, i) -> SelectTagDialog.this.onTagClick(adapter, view, i));
        // Activity scope is what lets the host screen read the selections made in this dialog.
        viewModel = ViewModelProviders.of(getActivity()).get(SelectTagViewModel.class);
    }

    private void initViews() {
        mRvEventTag.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvEventTag.setAdapter(eventTagAdapter);
        mTagRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mTagRv.setAdapter(tagAdapter);
    }

    /**
     * After toggling, the view model gets the clicked tag if the adapter reports a selection, and
     * null otherwise, so it follows the adapter's state.
     */
    private void onEventTagClick(BaseQuickAdapter adapter, View view, int position) {
        LiveTagOptions tag = eventTagAdapter.getData().get(position);
        eventTagAdapter.toggleSelection(position);
        if (eventTagAdapter.hasSelection()) {
            viewModel.setSelectedEventTag(tag);
        } else {
            viewModel.setSelectedEventTag(null);
        }
    }

    /**
     * Single choice: every checked flag is cleared, then only the clicked tag is set. For example,
     * with A checked among A, B and C, tapping C leaves only C checked. Tapping the checked tag
     * again keeps it checked. A full refresh is used because two rows change.
     */
    private void onTagClick(BaseQuickAdapter adapter, View view, int position) {
        LiveTag curTag;
        List<LiveTag> tags = tagAdapter.getData();
        for (LiveTag tag : tags) {
            tag.setChecked(false);
        }
        curTag = tags.get(position);
        curTag.setChecked(true);
        tagAdapter.notifyDataSetChanged();
        viewModel.setSelectedTag(curTag);
    }

    private void updateView() {
        // A null or empty option list shows the placeholder instead of the event tag row.
        if (tagOptions == null || tagOptions.isEmpty()) {
            mRlEventNone.setVisibility(View.VISIBLE);
            mRvEventTag.setVisibility(View.GONE);
        } else {
            mRlEventNone.setVisibility(View.GONE);
            mRvEventTag.setVisibility(View.VISIBLE);
            eventTagAdapter.setNewData(tagOptions);
        }
        // Plain tags are always set, whether or not event tags exist.
        tagAdapter.setNewData(tags);
    }

    public static SelectTagDialog newInstance(ArrayList<LiveTag> tags, ArrayList<LiveTagOptions> tagOptions) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("tag", tags);
        args.putParcelableArrayList("tag_options", tagOptions);
        SelectTagDialog fragment = new SelectTagDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.dialog_select_tag, null);
        unbinder = ButterKnife.bind(this, rootView);
        WeakListenerDialog dialog = createBottomDialog(rootView, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
        updateView();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before onCreateDialog had bound anything.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick
    void onOKClick(View view) {
        // Selections are already in the view model, so closing is all that is left. The state-loss
        // variant avoids throwing if the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Adds with commitAllowingStateLoss so the add does not throw after the host saves
            // state; any IllegalStateException is logged and not rethrown.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("SelectTagDialog", e.getLocalizedMessage());
        }
    }
}
