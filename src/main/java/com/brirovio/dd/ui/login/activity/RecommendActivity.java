/*
 * Shows recommended hosts in a three-column grid, with every entry preselected. Follow sends the
 * selected user ids and then opens MainActivity; Skip opens it directly. Both buttons stay
 * disabled until the list loads successfully. Back presses are ignored, so those two buttons are
 * the only way out. The Checkin from the intent is passed through unchanged to MainActivity.
 */
package com.brirovio.dd.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Checkin;
import com.brirovio.dd.data.model.RecommendAnchor;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.login.adapter.HostRecommendAdapter;
import com.brirovio.dd.ui.widget.GridItemDecoration2;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.AnchorViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.List;

public class RecommendActivity extends BaseActivity {

    @BindView(R.id.tv_rec_skip)
    AppCompatTextView tvRecSkip;
    @BindView(R.id.rv_rec_host)
    RecyclerView rvRecHost;
    @BindView(R.id.tv_rec_follow)
    AppCompatTextView tvRecFollow;
    @BindView(R.id.view_state_bar)
    View viewStateBar;

    private Unbinder unbinder;
    private HostRecommendAdapter adapter;
    private Checkin checkin;
    private AnchorViewModel anchorViewModel;
    private RelationViewModel relationViewModel;

    /**
     * Marks every host as selected so the default action follows all of them. On failure it shows
     * a toast and keeps Skip disabled; Follow stays disabled from initListeners.
     */
    private void handleRecommendList(ApiResponse<List<RecommendAnchor>> resp) {
        if (resp.isSuccess()) {
            // Assumes a successful response carries a non-null list.
            for (int i = 0; i < resp.getData().size(); i++) {
                resp.getData().get(i).setSelect(true);
            }
            adapter.setNewData(resp.getData());
            tvRecSkip.setEnabled(true);
            tvRecFollow.setEnabled(true);
        } else {
            ToastUtils.showShortText(resp.getLocalizedMessage());
            tvRecSkip.setEnabled(false);
        }
    }

    public static Intent createIntent(Context context, Checkin checkin) {
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.putExtra("checkin", checkin);
        // CLEAR_TASK with NEW_TASK starts a fresh task and removes the earlier activities, so the
        // login screens cannot be reached again with back.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * With nothing selected it goes straight to MainActivity and makes no request.
     */
    private void followRecommended() {
        List<Long> users = adapter.getSelectedUserIds();
        if (users.isEmpty()) {
            goToMain();
        } else {
            showLoading();
            relationViewModel.followNewRecommendHosts(users, true)
                    .observe(this, resp -> handleFollowResult(resp));
        }
    }

    private void loadRecommendAnchors() {
        anchorViewModel.getRecommendAnchors(0, 9)
                .observe(this, resp -> handleRecommendList(resp));
    }

    private void goToMain() {
        startActivity(MainActivity.createIntent(this, checkin));
        finish();
    }

    /**
     * On success it shows the server message and leaves. On failure the screen stays so the user
     * can retry or skip.
     */
    private void handleFollowResult(ApiResponse<Object> resp) {
        if (resp.isSuccess()) {
            dismissLoading();
            ToastUtils.showShortText(resp.getLocalizedMessage());
            goToMain();
        } else {
            hideLoadingWithText(resp.getLocalizedMessage(), false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void loadData() {
        loadRecommendAnchors();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        checkin = getIntent().getParcelableExtra("checkin");
        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    @Override
    protected void initListeners() {
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setStatusBarPadding(this, viewStateBar);
        // Disabled here and enabled only by a successful handleRecommendList.
        tvRecSkip.setEnabled(false);
        tvRecFollow.setEnabled(false);
        // The decoration's span of 3 matches the GridLayoutManager below and spaces items 16 dp
        // apart.
        GridItemDecoration2 decoration = new GridItemDecoration2(DimenUtils.dp2px(16), 3, true);
        rvRecHost.setLayoutManager(new GridLayoutManager(this, 3));
        rvRecHost.addItemDecoration(decoration);
        adapter = new HostRecommendAdapter();
        // The adapter is attached after the layout manager and decoration are set on the list.
        adapter.bindToRecyclerView(rvRecHost);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * The empty body swallows back presses.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Reached through the binding class for the Skip and Follow views only.
     */
    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_rec_skip:
                goToMain();
                break;
            case R.id.tv_rec_follow:
                followRecommended();
                break;
        }
    }
}
