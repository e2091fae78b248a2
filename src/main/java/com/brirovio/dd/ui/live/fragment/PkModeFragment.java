/*
 * Shows the PK mode page: two header rows open a match dialog, and two lists (online friends and
 * nearby anchors) are filled from one recommend request. lazyLoadData and pull-to-refresh both go
 * through onRecommendLoaded. Tapping an entry or a match row first dismisses the parent dialog. A
 * new dialog, either invite or match, then opens on the grandparent fragment's child manager, so
 * it outlives the dismissed parent.
 */
package com.brirovio.dd.ui.live.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.PkRecommend;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.live.adapter.PkAdapter;
import com.brirovio.dd.ui.live.dialog.PkInviteDialog;
import com.brirovio.dd.ui.live.dialog.PkMatchDialog;
import com.brirovio.dd.vm.PkViewModel;

import java.util.List;

public class PkModeFragment extends LazyFragment {
    private Unbinder unbinder;
    private long liveId;
    private PkViewModel viewModel;

    @BindView(R.id.pk_ll_head)
    LinearLayoutCompat mPkLlHead;
    @BindView(R.id.pk_ll_random)
    LinearLayoutCompat mPkLlRandom;

    @BindView(R.id.pk_ll_container)
    LinearLayoutCompat mPkLlContainer;

    @BindView(R.id.pk_rv_friends)
    RecyclerView mPkRvFriends;
    @BindView(R.id.pk_rv_recommend)
    RecyclerView mPkRvRecommend;

    @BindView(R.id.pk_tv_friends)
    AppCompatTextView mPkTvFriends;
    @BindView(R.id.pk_tv_recommend)
    AppCompatTextView mPkTvRecommend;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private PkAdapter friendsAdapter;
    /**
     * Despite its name, this adapter backs the recommend list (mPkRvRecommend) and shows the
     * response's nearby entries.
     */
    private PkAdapter nearbyAdapter;

    public static PkModeFragment newInstance(long liveId) {
        PkModeFragment fragment = new PkModeFragment();
        Bundle args = new Bundle();
        args.putLong("lid", liveId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pk_mode_layout;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // getArguments() is assumed non-null, which holds when the fragment is built through
        // newInstance.
        liveId = getArguments().getLong("lid");
        friendsAdapter = new PkAdapter(true);
        friendsAdapter.setOnItemChildClickListener(this::onInviteChildClick);
        nearbyAdapter = new PkAdapter(false);
        nearbyAdapter.setOnItemChildClickListener(this::onInviteChildClick);
        viewModel = ViewModelProviders.of(this).get(PkViewModel.class);

    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        // Both lists have nested scrolling turned off, so they don't take part in the enclosing
        // layout's nested scrolling.
        mPkRvFriends.setNestedScrollingEnabled(false);
        mPkRvFriends.setLayoutManager(new LinearLayoutManager(getContext()));
        friendsAdapter.bindToRecyclerView(mPkRvFriends);
        mPkRvRecommend.setNestedScrollingEnabled(false);
        mPkRvRecommend.setLayoutManager(new LinearLayoutManager(getContext()));
        nearbyAdapter.bindToRecyclerView(mPkRvRecommend);
        // A swipe refresh reruns the same request as the first load.
        mRefreshLayout.setOnRefreshListener(this::reload);
    }

    @Override
    protected void lazyLoadData() {
        // Each call observes a freshly returned LiveData, with this fragment as the lifecycle
        // owner.
        viewModel.fetchPkRecommendList2().observe(this, this::onRecommendLoaded);
    }

    @OnClick({R.id.pk_ll_head, R.id.pk_ll_random})
    public void onClick(View view) {
        // The hosting dialog is dismissed before the match dialog is shown.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof AppCompatDialogFragment) {
            AppCompatDialogFragment dialogFragment = (AppCompatDialogFragment) parentFragment;
            dialogFragment.dismissAllowingStateLoss();
        }
        switch (view.getId()) {
            // The random row opens the match dialog with headMatch false; the head row passes
            // true.
            case R.id.pk_ll_random:
                showMatchDialog(false);
                break;
            case R.id.pk_ll_head:
                showMatchDialog(true);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void reload() {
        lazyLoadData();
    }

    private void onRecommendLoaded(ApiResponse<PkRecommend> apiResponse) {
        // The spinner stops on success and failure alike. A failed response changes nothing else,
        // so the old lists stay.
        mRefreshLayout.setRefreshing(false);
        if (apiResponse.isSuccess()) {
            PkRecommend pkRecommend = apiResponse.getData();
            // getData() is assumed non-null on success.
            List<PkGrade> friends = pkRecommend.getFriends();
            if (friends == null || friends.isEmpty()) {
                friendsAdapter.setEmptyView(R.layout.no_friend_online, mPkRvFriends);
                // The trailing space in "0 " matches the format showFriendCount expects, where the
                // last character is left out of the highlight.
                showFriendCount("0 ");
            } else {
                showFriendCount(friends.size() + " ");
            }
            // setNewData runs even when the list is null or empty, so stale entries are cleared
            // and the empty view shows.
            friendsAdapter.setNewData(friends);

            List<PkGrade> nearby = pkRecommend.getNearby();
            if (nearby == null || nearby.isEmpty()) {
                nearbyAdapter.setEmptyView(R.layout.no_anchors, mPkRvRecommend);
            }
            nearbyAdapter.setNewData(nearby);
        }
    }

    private void showFriendCount(String count) {
        String textTemplate = getResources().getString(R.string.s_online_friend);
        // The count is formatted into the string template. The highlight spans from index 0 to
        // count.length() - 1, so for "12 " it covers two characters; it falls on the digits only
        // when the template starts with the count.
        SpannableString spannableString = new SpannableString(String.format(textTemplate, count));
        // highlight the number, leaving out its trailing space
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4E83")), 0, count.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mPkTvFriends.setText(spannableString);
    }

    private void onInviteChildClick(BaseQuickAdapter<PkGrade, BaseViewHolder> adapter, View view, int position) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof AppCompatDialogFragment) {
            AppCompatDialogFragment dialogFragment = (AppCompatDialogFragment) parentFragment;
            dialogFragment.dismissAllowingStateLoss();
        }
        // The typed adapter returns a PkGrade directly; it is turned into the PkUser the invite
        // dialog takes.
        PkGrade pkGrade = adapter.getItem(position);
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

    private void showInviteDialog(PkUser user) {
        // The invite dialog goes on the grandparent's child manager because the direct parent has
        // just been dismissed. getParentFragment() is assumed non-null here.
        Fragment parentFragment = getParentFragment().getParentFragment();
        if (parentFragment != null) {
            PkInviteDialog dialog = PkInviteDialog.newInstance(liveId, user);
            dialog.show(parentFragment.getChildFragmentManager(), PkInviteDialog.class.getName());
        }
    }

    private void showMatchDialog(boolean headMatch) {
        // Unlike showInviteDialog, this checks both ancestor levels for null and quietly shows
        // nothing if either is missing.
        Fragment parent = this.getParentFragment();
        if (parent != null) {
            Fragment grandparent = parent.getParentFragment();
            if (grandparent != null) {
                PkMatchDialog dialog = PkMatchDialog.newInstance(liveId, false, headMatch);
                dialog.show(grandparent.getChildFragmentManager(), PkMatchDialog.class.getName());
            }

        }
    }

}
