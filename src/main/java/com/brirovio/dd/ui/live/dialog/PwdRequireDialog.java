/*
 * Fragment shown before entering a password-protected live room. initData reads the room id and
 * anchor from arguments and gets activity-scoped view models, and initViews fills in the anchor's
 * cover, avatar, name and follow button. Typing updates the PwdEditText display and enables OK at
 * exactly six characters. OK sends the password, and on success a LiveSecretState carrying the
 * first pull URL is posted to the shared LiveViewModel. Follow state is kept in step through
 * FollowEvent on EventBus.
 */
package com.brirovio.dd.ui.live.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.LiveSecretState;
import com.brirovio.dd.event.FollowEvent;
import com.brirovio.dd.event.RefreshEvent;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.widget.PwdEditText;
import com.brirovio.app.util.KeyboardUtil;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PwdRequireDialog extends BaseFragment {


    /**
     * Room to enter, from the "live_id" argument; 0 if arguments are missing.
     */
    private long liveId;
    private LiveViewModel liveViewModel;
    // true while no password request is pending; blocks duplicate submissions
    private boolean canSubmit = true;
    /**
     * Latest text from onPwdChanged; null until the first text change.
     */
    private String password;
    private Unbinder unbinder;
    @BindView(R.id.live_pwd_tv_ok)
    AppCompatTextView mOKTv;
    @BindView(R.id.tv_name)
    AppCompatTextView mNameTv;
    @BindView(R.id.bg_iv)
    AppCompatImageView mBgIv;
    @BindView(R.id.iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.iv_follow)
    AppCompatImageView mFollowIv;

    @BindView(R.id.live_pwd_pet)
    PwdEditText mPet;

    @BindView(R.id.live_pwd_edt_pwd)
    EditText mPwdEdt;
    private RelationViewModel relationViewModel;
    /**
     * Read in initData and dereferenced in initViews and onclick, so newInstance must receive a
     * non-null anchor with user, live and relation data.
     */
    private Anchor anchor;

    /**
     * The keys here must match those read in initData.
     */
    public static PwdRequireDialog newInstance(long liveId, Anchor anchor) {
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        bundle.putParcelable("anchor", anchor);
        PwdRequireDialog dialog = new PwdRequireDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Hands the entry result to whoever observes LiveViewModel, tagged as a passphrase room; only
     * called with success true in this class.
     */
    private void submitSecret(boolean success, String url) {
        liveViewModel.postSecretState(new LiveSecretState(success, url, LiveRoomType.PASSPHRASE));
    }

    /**
     * canSubmit is reset in onEnterResult on both success and failure, so a wrong password can be
     * retried.
     */
    private void submitPassword() {
        if (!canSubmit) {
            return;
        }
        canSubmit = false;
        liveViewModel
                .entryPwdLive2(liveId, password).observe(this, this::onEnterResult);

    }

    /**
     * Sends follow for the anchor's uid; onFollowResult handles the reply.
     */
    private void followAnchor() {
        relationViewModel
                .followUser(true,
                        anchor.getUserBase().getUid())
                .observe(this, this::onFollowResult);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_pwd;
    }

    @Nullable
    private String extractPullUrl(ApiResponse<LiveEntryData> rep) {
        List<String> urls = rep.getData().getLiveFull().getLive().getPullUrls();
        if (urls == null || urls.isEmpty()) {
            return null;
        }
        return urls.get(0);
    }

    /**
     * The toast shows on both success and failure; on success the follow button is hidden and
     * FollowEvent(true) is posted, which followEvent here also receives, keeping the button
     * hidden.
     */
    private void onFollowResult(ApiResponse rep) {
        if (rep.isSuccess()) {
            mFollowIv.setVisibility(View.INVISIBLE);
            EventBus.getDefault().post(new FollowEvent(true));
        }

        ToastUtils.showShortText(rep.getLocalizedMessage());
    }

    private void onEnterResult(ApiResponse rep) {
        // Reset before checking the result so the OK button works again whatever the outcome.
        canSubmit = true;
        if (rep.isSuccess()) {
            KeyboardUtil.hideKeyboard(getContext(), mPwdEdt);
            submitSecret(true, extractPullUrl(rep));
            AnalyticsTracker.getInstance().logFirebaseEvent(EventType.CODEROOM_ENTER);
        } else {
            // F_RESTARTED also posts RefreshEvent before the usual toast and shake.
            if (rep.getCode() == ResultCode.F_RESTARTED) {
                EventBus.getDefault().post(new RefreshEvent());
            }
            ToastUtils.showShortText(rep.getLocalizedMessage());
            mPet.shake();
        }
    }

    /**
     * Delivered on the main thread, queued in post order, so it can touch mFollowIv directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void followEvent(FollowEvent event) {
        mFollowIv.setVisibility(event.isFollow() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            liveId = args.getLong("live_id");
            anchor = args.getParcelable("anchor");
        }
        // Activity scope lets the activity observe the LiveSecretState this fragment posts.
        liveViewModel = ViewModelProviders.of(getActivity()).get(LiveViewModel.class);
        relationViewModel = ViewModelProviders.of(getActivity()).get(RelationViewModel.class);

    }

    @Override
    protected void initViews(View mContentView) {
        unbinder = ButterKnife.bind(this, mContentView);
        GlideImageUtils.loadWithTransformAndSize(getContext(), anchor.getLive().getCover(), 15, 8, 0, 0, mBgIv);
        GlideImageUtils.loadWithPlaceholders(getContext(), anchor.getUserBase().getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mAvatarIv);
        mNameTv.setText(anchor.getUserBase().getName());
        boolean follow = anchor.getRelation().follow();
        mFollowIv.setVisibility(follow ? View.INVISIBLE : View.VISIBLE);
        // Links the password display to the EditText whose text it mirrors.
        mPet.setEditText(mPwdEdt);
    }

    /**
     * Clicks and text changes are wired by ButterKnife.bind in initViews, so nothing is registered
     * here.
     */
    @Override
    protected void initListeners() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }

    }

    @OnTextChanged(R.id.live_pwd_edt_pwd)
    void onPwdChanged(CharSequence c, int i, int i1, int i2) {
        password = c.toString();
        // Example: "12345" leaves OK disabled; "123456" enables it; a seventh character disables
        // it again.
        mOKTv.setEnabled(c.length() == 6);
        mPet.setPassword(c.toString());
    }

    @OnClick({R.id.live_pwd_tv_ok, R.id.iv_avatar, R.id.iv_follow, R.id.live_pwd_tv_exit})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.live_pwd_tv_exit:
                // Exit finishes the whole host activity, not only this fragment.
                requireActivity().finish();
                break;
            case R.id.live_pwd_tv_ok:
                submitPassword();
                break;

            case R.id.iv_avatar:
                startActivity(UserInfoActivity.createIntent(getContext(), anchor.getUserBase().getUid()));
                break;
            case R.id.iv_follow:
                followAnchor();

                break;
        }
    }
}
