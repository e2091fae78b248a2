/*
 * Search screen that shows recommended anchors in a two-column grid and keyword results in a paged
 * list. Typing is debounced by 600 ms through handler and searchRunnable. The path then runs
 * resubmitSearch, startSearch and requestAnchors, and the stored observer calls onPageLoaded,
 * which hands off to renderSearchResult. keyword, page, offset, pageSize, searching and the
 * current anchorLiveData/anchorObserver pair are shared by these steps. Rows can open a profile or
 * live room, follow, or dislike. initViews must create the adapters, handler and runnable before
 * initListeners binds views and attaches the adapters.
 */
package com.brirovio.dd.ui.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dream.like.lite.R;
import com.brirovio.dd.data.http.param.AnchorParam;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.service.AnchorService;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.home.adapter.BaseLiveAdapter;
import com.brirovio.dd.ui.home.adapter.HotLiveAdapter;
import com.brirovio.dd.ui.home.adapter.SearchAdapter;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.app.util.KeyboardUtil;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.AnchorViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.List;

/**
 * 搜索页
 */
public class SearchActivity extends BaseActivity {

    /**
     * 当前要搜索的关键字
     * 页码由0开始，offset = page*pageSize
     */
    private String keyword;
    /**
     * When a next-page request fails, renderSearchResult rolls this back so the next load-more
     * asks for the same page again.
     */
    private int page;
    /**
     * Also sizes the recommend request. startSearch resets it to 30.
     */
    private int pageSize = 30;
    private int offset;


    /**
     * Set by ButterKnife.bind in initListeners and released first in onDestroy.
     */
    private Unbinder unbinder;


    @BindView(R.id.view_state_bar)
    View viewStateBar;

    @BindView(R.id.search_edt_keyword)
    AppCompatEditText mKeywordEdt;

    @BindView(R.id.search_rv_search)
    RecyclerView mSearchRv;

    @BindView(R.id.search_rv_recommend)
    RecyclerView mRecommendRv;

    @BindView(R.id.search_iv_clear)
    AppCompatImageView mClearIv;

    private SearchAdapter searchAdapter;
    private HotLiveAdapter hotLiveAdapter;
    private RelationViewModel relationViewModel;
    private AnchorViewModel anchorViewModel;

    /**
     * True from startSearch or loadNextPage until a result is rendered. Clearing the text and resubmitSearch use
     * it to decide whether to drop the pending observer.
     */
    private boolean searching;

    /**
     * The observer and LiveData of the most recent search request. Both are replaced on each
     * requestAnchors call and kept so a newer search, or clearing the box, can detach the observer
     * and ignore its stale result.
     */
    private Observer<ApiResponse<List<Anchor>>> anchorObserver;

    private LiveData<ApiResponse<List<Anchor>>> anchorLiveData;

    /**
     * Created in initViews and nulled in onDestroy after the pending search is removed.
     */
    private Handler handler;


    /**
     * Built once and reused as the search list's empty view whenever a fresh search fails. Its
     * refresh action restarts the search.
     */
    private NetErrorView errorView;

    @Override
    protected void loadData() {
        //加载推荐数据
        observeRecommend();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        searchAdapter = new SearchAdapter();

        searchAdapter.setHeaderAndEmpty(true);

        // The adapter calls loadNextPage when the list is scrolled to its end with load-more
        // enabled.
        searchAdapter.setOnLoadMoreListener(this::loadNextPage, mSearchRv);

        searchAdapter.setOnItemChildClickListener(this::onSearchChildClick);


        hotLiveAdapter = new HotLiveAdapter<>(null);
        hotLiveAdapter.setOnItemClickListener(this::onRecommendItemClick);
        hotLiveAdapter.setOnItemChildClickListener(this::onLiveChildClick);

        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);

        handler = new Handler();

        // Stored as one instance because a method reference creates a new object each time.
        // removeCallbacks can only cancel the exact Runnable that was posted.
        searchRunnable = this::resubmitSearch;
    }


    @Override
    protected void initListeners() {
        // The annotated views are null until this bind. It also attaches the text watcher, so
        // onWordChanged cannot fire before this point.
        unbinder = ButterKnife.bind(this);

        StatusBarUtils.setLightStatusBarOff(this, viewStateBar);

        mSearchRv.setLayoutManager(new LinearLayoutManager(this));
        mSearchRv.setHasFixedSize(true);
        // bindToRecyclerView sets the adapter on the list and lets it use that list for empty
        // views and load-more.
        searchAdapter.bindToRecyclerView(mSearchRv);


        mRecommendRv.setLayoutManager(new GridLayoutManager(this, 2));
        mRecommendRv.setHasFixedSize(true);
        hotLiveAdapter.bindToRecyclerView(mRecommendRv);


        errorView = new NetErrorView(this);
        // Fills the parent and centres its content, so when used as the empty view it covers the
        // whole result area.
        setupErrorView(errorView);
        errorView.setOnRefreshListener(this::onRetryClick);

        //调用小键盘
        mKeywordEdt.postDelayed(this::showKeyboard, 50);
    }

    private void setupErrorView(LinearLayoutCompat errorView) {
        errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorView.setGravity(Gravity.CENTER);
    }

    /**
     * 观察热门直播
     */
    private void observeRecommend() {
        // Uses the current offset and pageSize, so on first load this asks for 30 recommended anchors from
        // 0.
        anchorViewModel.fetchSearchRecommendAnchors(offset, pageSize).observe(this, this::onRecommendLoaded);
    }

    @OnClick
    void onCancel(View view) {
        finish();
    }

    @OnClick
    void onClear(View view) {
        mKeywordEdt.setText("");
    }

    @OnTextChanged
    void onWordChanged(CharSequence s, int start, int before, int count) {
        // Clearing the box does not remove a search already posted to handler. resubmitSearch
        // stops that one itself because it re-checks for empty text.
        if (s.length() == 0) {
            //清空
            mClearIv.setVisibility(View.INVISIBLE);
            //切换到默认页
            if (mSearchRv != null && mSearchRv.getVisibility() == View.VISIBLE) {
                // Results are hidden and emptied only when they were showing, which brings the
                // recommend grid back into view.
                mSearchRv.setVisibility(View.INVISIBLE);
                searchAdapter.setNewData(null);
            }

            //如果当前有正在加载的请求，要取消
            if (searching) {
                if (anchorLiveData != null && anchorObserver != null) {
                    anchorLiveData.removeObserver(anchorObserver);
                    // searching is reset only when a request pair exists to detach. Otherwise it
                    // stays true.
                    searching = false;
                }
            }
        } else {
            mClearIv.setVisibility(View.VISIBLE);
            keyword = s.toString();
            // Each keystroke cancels the pending search and schedules a new one. Typing "abc" with
            // gaps under 600 ms sends a single search for "abc", 600 ms after the last key.
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, 600);
        }
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        // Removing the pending search stops it from running after destroy. resubmitSearch also
        // checks for the null edit box that unbind leaves.
        handler.removeCallbacks(searchRunnable);
        handler = null;
        super.onDestroy();
    }

    /**
     * 搜索子项点击事件
     */
    private void onSearchChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Assumes the position still holds an anchor with user data and a relation. A null here
        // would throw below.
        Anchor anchor = searchAdapter.getItem(position);
        UserBase userBase;
        Relation relation;
        //noinspection ConstantConditions
        userBase = anchor.getUserBase();
        //noinspection ConstantConditions
        relation = anchor.getRelation();

        long uid = userBase.getUid();

        final int viewId = view.getId();
        switch (viewId) {
            case R.id.item_search_fl_avatar: {
                // Search rows with no live session open the profile. Live anchors go through
                // PageRouter.openLive, not openLiveRoom.
                if (anchor.getLive() == null) {
                    openUserInfo(uid);
                } else {
                    //跳转到主播直播页
                    PageRouter.openLive(this, this, uid);
                }
            }
            break;
            case R.id.item_search_tv_follow: {
                 followUser(relation, uid);
            }
            break;
            default:
        }
    }

    /**
     * The uid is read from the adapter data at the clicked position. The same position is removed
     * once the server confirms the dislike.
     */
    protected void dislikeItem(int position, BaseLiveAdapter adapter) {
        showLoading();
        //noinspection ConstantConditions
        long uid = ((Anchor) adapter.getData().get(position)).getUserBase().getUid();
        relationViewModel
                .dislikeUser(true, uid)
                .observe(this, apiResponse -> onDislikeResult(adapter, position, apiResponse));
    }

    private void onDislikeResult(BaseLiveAdapter adapter, int position, ApiResponse apiResponse) {
        // Only the success path calls dismissLoading. A failure closes the loading state through
        // hideLoadingWithText with the server message instead.
        if (apiResponse.isSuccess()) {
            dismissLoading();
            adapter.remove(position);
        } else {
            hideLoadingWithText(apiResponse.getLocalizedMessage(), false);
        }
    }

    /**
     * 推荐子项点击事件
     */
    private void onRecommendItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only Anchor items react. Other item types in the grid are ignored.
        MultiItemEntity item = (MultiItemEntity) hotLiveAdapter.getItem(position);
        //走热门流程
        if (item instanceof Anchor) {
            Anchor anchor = (Anchor) item;
            long uid = anchor.getUserBase().getUid();
            if (anchor.getLive() == null) {
                //跳转到用户详情页
                openUserInfo(uid);
            } else {
                //跳转到直播页
                openLiveRoom(uid);
            }
        }
    }

    private void onLiveChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.item_live_iv_more:
                // The more icon puts the card into its selected state, and cancel takes it out,
                // per hotLiveAdapter.
                hotLiveAdapter.onItemSelected(position);
                break;
            case R.id.item_live_tv_cancel:
                hotLiveAdapter.onItemDeselected(position);
                break;
            case R.id.item_live_tv_dislike:
                dislikeItem(position, hotLiveAdapter);
                break;
            default:
        }
    }

    private Runnable searchRunnable;


    /**
     * Runs after the 600 ms debounce. It checks the live box text rather than keyword, so a search
     * queued before the box was cleared does nothing.
     */
    private void resubmitSearch() {
        if (mKeywordEdt == null || TextUtils.isEmpty(mKeywordEdt.getText())) {
            return;
        }

        //如果当前有正在加载的请求，要取消，重新开始
        if (searching) {
            if (anchorLiveData != null && anchorObserver != null) {
                anchorLiveData.removeObserver(anchorObserver);
                searching = false;
            }
        }
        // Always restarts from page 0 with the latest keyword.
        startSearch();
    }

    private void onRetryClick(View v) {
        //重新请求，不用移除observer
        startSearch();
    }

    private void showKeyboard() {
        if (mKeywordEdt != null) {
            mKeywordEdt.requestFocus();
            KeyboardUtil.showKeyboard(this, mKeywordEdt);
        }
    }

    /**
     * Opens the live player only if the freshly fetched anchor is still live. A successful fetch
     * for an anchor that went offline just closes the loading state.
     */
    private void onAnchorFetched(ApiResponse resp) {
        dismissLoading();

        if (resp.isSuccess()) {
            Anchor anchor = (Anchor) resp.getData();
            if (anchor != null && anchor.getLive() != null) {
                startActivity(LivePlayActivity.createIntentWithType(this, anchor, 24));
            }
        } else {
            //请求失败，给予提示
            ToastUtils.showShortText(resp.getLocalizedMessage());
        }
    }

    /**
     * Recommended cards fetch the anchor again before opening, so the decision uses current live
     * data rather than the list's copy.
     */
    private void openLiveRoom(long uid) {
        showLoading();

        ApiClient.createService(AnchorService.class)
                .fetchAnchor(new BaseParam<>(new AnchorParam(uid)))
                .observe(this, this::onAnchorFetched);
    }


    private void openUserInfo(long uid) {
        startActivity(UserInfoActivity.createIntent(this, uid));
    }


    /**
     * On success the relation object held by the list row is changed in place, and the whole list
     * is redrawn to show it. The server message is toasted in both cases.
     */
    private void onFollowResult(Relation relation, ApiResponse resp) {
        if (resp.isSuccess()) {
            //noinspection ConstantConditions
            relation.setFollow(true);
            searchAdapter.notifyDataSetChanged();
        }

        ToastUtils.showShortText(resp.getLocalizedMessage());
    }

    private void followUser(Relation relation, long uid) {
        relationViewModel
                .followUser(true, uid)
                .observe(this, resp -> onFollowResult(relation, resp));
    }


    /**
     * Resets paging for a new keyword and marks a request as pending before issuing it.
     */
    private void startSearch() {
        page = 0;
        offset = 0;
        pageSize = 30;
        searching = true;
        requestAnchors(true);
    }

    /**
     * From page 0, the first call asks for page 1 at offset 30 and the next for page 2 at offset
     * 60, with pageSize at 30.
     */
    private void loadNextPage() {
        page++;
        offset = page * pageSize;
        searching = true;
        requestAnchors(false);
    }


    /**
     * A fresh search with data replaces the list, and an empty one shows the no_result layout. A
     * further page with data is appended, and an empty one ends load-more. A failure shows
     * errorView on a fresh search, or rolls page back and marks load-more failed so the next
     * scroll retries.
     */
    private void renderSearchResult(boolean refresh, ApiResponse<List<Anchor>> resp) {
        //渲染搜索结果
        searching = false;

        //如果原来是空的，应该要切换到搜索结果
        if (mSearchRv.getVisibility() != View.VISIBLE) {
            mSearchRv.setVisibility(View.VISIBLE);
        }

        if (resp.isSuccess()) {
            List<Anchor> list = resp.getData();
            if (refresh) {
                if (list != null && !list.isEmpty()) {
                    searchAdapter.setNewData(list);
                    // Turns load-more off when the first page does not fill the visible list, so a
                    // short result does not trigger paging at once.
                    searchAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    //显示无结果
                    searchAdapter.setEmptyView(R.layout.no_result, mSearchRv);
                    // The empty view only appears once the data is emptied, so setNewData(null)
                    // follows setEmptyView.
                    searchAdapter.setNewData(null);
                }
            } else {
                if (list != null && !list.isEmpty()) {
                    searchAdapter.addData(list);
                    searchAdapter.loadMoreComplete();
                } else {
                    searchAdapter.loadMoreEnd();
                }
            }
        } else if (refresh){
            //点击重试
            searchAdapter.setEmptyView(errorView);
            searchAdapter.setNewData(null);
        } else {
            //重置page
            page--;
            // After page was rolled back, say from 1 to 0, the retry in loadNextPage asks for page
            // 1 at offset 30 again.
            searchAdapter.loadMoreFail();
        }

        hotLiveAdapter.notifyDataSetChanged();
    }


    private void onPageLoaded(boolean refresh, ApiResponse<List<Anchor>> resp) {
        renderSearchResult(refresh, resp);
    }


    /**
     * Failures and empty lists leave the grid as it was, so a good earlier result is kept.
     */
    private void onRecommendLoaded(ApiResponse<List<Anchor>> response) {
        if (!response.isSuccess()) {
            return;
        }
        List<Anchor> entityList = response.getData();
        if (entityList != null && !entityList.isEmpty()) {
            hotLiveAdapter.setNewData(entityList);
        }
    }

    /**
     * Each call makes a new LiveData using the current offset, pageSize and keyword. The refresh
     * flag is captured in the observer, which is kept so later calls can detach it.
     */
    private void requestAnchors(final boolean refresh) {
        anchorLiveData = anchorViewModel.searchAnchors(offset, pageSize, keyword);
        anchorLiveData.observe(this, anchorObserver = resp -> onPageLoaded(refresh, resp));
    }
}
