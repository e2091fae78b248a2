/*
 * Shows one page at a time of the users whose list a subclass picks by user id and type, type 0
 * fetching follows and type 1 fans, with swipe-to-refresh, load-more paging, empty and
 * network-error views, a follow button and taps that open a profile or live room. initViews binds
 * the views and asks for the first page; reloadFirstPage and loadNextPage set pageIndex and
 * pageOffset and call loadContacts, whose observer sends each response through handleResult to
 * applyData, which replaces or appends to the list. Every request path shares pageIndex and
 * pageOffset.
 */
package com.brirovio.dd.ui.me.info.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveUser;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.me.info.adapter.ContactInfoAdapter;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类用户页面.
 */
public abstract class BaseContactFragment extends LazyFragment {

    @BindView(R.id.contact_rv)
    RecyclerView contactRv;

    @BindView(R.id.contact_refresh)
    SwipeRefreshLayout contactRefresh;

    protected Context context;

    private RelationViewModel relationViewModel;

    private ContactInfoAdapter contactAdapter;

    private NetErrorView netErrorView;

    private EmptyView emptyView;

    private Unbinder unbinder;

    /**
     * Index of the last requested page; pageOffset is always set to pageIndex * pageSize, so page
     * 2 with pageSize 30 asks from offset 60.
     */
    private int pageIndex;
    private int pageSize = 30;
    private int pageOffset;
    /**
     * Read once from getContactType() in initData and used only by loadContacts to choose which
     * list to request.
     */
    private int contactType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_contact;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();
        contactType = getContactType();
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        contactAdapter = new ContactInfoAdapter();
        // Only the fans list shows a follow button, decided by the concrete subclass type.
        contactAdapter.setShowFollowButton(this instanceof FansFragment);
        contactAdapter.setOnLoadMoreListener(this::onLoadMore, contactRv);
        contactAdapter.setOnItemClickListener(this::onItemClicked);
        contactAdapter.setOnItemChildClickListener(this::onItemChildClicked);
    }

    @Override
    protected void initViews(View view) {
        // The Unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view); // 绑定控件

        contactRv.setLayoutManager(new LinearLayoutManager(context));
        contactRv.setHasFixedSize(true);
        contactAdapter.bindToRecyclerView(contactRv);

        contactRefresh.setOnRefreshListener(this::onRefreshRequested);

        netErrorView = new NetErrorView(context); // 网络错误页面
        // Both state views get the same full-width, centred layout before the adapter is given
        // them as empty views.
        configureStateView(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetErrorRetry);

        emptyView = new EmptyView(context); // 空页面
        configureStateView(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyRetry);

        // The first page is requested here, which is why lazyLoadData has nothing to do.
        reloadFirstPage();
    }


    @Override
    protected void lazyLoadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is still null if initViews never ran.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    /**
     * 打开用户资料
     * @param uid
     */
    private void openUserInfo(long uid) {
        startActivity(UserInfoActivity.createIntent(context, uid));
    }

    /**
     * 下一页
     */
    private void onLoadMore() {
        loadNextPage();
    }

    /**
     * 打开用户资料
     */
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data, so the tapped row's user id picks the
        // profile.
        openUserInfo(contactAdapter.getItem(position).getUser().getUid());
    }

    /**
     * 关注 && 打开直播间
     */
    private void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        LiveUser liveUser = contactAdapter.getItem(position);
        UserBase userBase = liveUser.getUser();
        Relation relation = liveUser.getRelation();
        long userId = userBase.getUid();
        switch (view.getId()) {
            // The live room opens only when LivePushActivity.liveStarted is false and the row has
            // a Live; any other avatar tap opens the profile.
            case R.id.item_search_iv_avatar:
                // 直播中则打开直播间, 否则打开用户主页
                if (!LivePushActivity.liveStarted && null != liveUser.getLive()) {
                    PageRouter.openLive(context, this, userId);
                } else {
                    openUserInfo(userId);
                }
                break;
            case R.id.item_search_iv_follow:
                // relation is the row's own object, so onFollowResult can update it in place.
                followUser(relation, userId);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新第一页
     */
    private void onRefreshRequested() {
        reloadFirstPage();
    }

    /**
     * 重新请求第一页
     */
    private void onNetErrorRetry(View view) {
        // Turns swipe back on and shows the spinner, then hides the error view while page 0 is
        // requested again.
        contactRefresh.setEnabled(true);
        contactRefresh.setRefreshing(true);
        netErrorView.setVisibility(View.GONE);
        reloadFirstPage();
    }

    /**
     * 重新请求第一页
     */
    private void onEmptyRetry(View view) {
        contactRefresh.setEnabled(true);
        contactRefresh.setRefreshing(true);
        emptyView.setVisibility(View.GONE);
        reloadFirstPage();
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // Pre-increment moves to the next page before the offset is computed: from pageIndex 0 the
        // request asks from offset 30.
        pageOffset = ++pageIndex * pageSize;
        loadContacts(false);
    }

    /**
     * 重新加载第一页
     */
    private void reloadFirstPage() {
        // Resetting both counters makes the next load-more after a refresh continue from page 1.
        pageIndex = 0;
        pageOffset = 0;
        loadContacts(true);
    }

    private void configureStateView(LinearLayoutCompat stateView) {
        stateView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        stateView.setGravity(Gravity.CENTER);
    }

    /**
     * 显示关注/粉丝列表
     */
    private void loadContacts(boolean isRefreshing) {
        // isRefreshing is captured by the observer so the response is later applied as a first
        // page or an appended page; other type values send no request.
        switch (contactType) {
            // 显示关注列表
            case 0:
                relationViewModel
                        .fetchFollows2(getUserId(), pageOffset, pageSize)
                        .observe(this, apiResponse -> onFollowPageResult(isRefreshing, apiResponse));
                break;
            // 显示粉丝列表
            case 1:
                relationViewModel
                        .fetchFans2(getUserId(), pageOffset, pageSize)
                        .observe(this, apiResponse -> onFansPageResult(isRefreshing, apiResponse));
            default:
                break;
        }
    }

    /**
     * 关注
     * @param relation
     * @param userId
     */
    private void followUser(Relation relation, long userId) {
        // Always sends true, so this only follows; the outcome comes back to onFollowResult with
        // the row's relation.
        relationViewModel
                .followUser(true, userId)
                .observe(this, apiResponse -> onFollowResult(relation, apiResponse));
    }

    /**
     * 列表页回调
     */
    private void handleResult(boolean isRefresh, ApiResponse<List<LiveUser>> apiResponse) {
        // The spinner stops whatever the outcome, for first and next pages alike.
        contactRefresh.setRefreshing(false);
        if (apiResponse.isSuccess()) {
            applyData(isRefresh, apiResponse);
        } else {
            if (!isRefresh) {
                // Steps back to the failed page so that a retry asks for the same offset.
                pageOffset = --pageIndex * pageSize;
                contactAdapter.loadMoreFail();
            }
            // On any failure the error view becomes the adapter's empty view and the message is
            // toasted; a next-page failure also marks the footer failed.
            netErrorView.setVisibility(View.VISIBLE);
            contactAdapter.setEmptyView(netErrorView);
            ToastUtils.showShortText(apiResponse.getLocalizedMessage());
        }
    }

    /**
     * 显示数据
     */
    private void applyData(boolean isRefresh, ApiResponse<List<LiveUser>> apiResponse) {
        List<LiveUser> liveUsers = apiResponse.getData();
        // A null data list is handled as an empty page.
        if (null == liveUsers) {
            liveUsers = new ArrayList<>();
        }

        // 首页
        if (isRefresh) {
            contactAdapter.setNewData(liveUsers);
            // A first page that does not fill the screen turns load-more off, so a short list
            // triggers no second request.
            contactAdapter.disableLoadMoreIfNotFullPage();
            if (liveUsers.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                contactAdapter.setEmptyView(emptyView);
            }
        // 下一页
        } else {
            if (liveUsers.isEmpty()) {
                // An empty next page ends load-more; a short but non-empty page is appended and
                // load-more stays open until a later empty reply.
                contactAdapter.loadMoreEnd();
            } else {
                contactAdapter.addData(liveUsers);
                contactAdapter.loadMoreComplete();
            }
        }
    }


    class Live2 extends Live {
        protected Live2() {
            super(null);
        }
    }

    /**
     * 关注回调
     */
    private void onFollowResult(Relation relation, ApiResponse apiResponse) {
        if (apiResponse.isSuccess()) {
            // Updates the shared relation object and redraws the list so the row's follow state
            // shows the change.
            relation.setFollow(true);
            contactAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showShortText(apiResponse.getLocalizedMessage());
        }
    }

    /**
     * 列表页回调
     */
    private void onFollowPageResult(boolean isFirstPage, ApiResponse apiResponse) {
        handleResult(isFirstPage, apiResponse);
    }

    /**
     * 列表页回调
     */
    private void onFansPageResult(boolean isFirstPage, ApiResponse apiResponse) {
        handleResult(isFirstPage, apiResponse);
    }

    /**
     * @return 用户id.
     */
    protected abstract long getUserId();

    /**
     * @return 0: 关注列表, 1: 粉丝列表.
     */
    protected abstract int getContactType();
}
