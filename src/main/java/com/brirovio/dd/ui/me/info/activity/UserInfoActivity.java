/*
 * Shows one user's profile: a header with identity, counts, bio, photo banner and live badge,
 * above a four-column grid of gifts the user received, loaded in pages of 30. initViews reads the
 * target uid and an optional ChatUser from the intent and obtains the view models. initListeners
 * binds the views, registers for EventBus and builds the header, adapter and scroll fade, so it
 * must run before any response arrives, because every handler writes into headViewHolder. loadData
 * starts the user info request and the first gift page. The fetched UserInfo is cached in a field
 * that the binders, click handlers and event subscribers all read.
 */
package com.brirovio.dd.ui.me.info.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.event.FollowEvent;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.GiftReceive;
import com.brirovio.dd.data.model.Noble;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserDetail;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.ChatUserRepo;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.loader.SquareCornerImageLoader;
import com.brirovio.dd.storage.AppDirs;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.me.anchorlevel.activity.AnchorLevelActivity;
import com.brirovio.dd.ui.me.info.adapter.HeadViewHolder;
import com.brirovio.dd.ui.me.info.adapter.UserReceiveGiftAdapter;
import com.brirovio.dd.ui.msg.activity.ChatActivity;
import com.brirovio.dd.ui.msg.dialog.ChatMoreDialog;
import com.brirovio.dd.ui.photo.PhotoPreviewActivity;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.LiveDrawables;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.ClipboardUtil;
import com.brirovio.app.util.TextFormatUtils;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.RelationViewModel;
import com.brirovio.dd.vm.UserViewModel;
import com.ss.ugc.android.alpha_player.player.DefaultSystemPlayer;
import com.ss.ugc.android.alpha_player.controller.PlayerController;
import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.IMonitor;
import com.ss.ugc.android.alpha_player.model.ScaleType;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends BaseActivity implements IMonitor, IPlayerAction {

    /**
     * Builds the launch intent with only a uid; the "chat_user" extra is null, so initViews gets a
     * null ChatUser and updateChatUser does nothing.
     */
    public static Intent createIntent(Context context, long uid) {
        return createIntentWithUser(context, uid, null);
    }

    /**
     * When a ChatUser is passed, updateChatUser later refreshes its avatar, name and labels from
     * the fetched profile and stores it once.
     */
    public static Intent createIntentWithUser(Context context, long uid, ChatUser chatUser) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("chat_user", chatUser);
        return intent;
    }

    /**
     * Serves as both the page size and the offset step: loadMore turns pageIndex 2 into
     * requestOffset 60.
     */
    private static final int PAGE_SIZE = 30;

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.back_img)
    AppCompatImageView backImg;
    @BindView(R.id.more_img)
    AppCompatImageView moreImg;
    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.view_title_bg)
    View viewTitleBg;
    @BindView(R.id.tv_name_top)
    AppCompatTextView mTvNameTop;
    @BindView(R.id.follow_tv)
    TextView followTv;
    @BindView(R.id.chat_tv)
    TextView mChatTv;
    @BindView(R.id.btn_space)
    Space mBtnSpace;
    @BindView(R.id.bottom_operation_ll)
    LinearLayout bottomOperationLl;

    private Unbinder unbinder;
    private HeadViewHolder headViewHolder;

    /**
     * A running sum of the dy values from the scroll listener, not a position read back from the
     * RecyclerView.
     */
    int scrollY = 0;

    private UserViewModel userViewModel;
    private RelationViewModel relationViewModel;
    private GiftViewModel giftViewModel;
    private UserReceiveGiftAdapter giftAdapter;
    /**
     * Starts at 0, so the first page is requested from offset 0; loadMore recomputes it from
     * pageIndex each time.
     */
    private int requestOffset;
    private int pageIndex;
    private long targetUid;
    /**
     * Set only by updateSelfState, and only when a logged-in user exists; otherwise it stays false
     * and the screen acts as another user's profile.
     */
    private boolean isSelf;

    private LayoutInflater inflater;

    /**
     * Holds the avatar first and then the covers; bindPhotos builds it, the banner shows it, and
     * the banner click passes it to the preview screen.
     */
    private List<String> photoUrls;
    private UserInfo userInfo;

    private ChatUser chatUser;
    /**
     * Keeps the ChatUser from being saved again when user info is delivered a second time.
     */
    private boolean chatUserSaved;

    /**
     * Filled by bindUserInfo and read by the copy-uid handler; roomId below works the same way for
     * the room copy button.
     */
    private String uidText;

    private String roomId;

    /**
     * Kept in a field so onDestroy can remove the same listener it added.
     */
    private View.OnAttachStateChangeListener attachListener;

    /**
     * Used as the asset name, as the file name under the resource dir, and as the player data
     * source path.
     */
    private String effectFileName = "noble_personal_effect.mp4";
    private PlayerController playerController;

    /**
     * Copies an asset to savePath + saveName unless that file is already there, so a copy from an
     * earlier run is reused. The two parts are joined with no separator added: copyEffectFile
     * passes '/' + name, which supplies the slash.
     */
    private void copyAssetFile(String assetsFilePath, String savePath, String saveName) {
        try {
            File dir = new File(savePath);
            if (!dir.exists()) { //如果文件夹不存在，则创建新的文件夹
                dir.mkdirs();
            }
            File file = new File(savePath + saveName);
            if (file.exists()) { //如果文件存在，则直接返回
                return;
            }

            FileOutputStream fos = new FileOutputStream(savePath + saveName);
            InputStream inputStream = getAssets().open(assetsFilePath);

            //如果文件不存在，创建新的文件
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((byteCount = inputStream.read(buffer)) > 0) { //循环从输入流读取 buffer字节
                fos.write(buffer, 0, byteCount); //将读取的输入流写入到输出流
            }
            fos.flush();//刷新缓冲区
            inputStream.close();
            fos.close();
        } catch (Exception e) {
        }
    }


    private void showChatMoreDialog() {
        ChatMoreDialog dialog = ChatMoreDialog.newInstance(targetUid, false);
        dialog.show(getSupportFragmentManager(), "chatMoreDialog");
    }

    /**
     * On success, updates the cached relation and posts a FollowEvent; onFollowEvent receives it
     * while this screen is resumed and redraws the buttons. On failure only the server message is
     * shown.
     */
    private void handleFollowResult(ApiResponse<?> response, boolean followed) {
        if (response.isSuccess()) {
            if (!TextUtils.isEmpty(response.getLocalizedMessage())) {
                ToastUtils.showShortText(response.getLocalizedMessage());
            }
            if (userInfo != null && userInfo.getRelation() != null) {
                userInfo.getRelation().setFollow(followed);
            }
            EventBus.getDefault().post(new FollowEvent(followed));
        } else {
            ToastUtils.showShortText(response.getLocalizedMessage());
        }
    }

    /**
     * Runs after each successful user info load; a null user base here would throw before the
     * comparison.
     */
    private void checkNobleEffect() {
        String nobleLevel = userInfo.getUserBase().getNobleLevel();
        // Only noble8 plays the personal effect; a level that no Noble.Level names plays none.
        if (Noble.Level.noble8.name().equals(nobleLevel)) {
            initPlayer();
        }
    }

    /**
     * Each call observes a new LiveData, and the lambda captures firstPage so the result is routed
     * to the matching branch of handleGiftResult.
     */
    private void loadGifts(boolean firstPage) {
        giftViewModel.getReceivedGifts(targetUid, PAGE_SIZE, requestOffset).observe(this, response -> onGiftsLoaded(firstPage, response));
    }

    /**
     * Runs once per screen: the labels list holds the level icon and then the VIP level icon, and
     * the save runs on a worker thread.
     */
    private void updateChatUser(UserInfo userInfo) {
        if (chatUser != null && userInfo != null && !chatUserSaved) {
            chatUser.setAvatar(userInfo.getUserBase().getAvatar());
            chatUser.setName(userInfo.getUserBase().getName());
            List<String> labels = new ArrayList<>();
            labels.add(userInfo.getUserBase().getLevelIcon());
            labels.add(userInfo.getUserBase().getVipLevelIcon());
            chatUser.setLabels(labels);
            ChatUserRepo chatUserRepo = new ChatUserRepo();
            ThreadUtils.getInstance().execute(() -> saveChatUser(chatUserRepo));
        }
    }

    private void observeUserInfo() {
        userViewModel.getUserInfo(targetUid).observe(this, response -> handleUserInfo(response));
    }

    /**
     * First page: the "no gifts" text shows for a null or empty list, and load-more is turned off
     * when the page is short. Later pages append and complete, or end paging on an empty list. On
     * a failed later page pageIndex steps back, so the next loadMore asks for the same offset
     * again: a failed page at index 1 returns to 0, and the retry computes offset 30 again. A
     * failed first page only shows the toast.
     */
    private void handleGiftResult(ApiResponse<List<GiftReceive>> response, boolean firstPage) {
        if (response.isSuccess()) {
            List<GiftReceive> gifts = response.getData();
            if (firstPage) {
                headViewHolder.emptyGiftTv.setVisibility(gifts != null && gifts.size() > 0 ? View.GONE : View.VISIBLE);
                giftAdapter.setNewData(gifts);
                giftAdapter.disableLoadMoreIfNotFullPage();
            } else {
                if (gifts != null && !gifts.isEmpty()) {
                    giftAdapter.addData(gifts);
                    giftAdapter.loadMoreComplete();
                } else {
                    giftAdapter.loadMoreEnd();
                }
            }
        } else {
            ToastUtils.showShortText(response.getLocalizedMessage());
            if (!firstPage) {
                --pageIndex;
                giftAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Stores the fetched profile and redraws the header, follow buttons and chat user from it.
     * updateFollowButtons reads isSelf, which updateSelfState has already set during view setup.
     * The noble effect check comes last, after the header is bound.
     */
    private void handleUserInfo(ApiResponse<UserInfo> response) {
        if (response.isSuccess()) {
            userInfo = response.getData();
            UserDetail userDetail = userInfo.getUserDetail();
            headViewHolder.fansCountTv.setText(TextFormatUtils.formatCompactNumber(userInfo.getFansCount()));
            headViewHolder.followCountTv.setText(TextFormatUtils.formatCompactNumber(userInfo.getFollowCount()));
            bindUserBase();
            updateLiveState();
            bindBio(userDetail);
            bindPhotos(userDetail == null ? null : userDetail.getCovers(), userInfo.getUserBase().getAvatar());
            updateFollowButtons();
            updateChatUser(userInfo);

            checkNobleEffect();
        } else {
            ToastUtils.showShortText(response.getLocalizedMessage());
        }
    }

    /**
     * The header is inflated without a parent because the adapter hosts it as its header view.
     */
    private void initHeader() {
        View headView = inflater.inflate(R.layout.include_user_info_head, null);
        headView.addOnAttachStateChangeListener(
                attachListener = new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // Re-applies the live badge each time the header is attached again, such
                        // as when it scrolls back into view, but only after user info has loaded.
                        if (userInfo != null && !UserInfoActivity.this.isDestroyed()) {
                            updateLiveState();
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                }
        );

        headViewHolder = new HeadViewHolder(headView);
        headViewHolder.photoAlbum.setImageLoader(new SquareCornerImageLoader());
        // The counts and their labels open the list at position 1 for fans and at position 0 for
        // follows.
        headViewHolder.fansCountTv.setOnClickListener(v -> onFansCountClick(v));
        headViewHolder.followCountTv.setOnClickListener(v -> onFollowCountClick(v));
        headViewHolder.fansCountLabelTv.setOnClickListener(v -> onFansLabelClick(v));
        headViewHolder.followCountLabelTv.setOnClickListener(v -> onFollowLabelClick(v));
        headViewHolder.liveStateSiv.setOnClickListener(v -> onLiveStateClick(v));
        headViewHolder.mFlLevel.setOnClickListener(v -> onLevelClick(v));
        headViewHolder.copyIv.setOnClickListener(v -> onCopyUidClick(v));
        headViewHolder.mLiveRoomCopyIv.setOnClickListener(v -> onCopyRoomIdClick(v));
        headViewHolder.photoAlbum.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes photoUrls, so position 0 is always the avatar.
                startActivity(PhotoPreviewActivity.createIntent(UserInfoActivity.this, (ArrayList<String>) photoUrls, position));
            }
        });
    }

    /**
     * The player is created and attached to mAnimView on this thread before the copy's callback
     * calls playNobleEffect; endAction hides the view when playback ends.
     */
    private void initPlayer() {
        // The asset copy runs on a worker thread while the player is configured on this thread;
        // the effect plays once the copy is done, unless the screen has closed by then.
        ThreadUtils.getInstance().execute(() -> {
            copyEffectFile();
            runOnUiThread(() -> {
                if (!isDestroyed()) playNobleEffect();
            });
        });
        com.ss.ugc.android.alpha_player.model.Configuration configuration = new com.ss.ugc.android.alpha_player.model.Configuration(this, this);
        configuration.setAlphaVideoViewType(com.ss.ugc.android.alpha_player.model.AlphaVideoViewType.GL_TEXTURE_VIEW);
        playerController = PlayerController.Companion.get(configuration, new DefaultSystemPlayer());
        playerController.setMonitor(this);
        playerController.setPlayerAction(this);
        playerController.attachAlphaView(headViewHolder.mAnimView);
    }

    /**
     * The bottom bar shows only on another user's profile, when the user is not yet followed or
     * chat is allowed. For example, followed with no chat hides the bar; not followed with chat
     * shows both buttons with the spacer between them; followed with chat shows only the chat
     * button.
     */
    private void updateFollowButtons() {
        boolean followed = userInfo.getRelation() != null && userInfo.getRelation().follow();
        boolean canChat = userInfo.isCanChat();
        boolean toolsVisibility = !isSelf && (!followed || canChat);
        bottomOperationLl.setVisibility(toolsVisibility ? View.VISIBLE : View.GONE);
        followTv.setVisibility(followed ? View.GONE : View.VISIBLE);
        mChatTv.setVisibility(canChat ? View.VISIBLE : View.GONE);
        mBtnSpace.setVisibility(canChat && !followed ? View.VISIBLE : View.GONE);
    }

    /**
     * On the user's own profile the header is filled at once from the cached logged-in user, with
     * empty id type and style, level 0, no room and no title, so the level badge stays hidden
     * until the server profile arrives.
     */
    private void updateSelfState() {
        User me = UserManager.getInstance().getUser();
        if (me != null) {
            isSelf = me.getUid() == targetUid;
            moreImg.setImageResource(isSelf
                    ? R.drawable.ic_edit_sd
                    : R.drawable.ic_more_sd);
            if (isSelf) {
                bindUserInfo(me.getShortId(), "", "", me.getName(), me.getCountry(), me.getLabelList(), 0, "", "");
            }
        }
    }

    /**
     * Position 0 means follows and 1 means fans. On one's own profile both open ContactActivity,
     * passing the negated showFollowList flag. For other users fans never open, and follows open
     * only when showFollowList is set; otherwise a tip is shown.
     */
    private void openFollowList(int position) {
        if (userInfo == null) {
            return;
        }
        User me = UserManager.getInstance().getUser();
        if (targetUid == me.getUid()) {
            ContactActivity.start(this, targetUid, position, !userInfo.isShowFollowList());
        } else {
            if (position == 1) {
                return;
            }
            if (!userInfo.isShowFollowList()) {
                ToastUtils.showLongResId(R.string.view_locked_follow_tip);
                return;
            }
            FollowingActivity.Companion.start(this, targetUid);
        }
    }

    /**
     * Opens the live room only for another user, only while this device is not itself
     * broadcasting, and only when the loaded profile carries live data.
     */
    private void onLiveClicked() {
        User me = UserManager.getInstance().getUser();
        if (me.getUid() == targetUid) {
            return;
        }
        if (LivePushActivity.liveStarted) {
            return;
        }
        if (userInfo == null || userInfo.getLive() == null) {
            return;
        }
        PageRouter.openLive(this, this, targetUid);
    }

    private void onGiftsLoaded(boolean firstPage, ApiResponse<List<GiftReceive>> response) {
        handleGiftResult(response, firstPage);
    }

    private void onFollowResult(ApiResponse<?> response) {
        handleFollowResult(response, true);
    }

    private void onFansCountClick(View v) {
        openFollowList(1);
    }

    private void onFollowCountClick(View v) {
        openFollowList(0);
    }

    private void onFansLabelClick(View v) {
        openFollowList(1);
    }

    private void onFollowLabelClick(View v) {
        openFollowList(0);
    }

    private void onLiveStateClick(View v) {
        onLiveClicked();
    }

    private void onLevelClick(View v) {
        // Only the user's own level badge is clickable; on other profiles the tap does nothing.
        User me = UserManager.getInstance().getUser();
        if (targetUid == me.getUid()) {
            AnchorLevelActivity.Companion.start(this);
        }
    }

    private void onCopyUidClick(View v) {
        ClipboardUtil.copy(this, "uid", uidText);
        ToastUtils.showShortResId(R.string.copy_to_clipboard);
    }

    private void onCopyRoomIdClick(View v) {
        ClipboardUtil.copy(this, "roomId", roomId);
        ToastUtils.showShortResId(R.string.copy_to_clipboard);
    }

    private void copyEffectFile() {
        copyAssetFile(effectFileName, AppDirs.getResourceDir(), '/' + effectFileName);
    }

    /**
     * Advances the page and derives the offset from it; handleGiftResult steps pageIndex back if
     * this page fails.
     */
    private void loadMore() {
        pageIndex += 1;
        requestOffset = pageIndex * PAGE_SIZE;
        loadGifts(false);
    }

    /**
     * Runs on the worker thread from updateChatUser; the saved ChatUser is also posted on EventBus
     * for any subscriber.
     */
    private void saveChatUser(ChatUserRepo chatUserRepo) {
        chatUserRepo.save(chatUser);
        EventBus.getDefault().post(chatUser);
        chatUserSaved = true;
    }

    @Override
    public void endAction() {
        // Hides the animation view once the noble effect has finished playing.
        headViewHolder.mAnimView.setVisibility(View.GONE);
    }

    @Override
    public void monitor(boolean status, String id, int type, int frame, String extraInfo) {

    }

    @Override
    public void onVideoSizeChanged(int statusCode, int extraInfo, ScaleType resource_model) {

    }

    @Override
    public void startAction() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // A missing "uid" extra yields 0.
        targetUid = getIntent().getLongExtra("uid", 0);
        chatUser = getIntent().getParcelableExtra("chat_user");
        new LinkedList<>();
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    @Override
    protected void loadData() {
        // Both requests are observed with this activity as lifecycle owner, so their results
        // arrive only while it is active.
        observeUserInfo();
        loadGifts(true);
    }

    @Override
    protected void initListeners() {
        // Binding must come first, since every step below uses the bound views.
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBarOff(this, viewStatusBar);
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(UserInfoActivity.this);
        initHeader();
        giftAdapter = new UserReceiveGiftAdapter();
        giftAdapter.addHeaderView(headViewHolder.itemView);
        giftAdapter.setOnLoadMoreListener(this::loadMore, rv);
        // Four gift cells per row.
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        rv.setHasFixedSize(true);
        rv.setAdapter(giftAdapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                // Back at the top the title bar, status bar and top name are fully transparent.
                if (scrollY == 0) {
                    viewStatusBar.setAlpha(0);
                    viewTitleBg.setAlpha(0);
                    mTvNameTop.setAlpha(0);
                } else {
                    // Fades the title bar in over the first 375dp of scrolling. At 3x density that
                    // is 1125px, so scrollY 562 gives about 0.5. Past that point the back and more
                    // icons turn dark.
                    float alpha = (scrollY * 1.0f) / DimenUtils.dp2px(375);
                    viewStatusBar.setAlpha(alpha);
                    viewTitleBg.setAlpha(alpha);
                    mTvNameTop.setAlpha(alpha);
                    backImg.setColorFilter(alpha > 0.5f ? getResources().getColor(R.color.t_262529) : Color.WHITE);
                    moreImg.setColorFilter(alpha > 0.5f ? getResources().getColor(R.color.t_262529) : Color.WHITE);
                }
            }
        });
        // Runs last because, on the user's own profile, it writes into the header built above.
        updateSelfState();
    }

    @OnClick({R.id.back_img, R.id.more_img, R.id.follow_tv, R.id.chat_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.more_img:
                onMoreClick();
                break;
            case R.id.follow_tv:
                onFollowClick();
                break;
            case R.id.chat_tv:
                openChat();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the editor with the cached profile on one's own page and the more dialog on another
     * user's; it does nothing before user info has loaded.
     */
    private void onMoreClick() {
        if (userInfo == null) {
            return;
        }
        if (isSelf) {
            Intent intent = new Intent(this, UserInfoEditActivity.class);
            intent.putExtra("userInfo", userInfo);
            startActivity(intent);
        } else {
            showChatMoreDialog();
        }
    }

    private void onFollowClick() {
        if (userInfo != null) {
            requestFollow();
        }
    }

    /**
     * Builds a new ChatUser from the loaded profile, separate from the chatUser field, with only
     * the level icon as a label.
     */
    private void openChat() {
        if (userInfo != null) {
            UserBase userBase = userInfo.getUserBase();
            ChatUser chatUser = new ChatUser();
            chatUser.setId(userBase.getUid());
            chatUser.setName(userBase.getName());
            chatUser.setAvatar(userBase.getAvatar());
            chatUser.setGender(userBase.getGender());
            chatUser.setLabels(Arrays.asList(new String[]{userBase.getLevelIcon()}));
            startActivity(ChatActivity.createIntent(this, chatUser, false));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no event is delivered while the views are being torn down; the
        // player is released before the views are unbound.
        EventBus.getDefault().unregister(this);
        headViewHolder.itemView.removeOnAttachStateChangeListener(attachListener);
        releasePlayer();
        unbinder.unbind();
        headViewHolder.liveStateSiv.stopAnimation();
        super.onDestroy();
    }

    @Override
    protected void setStatusBarColor(int statusBarColor, boolean android6_light) {
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setLightStatusBar(this, true);
    }

    private void playLivingEffect() {
        GlideImageUtils.loadSvga("svga/living.svga", headViewHolder.liveStateSiv, null);
    }

    /**
     * Uses the same file for both orientations; the animation view is shown only when the data
     * source reports itself valid.
     */
    private void playNobleEffect() {
        com.ss.ugc.android.alpha_player.model.DataSource config = new com.ss.ugc.android.alpha_player.model.DataSource();
        config.setBaseDir(AppDirs.getResourceDir());
        config.setPortraitPath(effectFileName, 2);
        config.setLandscapePath(effectFileName, 2);
        if (config.isValid()) {
            playerController.start(config);
            headViewHolder.mAnimView.setVisibility(View.VISIBLE);
        }
    }

    private void releasePlayer() {
        if (playerController != null) {
            playerController.detachAlphaView(headViewHolder.mAnimView);
            playerController.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onFollowEvent(FollowEvent event) {
        // The event names no user, so only one from this screen or its dialogs is for this
        // profile; one from a screen above it may be for another user.
        if (userInfo == null || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        if (userInfo.getRelation() != null) {
            userInfo.getRelation().setFollow(event.isFollow());
        }
        updateFollowButtons();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserBase().getUid() == UserInfoActivity.this.userInfo.getUserBase().getUid()) {
            UserInfoActivity.this.userInfo = userInfo;
            UserDetail userDetail = userInfo.getUserDetail();
            bindUserBase();
            updateLiveState();
            bindBio(userDetail);
            bindPhotos(userDetail == null ? null : userDetail.getCovers(), userInfo.getUserBase().getAvatar());
        }
    }

    private void bindUserBase() {
        UserBase userBase = userInfo.getUserBase();
        if (userBase != null) {
            bindUserInfo(userBase.getShortId(), userBase.getIdType(), userBase.getShortIdStyle(),
                    userBase.getName(), userBase.getCountry(), userBase.getLabelList(), userBase.getLiveLevel(), userBase.getRoomNumber(), userBase.getTitle());
        }
    }

    /**
     * Prefixes the text with "Bio：" and falls back to the empty-bio string when there is no detail
     * or its bio is empty.
     */
    private void bindBio(UserDetail userDetail) {
        StringBuilder bio = new StringBuilder();
        bio.append("Bio：");
        if (userDetail != null && !TextUtils.isEmpty(userDetail.getBio())) {
            bio.append(userDetail.getBio());
        } else {
            bio.append(getString(R.string.bio_empty));
        }
        headViewHolder.bioTv.setText(bio.toString());
    }

    /**
     * No live data hides the badge and stops its animation; otherwise the living SVGA is loaded
     * into it.
     */
    private void updateLiveState() {
        if (userInfo.getLive() == null) {
            headViewHolder.liveStateSiv.setVisibility(View.GONE);
            headViewHolder.liveStateSiv.stopAnimation();
        } else {
            playLivingEffect();
        }
    }

    /**
     * Reuses the same list each time: avatar "a" with covers [c1, c2] gives [a, c1, c2], and null
     * covers give just [a].
     */
    private void bindPhotos(List<String> photos, String avatar) {
        if (photoUrls == null) {
            photoUrls = new ArrayList<>();
        }
        photoUrls.clear();
        //set avatar as default cover
        photoUrls.add(avatar);
        if (photos != null) {
            photoUrls.addAll(photos);
        }
        headViewHolder.photoAlbum.setImages(photoUrls);
        headViewHolder.photoAlbum.start();
    }

    private void requestFollow() {
        relationViewModel.followUser(true, targetUid)
                .observe(this, response -> this.onFollowResult(response));
    }

    /**
     * Caches the uid text and room number for the copy buttons, then fills the header and the top
     * name. Level 0 hides the level badge, though its background, icon and text are still set. A
     * null country leaves the location empty; otherwise it reads as the region label, a colon and
     * the country.
     */
    private void bindUserInfo(long shortId, String idType, String shortIdStyle, String name,
                              String country, List<String> labels, int level, String roomNumber, String title) {
        uidText = shortId + "";
        roomId = roomNumber;
        if (!TextUtils.isEmpty(roomNumber)) {
            headViewHolder.mLiveRoomIdContainer.setVisibility(View.VISIBLE);
            headViewHolder.mLiveRoomIdTv.setText(roomNumber);
        }
        headViewHolder.idView.showBright(idType, "" + shortId, shortIdStyle, true);
        mTvNameTop.setText(name == null ? "" : name);
        headViewHolder.nameTv.setText(name == null ? "" : name);
        headViewHolder.locationTv.setText(country == null ? "" : getString(R.string.region) + ": " + country);
        headViewHolder.labelView.setData(labels);
        headViewHolder.mFlLevel.setVisibility(level > 0 ? View.VISIBLE : View.GONE);
        headViewHolder.mFlLevel.setBackgroundResource(LiveDrawables.INSTANCE.getAnchorLevelBackground(level, true));
        headViewHolder.mTvLevel.setText(level + "");
        headViewHolder.mIvLevel.setImageResource(LiveDrawables.INSTANCE.getAnchorLevelIcon(level));
        if (!TextUtils.isEmpty(title)) {
            headViewHolder.customerTitleView.setText(title);
            headViewHolder.customerTitleView.setVisibility(View.VISIBLE);
        } else {
            headViewHolder.customerTitleView.setVisibility(View.GONE);
        }
    }
}
