/*
 * Shows the admins of one live room in a pull-to-refresh list and lets the user open a profile or
 * remove an admin. newInstance stores the anchor flag, live id and admin limit as arguments, and
 * initData reads them back to build the adapter and view models. initViews binds the views and
 * wires the refresh and retry views. initListeners starts the first load. Every load asks
 * fetchAdmins2 for one block from offset 0. handleAdminList then fills the adapter, or shows the
 * empty or error view, and posts an AdminChangedEvent with the count. Removing calls setAdmin2
 * with false and drops the row that matches the uid.
 */
package com.brirovio.dd.ui.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserRelation;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.event.AdminChangedEvent;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.listener.NameMaskHelper;
import com.brirovio.dd.ui.live.adapter.AdminAdapter;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.vm.LiveUserViewModel;
import com.brirovio.dd.vm.LiveViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdminFragment extends BaseFragment {

    private Unbinder unbinder;

    @BindView(R.id.admin_sl_refresh)
    SwipeRefreshLayout mRefreshSl;

    @BindView(R.id.admin_rv_admin)
    RecyclerView mAdminRv;

    private Context context;
    private LiveViewModel liveViewModel;
    private LiveUserViewModel userViewModel;
    private NetErrorView netErrorView;
    private EmptyView emptyView;
    private AdminAdapter adapter;

    private long liveId;
    private int adminLimit;

    /**
     * The bundle keys here must match the keys initData reads, because the fragment gets its state
     * only from these arguments.
     */
    public static AdminFragment newInstance(boolean anchor, long liveId, int adminLimit) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_anchor", anchor);
        bundle.putLong("live_id", liveId);
        bundle.putInt("admin_limit", adminLimit);
        AdminFragment fragment = new AdminFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_admin;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();

        // Arguments exist only when the fragment came from newInstance; with null arguments the
        // next line throws.
        Bundle args = getArguments();
        boolean anchor = args.getBoolean("is_anchor");
        liveId = args.getLong("live_id");
        adminLimit = args.getInt("admin_limit");
        adapter = new AdminAdapter(anchor);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        // ViewModelProviders.of(this) scopes both models to this fragment, so they are not shared
        // with the hosting activity.
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(LiveUserViewModel.class);
    }

    @Override
    protected void initViews(View rootView) {
        // This fills mRefreshSl and mAdminRv through AdminFragment_ViewBinding. They are null
        // before this call and again after unbind.
        unbinder = ButterKnife.bind(this, rootView);

        mAdminRv.setLayoutManager(new LinearLayoutManager(context));
        mAdminRv.setHasFixedSize(true);
        mAdminRv.addItemDecoration(createItemDecoration());
        // The adapter built in initData is attached here, so initData must already have run.
        adapter.bindToRecyclerView(mAdminRv);

        mRefreshSl.setOnRefreshListener(() -> reloadAdmins());

        // The error and empty views are built once and reused. The handlers install them with
        // setEmptyView, and their retry buttons reload the list.
        netErrorView = new NetErrorView(context);
        netErrorView.setOnRefreshListener(view -> onNetErrorRetry(view));

        emptyView = new EmptyView(context);
        emptyView.setOnRefreshListener(view -> onEmptyRetry(view));
    }

    @Override
    protected void initListeners() {
        // 网络请求
        mRefreshSl.setRefreshing(true);
        // The spinner is turned on by hand here; handleAdminList turns it off whatever the result.
        loadAdmins();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder stays null if initViews never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * load first page admin list
     */
    private void reloadAdmins() {
        // The admin list is fetched as a single block from offset 0, so a reload sends the same
        // request as the first load.
        loadAdmins();
    }

    private void removeAdmin(long uid, int position) {
        // Passing false removes the admin role. The row removed on success is the one holding
        // this uid when the result arrives.
        userViewModel.setAdmin2(liveId, uid, false)
                .observe(this, result -> handleRemoveResult(indexOfAdmin(uid), result));
    }

    /**
     * Scans for the first row whose user has this uid, skipping null rows and null users. For rows
     * with uids [5, 9] and uid 9 it returns 1. It returns -1 when no row matches, for example
     * after a reload dropped that user.
     */
    private int indexOfAdmin(long uid) {
        List<UserRelation> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            UserRelation relation = data.get(i);
            if (relation != null && relation.getUser() != null && relation.getUser().getUid() == uid) {
                return i;
            }
        }
        return -1;
    }

    private void loadAdmins() {
        // Requests up to adminLimit admins starting at offset 0; there is no paging.
        liveViewModel.fetchAdmins2(liveId, 0, adminLimit)
                .observe(this, liveAdminListApiResponse -> handleAdminList(liveAdminListApiResponse));
    }

    private LinearItemDecoration createItemDecoration() {
        // 8dp gaps in a transparent colour separate the rows with space and no visible line.
        int spacing = DimenUtils.dp2px(8);
        int color = context.getResources().getColor(R.color.transparent);
        return new LinearItemDecoration(context, LinearLayoutManager.VERTICAL, spacing, color);
    }

    private void handleAdminList(ApiResponse<List<UserRelation>> response) {
        // The spinner is cleared before branching, so it stops on success and on failure.
        mRefreshSl.setRefreshing(false);

        if (response.isSuccess()) {
            List<UserRelation> userRelations = response.getData();
            int nums = 0;
            // A null list and an empty list are handled the same way: the empty view is shown and
            // the posted count is 0.
            if (null != userRelations && userRelations.isEmpty() == false) {
                adapter.setNewData(userRelations);
                nums = userRelations.size();
            } else {
                // setEmptyView comes before setNewData(null) so that the cleared list shows this
                // view.
                adapter.setEmptyView(emptyView);
                adapter.setNewData(null);
            }
            // Posted on each successful load with the row count. On failure nothing is posted, so
            // listeners keep the previous count.
            EventBus.getDefault().post(new AdminChangedEvent(nums));
        } else {
            // On failure the list is cleared and netErrorView is shown; its retry reloads.
            adapter.setEmptyView(netErrorView);
            adapter.setNewData(null);
        }
    }

    private void handleRemoveResult(int position, ApiResponse response) {
        if (response.isSuccess()) {
            // Position is -1 when the uid is no longer in the list. Then no row is removed, but
            // the emptiness check below still runs.
            if (position >= 0) {
                adapter.remove(position);
            }
            // Removing the last admin switches to the empty view. Unlike handleAdminList, no
            // AdminChangedEvent is posted here.
            if (adapter.getData().isEmpty()) {
                adapter.setEmptyView(emptyView);
                adapter.setNewData(null);
            }
        } else {
            // On failure the list is left as it was and the server's message is shown.
            ToastUtils.showShortText(response.getLocalizedMessage());
        }
    }

    // ============================ internal method
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row's user is read without a null check, so every clicked row must carry a user.
        UserBase userBase = this.adapter.getItem(position).getUser();
        long uid = userBase.getUid();

        // A tap on the avatar opens the profile, honouring the mystery flag. A tap on remove
        // starts the server call. Other child ids are ignored.
        switch (view.getId()) {
            case R.id.item_admin_iv_avatar:
                NameMaskHelper.INSTANCE.showProfile(liveId, userBase.getUid(), userBase.isMystery(), this);
                break;
            case R.id.item_admin_tv_remove:
                removeAdmin(uid, position);
                break;
        }
    }

    private void onNetErrorRetry(View retryView) {
        // reloadAdmins does not show the spinner itself, so each retry path turns it on first.
        mRefreshSl.setRefreshing(true);
        reloadAdmins();
    }

    private void onEmptyRetry(View retryView) {
        mRefreshSl.setRefreshing(true);
        reloadAdmins();
    }
}
