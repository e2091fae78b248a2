/*
 * Shows a host's end-of-live summary: the cover, duration, audience, new fans and diamonds from
 * the LiveComplete argument, plus the session's top contributor fetched through GiftViewModel.
 * initData reads the arguments that newInstance wrote and builds the share payload and view
 * models. initViews binds the views. initListeners fills the views and so needs both earlier steps
 * to have run. The fragment watches EventBus for follow changes, lets the host follow the top
 * contributor, share to social apps or open the full contributor list, and can finish the activity
 * or finish it and post a LiveAgainEvent.
 */
package com.brirovio.dd.ui.live.fragment.livefinish;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.data.im.payload.live.LiveComplete;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.model.LiveFinishUser;
import com.brirovio.dd.data.model.ShareInfo;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.event.FollowEvent;
import com.brirovio.dd.event.LiveAgainEvent;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.dialog.CurrentSessionContributorsDialog;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.app.util.ShareHelper;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.TextFormatUtils;
import com.brirovio.app.util.TimeUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HostLiveFinishFragment extends BaseFragment {

    @BindView(R.id.live_finish_iv_cover)
    AppCompatImageView mCoverIv;

    @BindView(R.id.live_finish_tv_duration)
    AppCompatTextView mDurationTv;

    @BindView(R.id.live_finish_tv_audience)
    AppCompatTextView mAudienceTv;

    @BindView(R.id.live_finish_tv_profit)
    AppCompatTextView mProfitTv;

    @BindView(R.id.live_finish_tv_new_fans)
    AppCompatTextView mNewFansTv;

    @BindView(R.id.live_finish_iv_facebook)
    AppCompatImageView mFacebookIv;

    @BindView(R.id.live_finish_iv_mvp_avatar)
    AppCompatImageView mMvpAvatarIv;

    @BindView(R.id.live_finish_tv_mvp_name)
    GradientTextView mMvpNameTv;

    @BindView(R.id.live_finish_tv_mvp_bean)
    AppCompatTextView mMvpBeanTv;

    @BindView(R.id.live_finish_tv_follow)
    AppCompatTextView mFollowTv;

    @BindView(R.id.view_status_bar)
    View mStatusBarView;

    @BindView(R.id.live_finish_rl_mvp_root)
    RelativeLayout mMvpRootRl;

    @BindView(R.id.tv_mvp_tips)
    AppCompatTextView mTvMvpTips;

    @BindView(R.id.tv_live_again)
    AppCompatTextView mTvLiveAgain;

    /**
     * Captured in initData and used for image loading and for building the profile intent.
     */
    private Context context;
    private Unbinder unbinder;
    /**
     * Required: initData and initListeners read it without a null check.
     */
    private LiveComplete liveComplete;

    private ShareInfo shareInfo;
    private RelationViewModel relationViewModel;
    private GiftViewModel giftViewModel;

    /**
     * Stays 0 until a non-mystery contributor loads. A value of 0 makes avatar taps do nothing.
     */
    private long mvpUid;
    private long liveId;
    /**
     * Passed on unchanged in the LiveAgainEvent.
     */
    private boolean is1v1;

    @Override
    protected void initData(@Nullable final Bundle savedInstanceState) {
        context = getContext();
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its views can exist.
        EventBus.getDefault().register(this);

        // The keys must match those written in newInstance, and the arguments bundle must be
        // present.
        liveComplete = getArguments().getParcelable("live_complete");
        liveId = getArguments().getLong("live_id");
        is1v1 = getArguments().getBoolean("IS_1V1");

        shareInfo = new ShareInfo();
        // buildShareTitle calls getString, which needs the fragment to be attached at this point.
        shareInfo.content = buildShareTitle(liveComplete.getUser());
        shareInfo.isLive = true;
        shareInfo.imageUrl = liveComplete.getCover();
        shareInfo.uid = liveComplete.getUser().getShortId();

        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    @Override
    protected void initViews(final View root) {
        unbinder = ButterKnife.bind(this, root);
        StatusBarUtils.setLightStatusBarOff(getContext(), mStatusBarView);
        // The follow view gets its listener here because the generated binding only finds it and
        // wires no click.
        mFollowTv.setOnClickListener(this::onFollowClick);
    }

    @Override
    protected void initListeners() {
        GlideImageUtils.loadWithTransformAndSize(context, liveComplete.getCover(), 15, 8, 0, 0, mCoverIv);
        mDurationTv.setText(formatDuration());
        // New fans get a "+" prefix before the compact count. Audience and diamonds get no prefix.
        mNewFansTv.setText("+" + TextFormatUtils.formatCompactNumber(liveComplete.getFollowCount()));
        mAudienceTv.setText(TextFormatUtils.formatCompactNumber(liveComplete.getAudienceCount()));
        mProfitTv.setText(TextFormatUtils.formatCompactNumber(liveComplete.getDiamondCount()));
        loadMvpUser();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the views are unbound stops a late FollowEvent from touching a
        // cleared field.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_host_live_finish;
    }

    @Subscribe
    public void notifyFollowState(FollowEvent event) {
        mFollowTv.setEnabled(!event.isFollow());
    }

    @OnClick({R.id.live_finish_iv_quit, R.id.live_finish_iv_mvp_avatar, R.id.live_finish_tv_exit,
            R.id.live_finish_iv_twitter, R.id.live_finish_iv_facebook, R.id.live_finish_iv_instagram,
            R.id.tv_live_again,R.id.tv_view_more})
    void onClick(final View view) {
        // Quit and exit share one branch. Live again asks the activity to finish and then posts
        // its event.
        switch (view.getId()) {
            case R.id.live_finish_iv_quit:
            case R.id.live_finish_tv_exit:
                getActivity().finish();
                break;
            case R.id.tv_view_more:
                CurrentSessionContributorsDialog.ContributorsDialogFactory.newInstance(liveId).showDialog(getChildFragmentManager());
                break;
            case R.id.tv_live_again:
                getActivity().finish();
                EventBus.getDefault().post(new LiveAgainEvent(is1v1));
                break;
            case R.id.live_finish_iv_mvp_avatar:
                // A 0 uid means no contributor has loaded yet or the MVP is a mystery user, so the
                // tap is ignored.
                if (mvpUid != 0) {
                    startActivity(UserInfoActivity.createIntent(context, mvpUid));
                }
                break;
            case R.id.live_finish_iv_twitter:
                ShareHelper.shareToTwitter(getActivity(), shareInfo);
                break;
            case R.id.live_finish_iv_facebook:
                ShareHelper.shareToFacebook(getActivity(), shareInfo);
                break;
            case R.id.live_finish_iv_instagram:
                ShareHelper.shareToInstagram(getActivity(), shareInfo);
                break;
        }
    }

    private void loadMvpUser() {
        // Observing with this fragment as lifecycle owner stops updates when the fragment is
        // destroyed. Only the first list entry is used, as the MVP.
        giftViewModel.getLiveFinishUsers(liveId, 0, 1).observe(this, response -> {
            bindMvpInfo(response);
        });
    }

    private void bindMvpInfo(ApiResponse<List<LiveFinishUser>> response) {
        // A failed response changes nothing, so the views stay as the layout set them.
        if (response.isSuccess()) {
            List<LiveFinishUser> finishUserList = response.getData();
            if (!finishUserList.isEmpty()) {
                LiveFinishUser user = finishUserList.get(0);
                // Mystery users get a fixed avatar and name with a bold gradient. The follow
                // button is hidden for them.
                if (user.getUserBase().isMystery()) {
                    mFollowTv.setVisibility(View.GONE);
                    mMvpAvatarIv.setImageResource(R.drawable.ic_mystery_avatar);
                    mMvpNameTv.setBold(true);
                    mMvpNameTv.enableGradient();
                    mMvpNameTv.setText(R.string.mystery_man);
                    // Concatenating with an empty string passes text, because setText(int) would
                    // treat the count as a string resource id. For example, a count of 350 is
                    // shown as "350".
                    mMvpBeanTv.setText(user.getCount() + "");
                } else {
                    GlideImageUtils.loadWithPlaceholders(context,
                            user.getUserBase().getAvatar(),
                            R.drawable.ic_placeholder_avatar,
                            R.drawable.ic_placeholder_avatar,
                            mMvpAvatarIv);
                    mMvpNameTv.setBold(false);
                    mMvpNameTv.disableGradient();
                    mMvpNameTv.setText(user.getUserBase().getName());
                    mMvpBeanTv.setText(user.getCount() + "");
                    // For a normal user the follow button appears only when the host does not
                    // already follow them.
                    mFollowTv.setVisibility(user.getRelation().follow() ? View.GONE : View.VISIBLE);
                }
                mMvpNameTv.setVisibility(View.VISIBLE);
                mMvpBeanTv.setVisibility(View.VISIBLE);
                mTvMvpTips.setVisibility(View.GONE);
                // Kept at 0 for a mystery user, so the avatar opens no profile.
                mvpUid = user.getUserBase().isMystery() ? 0 : user.getUserBase().getUid();
            } else {
                // An empty list hides the name and count and shows the tips text in their place.
                mMvpNameTv.setVisibility(View.GONE);
                mMvpBeanTv.setVisibility(View.GONE);
                mTvMvpTips.setVisibility(View.VISIBLE);
            }
        }
    }

    private void followUser(long uid) {
        // The button is disabled before the request so that repeat taps cannot send a second
        // follow while one is pending.
        mFollowTv.setEnabled(false);
        relationViewModel.followUser(true, uid)
                .observe(this, response -> {
                    onFollowResult(response);
                });
    }

    private void onFollowResult(ApiResponse apiResponse) {
        if (apiResponse.isSuccess()) {
            mFollowTv.setEnabled(false);
        } else {
            // Re-enabled only on failure, so the host can retry.
            mFollowTv.setEnabled(true);
        }
        // The message toast shows on success and on failure alike.
        ToastUtils.showShortText(apiResponse.getLocalizedMessage());
    }

    private void onFollowClick(final View view) {
        followUser(mvpUid);
    }

    private String formatDuration() {
        // The duration is stop time minus start time, in whatever unit LiveComplete uses,
        // formatted as a clock string.
        return TimeUtils.formatDayClock(liveComplete.getStopTime() - liveComplete.getStartTime());
    }

    private String buildShareTitle(final LiveUser user) {
        // The host name and short id fill the share_title format in that order.
        return String.format(getString(R.string.share_title), user.getName(), user.getShortId());
    }

    /**
     * Writes the three arguments that initData reads back. The key strings must stay the same in
     * both places.
     */
    public static HostLiveFinishFragment newInstance(final LiveComplete liveComplete, long liveId, boolean is1v1) {
        final Bundle args = new Bundle();
        args.putParcelable("live_complete", liveComplete);
        args.putLong("live_id", liveId);
        args.putBoolean("IS_1V1", is1v1);
        final HostLiveFinishFragment fragment = new HostLiveFinishFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
