/*
 * Shows the live room's recommended PK opponents as a paged, pull-to-refresh list, plus a keyword
 * search list that takes its place while the soft keyboard is up. initData creates the view model,
 * both adapters, the keyboard listener and a 600 ms debounced search task; initViews wires the
 * views; lazyLoadData fetches the first page. Paging state (pageIndex, offset, pageSize) is shared
 * by the first-page, next-page and failure paths, and keyboardVisible decides which list is shown.
 * Tapping an item's child view dismisses the parent dialog and opens an invite dialog on the
 * grandparent fragment's child manager.
 */
package com.brirovio.dd.ui.live.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.event.HideKeyboardEvent;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.live.adapter.PkAdapter;
import com.brirovio.dd.ui.live.dialog.PkDialog;
import com.brirovio.dd.ui.live.dialog.PkInviteDialog;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.app.util.KeyboardHeightHelper;
import com.brirovio.app.util.KeyboardUtil;
import com.brirovio.app.util.LifecycleSafeTask;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.PkViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PkInviteFragment extends LazyFragment {
    @BindView(R.id.pk_search_edt_keyword)
    AppCompatEditText mKeywordEdt;

    @BindView(R.id.pk_tv_recommend)
    AppCompatTextView mPkTvRecommend;
    @BindView(R.id.pk_rv_invite)
    RecyclerView mPkRvInvite;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.tv_search_cancel)
    AppCompatTextView mTvSearchCancel;

    @BindView(R.id.ll_search)
    LinearLayoutCompat mLlSearch;
    @BindView(R.id.pk_search_rv)
    RecyclerView mPkSearchRv;
    @BindView(R.id.iv_clear)
    AppCompatImageView mIvClear;

    private Unbinder unbinder;
    private long liveId;
    private PkViewModel viewModel;

    /**
     * The offset sent to the server is always pageIndex * pageSize; for example, pageIndex 2 with
     * pageSize 30 requests from offset 60.
     */
    private int pageIndex;
    private int offset;
    private int pageSize = 30;

    private PkAdapter inviteAdapter;
    private PkAdapter searchAdapter;
    private String keyword;
    private KeyboardHeightHelper softInputHelper;
    /**
     * Set only by the keyboard listener. It picks the visible list and decides whether scrolling
     * or tapping first hides the keyboard.
     */
    private boolean keyboardVisible;
    private Handler handler;
    private Runnable searchRunnable;
    /**
     * The last search stream and its observer are kept so that a newer search, or an emptied
     * keyword, can detach them before stale results render.
     */
    private LiveData<ApiResponse<List<PkGrade>>> searchLiveData;
    private Observer<ApiResponse<List<PkGrade>>> searchObserver;
    private NetErrorView netErrorView;

    /**
     * The live id travels under the "lid" key, which initData reads back, so the fragment should
     * be built through this method.
     */
    public static PkInviteFragment newInstance(long liveId) {
        PkInviteFragment fragment = new PkInviteFragment();
        Bundle args = new Bundle();
        args.putLong("lid", liveId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pk_invite_layout;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroyView; it lets HideKeyboardEvent
        // reach hideKeyboard.
        EventBus.getDefault().register(this);
        liveId = getArguments().getLong("lid");
        viewModel = ViewModelProviders.of(this).get(PkViewModel.class);
        inviteAdapter = new PkAdapter(false);
        searchAdapter = new PkAdapter(true);
        softInputHelper = new KeyboardHeightHelper();
        // Any height change counts as the keyboard being shown. The parent PkDialog's pager stays
        // locked until the keyboard hides, and each change re-runs updateSearchUi.
        softInputHelper.attach(getActivity(), new KeyboardHeightHelper.KeyboardListener() {
            @Override
            public void onKeyboardHeightChanged(int keyboardHeight) {
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof PkDialog) {
                    PkDialog dialog = (PkDialog) parentFragment;
                    dialog.lockPager();
                }
                keyboardVisible = true;
                updateSearchUi();
            }

            @Override
            public void onKeyboardHidden() {
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof PkDialog) {
                    PkDialog dialog = (PkDialog) parentFragment;
                    dialog.unlockPager();
                }
                keyboardVisible = false;
                updateSearchUi();
            }
        });
        // The Handler binds to the looper of the thread that runs initData, and the debounced
        // search runs there.
        handler = new Handler();
        // Posted by the debounce in onWordChanged. The previous search observer is detached, and a
        // still-spinning pull-to-refresh stopped, before the new search starts.
        searchRunnable = new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                if (searchLiveData != null && searchObserver != null) {
                    searchLiveData.removeObserver(searchObserver);
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                }
                observeSearch();
            }
        };
    }

    /**
     * View.setOnScrollChangeListener, used below, exists only from API 23 (M).
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        mPkRvInvite.setLayoutManager(new LinearLayoutManager(getContext()));
        inviteAdapter.bindToRecyclerView(mPkRvInvite);
        // The adapter calls loadNextPage when the list is scrolled to its end.
        inviteAdapter.setOnLoadMoreListener(this::loadNextPage);
        inviteAdapter.setOnItemClickListener(this::onInviteItemClick);
        inviteAdapter.setOnItemChildClickListener(this::onInviteChildClick);

        mPkSearchRv.setLayoutManager(new LinearLayoutManager(getContext()));
        searchAdapter.bindToRecyclerView(mPkSearchRv);
        // The search list gets no item-click handler, only the child-click that opens the invite
        // flow.
        searchAdapter.setOnItemChildClickListener(this::onInviteChildClick);

        // The cast picks View's own scroll listener overload over NestedScrollView's, which is why
        // the method needs API 23.
        mScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) this::onScrollChanged);

        mRefreshLayout.setOnRefreshListener(this::reloadFirstPage);
        // One error view is created and reused as the empty view whenever the first page fails;
        // its retry button goes to onNetRetry.
        netErrorView = new NetErrorView(getContext());
        netErrorView.setOnRefreshListener(this::onNetRetry);
    }

    @Override
    protected void lazyLoadData() {
        // The request uses the current offset, which is 0 until loadNextPage runs.
        loadPage(true);
    }

    @OnClick({R.id.tv_search_cancel, R.id.iv_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search_cancel:
                KeyboardUtil.hideKeyboard(getContext(), mKeywordEdt);
                break;
            case R.id.iv_clear:
                // Clearing the text fires onWordChanged with an empty keyword, which detaches the
                // search observer and empties the search list.
                mKeywordEdt.setText("");
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A debounced search still waiting in the handler is dropped here, so it can't start after
        // the view is gone.
        handler.removeCallbacks(searchRunnable);
        EventBus.getDefault().unregister(this);
        softInputHelper.detach();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnTextChanged(R.id.pk_search_edt_keyword)
    void onWordChanged(CharSequence s, int start, int before, int count) {
        keyword = s.toString();
        // INVISIBLE rather than GONE keeps the clear icon's space, so the field's layout doesn't
        // shift as text appears.
        boolean isSearch = keyword.length() > 0;
        mIvClear.setVisibility(isSearch ? View.VISIBLE : View.INVISIBLE);
        // Each edit cancels the pending search, so only a pause of 600 ms triggers one. If "b" is
        // typed 200 ms after "a", a single search for "ab" runs 600 ms after the "b".
        handler.removeCallbacks(searchRunnable);
        if (keyword.equals("")) {
            // An empty keyword detaches the current observer, so a late response can't fill the
            // list again.
            if (searchLiveData != null && searchObserver != null) {
                searchLiveData.removeObserver(searchObserver);
            }
            searchAdapter.setNewData(null);
        } else {
            // debounce: search only after typing pauses
            handler.postDelayed(searchRunnable, 600);
        }

    }


    private void observeSearch() {
        // Search always asks for the first page only (offset 0). It reads keyword when the task
        // runs, so it uses the latest text.
        searchLiveData = viewModel.searchPkGrades2(liveId, keyword, 0, pageSize);
        searchObserver = result -> renderSearchResult(result);
        searchLiveData.observe(this, searchObserver);
    }

    private void renderSearchResult(ApiResponse<List<PkGrade>> result) {
        // Results that arrive while the search list is hidden (keyboard down) are dropped.
        int visibility = mPkSearchRv.getVisibility();
        if (visibility == View.GONE) {
            return;
        }
        if (result.isSuccess()) {
            List<PkGrade> data = result.getData();
            if (data == null || data.isEmpty()) {
                searchAdapter.setEmptyView(R.layout.no_result, mPkSearchRv);
                searchAdapter.setNewData(null);
            } else {
                searchAdapter.setNewData(data);
            }
        } else {
            // On failure the earlier search results stay on screen; only a toast is shown.
            ToastUtils.showShortText(result.getLocalizedMessage());
        }
    }

    private void updateSearchUi() {
        // Keyboard callbacks can arrive while the fragment is being torn down; those are ignored.
        if (isDetached() || isRemoving()) {
            return;
        }
        // The bound views are nulled by unbind, so this null check skips UI work after the view is
        // destroyed.
        if (mLlSearch != null) {
            if (keyboardVisible) {
                mKeywordEdt.requestFocus();
            } else {
                // Moving focus to the search row takes it off the edit field once the keyboard is
                // gone.
                mLlSearch.requestFocus();
            }
            mTvSearchCancel.setVisibility(keyboardVisible ? View.VISIBLE : View.GONE);

            mKeywordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(keyboardVisible ? R.drawable.ic_pk_white_search
                    : R.drawable.ic_pk_search, 0, 0, 0);

            // The search list and the refresh layout are shown one at a time: the search list
            // while typing, the recommend list otherwise.
            mPkSearchRv.setVisibility(keyboardVisible ? View.VISIBLE : View.GONE);
            mRefreshLayout.setVisibility(keyboardVisible ? View.GONE : View.VISIBLE);
        }
    }

    private void onNetRetry(View v) {
        // The retry doesn't come from a swipe, so the spinner is started by hand;
        // applyRecommendResult stops it.
        mRefreshLayout.setRefreshing(true);
        reloadFirstPage();
    }

    private void reloadFirstPage() {
        pageIndex = 0;
        offset = 0;
        // pageSize is reset too, so every refresh starts from offset 0 with pages of 30.
        pageSize = 30;
        loadPage(true);
    }

    private void loadNextPage() {
        // The pre-increment moves to the next page before computing the offset: pageIndex 0
        // becomes 1 (offset 30), then 2 (offset 60).
        offset = ++pageIndex * pageSize;
        loadPage(false);

    }

    private void showInviteDialog(PkUser user) {
        // The dialog is attached to the grandparent's child manager, because the direct parent
        // dialog has just been dismissed in onInviteChildClick. getParentFragment() is assumed
        // non-null here.
        Fragment parentFragment = getParentFragment().getParentFragment();
        if (parentFragment != null) {
            PkInviteDialog inviteDialog = PkInviteDialog.newInstance(liveId, user);
            inviteDialog.show(parentFragment.getChildFragmentManager(), PkInviteDialog.class.getName());
        }
    }

    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scrolling hides the keyboard. Through the keyboard listener, that switches the view back
        // to the recommend list.
        if (keyboardVisible) {
            KeyboardUtil.hideKeyboard(getContext(), mKeywordEdt);
        }
    }

    private void loadPage(boolean showRefreshing) {
        // offset and pageSize are read at call time, so callers set them before calling.
        LiveData<ApiResponse<List<PkGrade>>> liveData = viewModel.fetchPkGrades2(liveId, offset, pageSize);
        // The flag is captured in the lambda, so the result handler knows whether this was the
        // first page or a later one.
        liveData.observe(this, result -> onRecommendChanged(showRefreshing, result));
    }

    private void onRecommendChanged(boolean showRefreshing, ApiResponse<List<PkGrade>> result) {
        applyRecommendResult(showRefreshing, result);

    }


    private void applyRecommendResult(boolean showRefreshing, ApiResponse<List<PkGrade>> result) {
        // The spinner is stopped whatever the result, for swipe, retry and load-more alike.
        mRefreshLayout.setRefreshing(false);
        if (result.isSuccess()) {
            List<PkGrade> data = result.getData();
            if (showRefreshing) { // 刷新
                if (data == null || data.isEmpty()) {
                    mPkTvRecommend.setVisibility(View.GONE);
                    inviteAdapter.setEmptyView(R.layout.no_anchors, mPkRvInvite);
                    inviteAdapter.setNewData(null);
                } else {
                    mPkTvRecommend.setVisibility(View.VISIBLE);
                    inviteAdapter.setNewData(data);
                    // When the first page doesn't fill the screen, load-more is turned off so it
                    // doesn't fire at once.
                    inviteAdapter.disableLoadMoreIfNotFullPage();
                }
            } else { // 加载更多
                if (data == null || data.isEmpty()) {  // 已经全部加载完毕
                    inviteAdapter.loadMoreEnd();
                } else {
                    inviteAdapter.addData(data);
                    inviteAdapter.loadMoreComplete();
                }
            }
        } else { // 请求数据失败
            if (showRefreshing) {
                inviteAdapter.setEmptyView(netErrorView);
                inviteAdapter.setNewData(null);
            } else {
                // The page counter is rolled back so a retry asks for the same offset. A failure
                // at pageIndex 2 returns it to 1, and the next loadNextPage asks for offset 60
                // again.
                pageIndex--;
                inviteAdapter.loadMoreFail();
            }
        }
    }

    /**
     * A tap on a row itself only dismisses the keyboard; inviting happens through the row's child
     * view.
     */
    private void onInviteItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (keyboardVisible) {
            KeyboardUtil.hideKeyboard(getContext(), mKeywordEdt);
        }
    }

    private void onInviteChildClick(BaseQuickAdapter adapter, View view, int position) {
        Fragment parentFragment = getParentFragment();
        // The hosting dialog is dismissed first; the invite dialog then opens on the grandparent.
        if (parentFragment instanceof AppCompatDialogFragment) {
            AppCompatDialogFragment dialogFragment = (AppCompatDialogFragment) parentFragment;
            dialogFragment.dismissAllowingStateLoss();
        }
        // Builds the invite target from the grade's user fields plus its audience count.
        PkGrade pkGrade = (PkGrade) adapter.getItem(position);
        UserBase userBase = pkGrade.getUser();
        PkUser pkUser = new PkUser();
        pkUser.setId(userBase.getUid());
        pkUser.setShortId(userBase.getShortId());
        pkUser.setUsername(userBase.getName());
        pkUser.setAvatar(userBase.getAvatar());
        pkUser.setAudience(pkGrade.getAudienceCount());
        pkUser.setCountry(userBase.getCountry());
        showInviteDialog(pkUser);
    }

    /**
     * EventBus delivers this on the main thread, so the keyboard can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideKeyboard(HideKeyboardEvent event) {
        KeyboardUtil.hideKeyboard(getContext(), mKeywordEdt);
    }


}
