/*
 * Shows the end-of-live screen for a viewer. It takes the finished broadcast's LiveComplete from
 * the fragment arguments and fills in the cover, avatar, name and short id. It builds one
 * ShareInfo for the three share buttons, asks for the user's info to decide whether the chat
 * button appears, and loads recommended hosts into a three-column grid. The follow button takes
 * its state from the hosting LivePlayActivity's current anchor. initData must run before initViews
 * and initListeners, because those read liveComplete and the adapter. The views bound in initViews
 * are then used by initListeners, the LiveData callbacks and the single onClick switch.
 */
package com.brirovio.dd.ui.live.fragment.livefinish;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.app.util.ShareHelper;
import com.brirovio.app.util.StatusBarUtil;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.event.FollowEvent;
import com.brirovio.dd.data.im.payload.live.LiveComplete;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.ShareInfo;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.adapter.LiveFinishRecommendHostAdapter;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.msg.activity.ChatActivity;
import com.brirovio.dd.vm.AnchorViewModel;
import com.brirovio.dd.vm.RelationViewModel;
import com.brirovio.dd.vm.UserViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserLiveFinishFragment extends BaseFragment {
    @BindView(R.id.rv_container)
    LinearLayoutCompat mRvContainer;
    @BindView(R.id.view_status_bar)
    View mStatusBarView;
    @BindView(R.id.live_finish_iv_cover)
    AppCompatImageView mCoverIv;
    @BindView(R.id.live_finish_iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.live_finish_iv_facebook)
    AppCompatImageView mFacebookIv;
    @BindView(R.id.live_finish_tv_follow)
    AppCompatImageView mFollowStateTv;
    @BindView(R.id.live_finish_tv_name)
    AppCompatTextView mNameTv;
    @BindView(R.id.live_finish_tv_id)
    AppCompatTextView mIdTv;
    @BindView(R.id.live_finish_rv_recommend)
    RecyclerView mRecRv;
    @BindView(R.id.fl_chat)
    FrameLayout mFlChat;
    private Unbinder unbinder;
    private Context context;
    private ShareInfo shareInfo;
    private LiveComplete liveComplete;
    private RelationViewModel relationViewModel;
    private AnchorViewModel anchorViewModel;
    private LiveFinishRecommendHostAdapter recommendAdapter;
    private UserViewModel userViewModel;

    /**
     * The key "live_complete" must match the one initData reads back, so a fragment built any
     * other way has no LiveComplete and initData fails on it.
     */
    public static UserLiveFinishFragment newInstance(LiveComplete liveComplete) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("live_complete", liveComplete);

        UserLiveFinishFragment fragment = new UserLiveFinishFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_live_finish;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();
        Bundle argument = getArguments();
        // This is null unless the fragment was made through newInstance, and the next lines
        // dereference it without a check.
        liveComplete = argument.getParcelable("live_complete");
        // The share payload is built once here and reused unchanged by every share button in
        // onClick. It points at the finished live's user and cover.
        shareInfo = new ShareInfo();
        shareInfo.content = buildShareTitle(liveComplete.getUser());
        shareInfo.isLive = true;
        shareInfo.imageUrl = liveComplete.getCover();
        shareInfo.uid = liveComplete.getUser().getShortId();
        // Each ViewModel is scoped to this fragment, so its LiveData survives only as long as the
        // fragment does.
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        recommendAdapter = new LiveFinishRecommendHostAdapter();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void initViews(View contentView) {
        unbinder = ButterKnife.bind(this, contentView);
        StatusBarUtil.fitStatusBarHeight(mStatusBarView);
        mRecRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The adapter was created in initData, which is why that method has to run before this
        // one.
        recommendAdapter.bindToRecyclerView(mRecRv);
        // A tap on a recommended host goes to onRecommendClick, which opens either the live room
        // or the profile.
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> onRecommendClick(adapter, view, position));
    }

    @Override
    protected void initListeners() {
        GlideImageUtils.loadWithTransformAndSize(context, liveComplete.getCover(), 15, 8, 0, 0, mCoverIv);
        LiveUser liveUser = liveComplete.getUser();
        String avatar = liveUser.getAvatar();
        GlideImageUtils.loadWithPlaceholders(context, avatar, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mAvatarIv);
        // Html.fromHtml renders any markup or entities in the name rather than showing them
        // literally.
        mNameTv.setText(Html.fromHtml(liveUser.getName()));
        // R.string.uid is a format string that takes the short id as its only argument.
        mIdTv.setText(String.format(getString(R.string.uid), liveUser.getShortId()));
        // The observer is tied to the fragment lifecycle. Its result decides the chat button's
        // visibility in updateChatButton.
        userViewModel.getUserInfo(liveUser.getUid()).observe(this, userInfoResponse -> updateChatButton(userInfoResponse));
        loadRecommend();
        // The fragment has to be hosted by LivePlayActivity, or this cast throws.
        LivePlayActivity liveActivity = (LivePlayActivity) getActivity();
        Anchor currentAnchor = liveActivity.getCurrentAnchor();
        // With no anchor or no relation, the follow button keeps its layout-defined visibility.
        // The recommendations were requested above, so they still load.
        if (currentAnchor == null || currentAnchor.getRelation() == null) {
            return;
        }
        boolean follow = currentAnchor.getRelation().follow();
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift once
        // the user is followed.
        if (follow) {
            mFollowStateTv.setVisibility(View.INVISIBLE);
        } else {
            mFollowStateTv.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @OnClick
    void onClick(View view) {
        // Every id here has a click listener attached in UserLiveFinishFragment_ViewBinding, and
        // all of them forward to this method.
        switch (view.getId()) {
            case R.id.live_finish_iv_quit:
                getActivity().finish();
                break;
            case R.id.live_finish_iv_facebook:
                ShareHelper.shareToFacebook(getActivity(), shareInfo);
                break;
            case R.id.live_finish_iv_twitter:
                ShareHelper.shareToTwitter(getActivity(), shareInfo);
                break;
            case R.id.live_finish_iv_instagram:
                ShareHelper.shareToInstagram(getActivity(), shareInfo);
                break;
            case R.id.live_finish_tv_follow:
                // This follows the finished live's user, not the activity's current anchor that
                // was used to set the initial button state.
                followUser(liveComplete.getUser().getUid());
                break;
            case R.id.fl_anchor_info:
                startActivity(UserInfoActivity.createIntent(getContext(), liveComplete.getUser().getUid()));
                break;
            case R.id.fl_chat:
                openChat();
                break;
        }
    }

    /**
     * On failure a toast shows the error. On success with null data the chat button is left as the
     * layout set it.
     */
    private void updateChatButton(ApiResponse<UserInfo> resUserInfo) {
        if (resUserInfo.isSuccess()) {
            UserInfo userInfo = resUserInfo.getData();
            if (userInfo != null) {
                boolean canChat = userInfo.isCanChat();
                mFlChat.setVisibility(canChat ? View.VISIBLE : View.GONE);
            }
        } else {
            ToastUtils.showShortText(resUserInfo.getLocalizedMessage());
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void openChat() {
        // This copies the live user's uid, name, avatar, gender and labels into a ChatUser, which
        // ChatActivity then receives through its intent.
        LiveUser liveUser = liveComplete.getUser();
        ChatUser chatUser = new ChatUser();
        chatUser.setId(liveUser.getUid());
        chatUser.setName(liveUser.getName());
        chatUser.setAvatar(liveUser.getAvatar());
        chatUser.setGender(liveUser.getGender());
        chatUser.setLabels(liveUser.getLabels());
        this.startActivity(ChatActivity.createIntent(getContext(), chatUser, false));
    }

    private void followUser(long uid) {
        // The button stays disabled until handleFollowResult re-enables it, so repeat taps cannot
        // queue more follow requests while one is pending.
        mFollowStateTv.setEnabled(false);
        relationViewModel
                .followUser(true, uid)
                .observe(this, relationResource -> handleFollowResult(relationResource));
    }

    /**
     * 刷新推荐主播数据
     */
    private void loadRecommend() {
        // The request is keyed by the finished live's user uid and passes 0 and 4. The result goes
        // to handleRecommendResult.
        anchorViewModel
                .fetchRecommendHosts(liveComplete.getUser().getUid(), 0, 4)
                .observe(this, resource -> handleRecommendResult(resource));
    }

    /**
     * This is called from initData, so getString needs the fragment to be attached by then. The
     * format takes the name first, then the short id.
     */
    private String buildShareTitle(LiveUser liveUser) {
        return String.format(getString(R.string.share_title), liveUser.getName(), liveUser.getShortId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard covers the case where initViews never ran and unbinder was never set.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The button is re-enabled and the server's message is toasted whether the call succeeded or
     * not. Only success hides the button and posts FollowEvent(true) on the default EventBus.
     */
    private void handleFollowResult(ApiResponse response) {
        if (response.isSuccess()) {
            mFollowStateTv.setVisibility(View.INVISIBLE);
            EventBus.getDefault().post(new FollowEvent(true));
        }
        mFollowStateTv.setEnabled(true);
        ToastUtils.showShortText(response.getLocalizedMessage());
    }

    private void handleRecommendResult(ApiResponse resource) {
        if (resource.isSuccess()) {
            // The cast is unchecked because the response type is raw. It relies on
            // fetchRecommendHosts delivering a list of Anchor.
            List<Anchor> anchors = (List<Anchor>) resource.getData();
            // A null or empty list hides the whole section. setNewData still receives that list,
            // so any old items are replaced.
            if (anchors == null || anchors.size() == 0) {
                mRvContainer.setVisibility(View.GONE);
            } else {
                mRvContainer.setVisibility(View.VISIBLE);
            }
            recommendAdapter.setNewData(anchors);
        } else {
            mRvContainer.setVisibility(View.GONE);
            ToastUtils.showShortText(resource.getLocalizedMessage());
        }
    }

    private void onRecommendClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can return null for a position outside the data, and the guard stops the lookup
        // below from failing.
        Anchor anchor = recommendAdapter.getItem(position);
        if (anchor == null) {
            return;
        }
        long uid = anchor.getUserBase().getUid();
        // An anchor that is currently live opens its room. Any other anchor opens its profile page
        // by uid.
        if (anchor.getLive() != null) {
            this.startActivity(LivePlayActivity.createIntentHidePre(getContext(), anchor, 26, true));
        } else {
            this.startActivity(UserInfoActivity.createIntent(this.getContext(), uid));
        }
    }
}
