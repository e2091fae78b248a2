/*
 * Builds the pre-broadcast setup panel: the streamer picks a cover, title, tag, optional event
 * tag, room type and notification options, then starts the live. Setup data comes from the
 * LivePrepare argument, and choices are restored from the repositories where last used. Tapping
 * start checks that a cover and a tag are set and subscribes to the user's IM topics. Only when
 * the matching SubscribeOperation result arrives does onTopicSubEvent build a LiveOnConfig and
 * call liveOn2, whose success is posted to the activity-scoped LiveViewModel. Cover upload, tag
 * choice and the beauty and effect dialogs report back through ViewModels, EventBus or callbacks
 * and update the shared fields read by buildLiveOnConfig.
 */
package com.brirovio.dd.ui.live.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.event.PusherInitFinishEvent;
import com.brirovio.dd.event.LiveSettingHelper;
import com.brirovio.dd.event.BeautyEvent;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveOnConfig;
import com.brirovio.dd.data.model.LiveOnData;
import com.brirovio.dd.data.model.LivePrepare;
import com.brirovio.dd.data.model.LiveTag;
import com.brirovio.dd.data.model.LiveTagOptions;
import com.brirovio.dd.data.model.TimeCharge;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.LiveHideNameRepo;
import com.brirovio.dd.data.repository.LiveRoomPwdRepo;
import com.brirovio.dd.data.repository.NewFunRepo;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.live.adapter.LiveSettingRoomTypePagerAdapter;
import com.brirovio.dd.ui.live.adapter.TimeChargeAdapter;
import com.brirovio.dd.ui.live.dialog.BeautySettingDialog;
import com.brirovio.dd.ui.live.dialog.EffectSettingDialog;
import com.brirovio.dd.ui.live.dialog.SelectTagDialog;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.dd.ui.widget.PwdEditText;
import com.brirovio.dd.ui.widget.ScrollableViewPager;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.SpanUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.app.util.PermissionUtils;
import com.brirovio.app.util.PictureSelectHelper;
import com.brirovio.dd.im.topic.TopicSubscriber;
import com.brirovio.dd.vm.FileUploadViewModel;
import com.brirovio.dd.vm.GuideViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.SelectTagViewModel;
import com.brirovio.im.client.event.OperationEvent;
import com.brirovio.im.client.event.operation.SubscribeOperation;
import com.brirovio.im.client.model.Topic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间设置面板
 */
public class LiveSettingFragment extends BaseFragment {
    private static final String LIVE_PREPARE_DATA = "live_prepare_data";
    private static final String LIVE_IS_1V1 = "live_is_1v1";

    @BindView(R.id.live_setting_root_cl) ConstraintLayout mRootCl;
    @BindView(R.id.live_setting_tv_start_live) AppCompatTextView mStartTv;
    @BindView(R.id.live_setting_edt_live_title) AppCompatEditText mTitleEdt;
    @BindView(R.id.live_setting_iv_cover) AppCompatImageView mCoverIv;
    @BindView(R.id.live_setting_iv_quit) AppCompatImageView mQuitIv;
    @BindView(R.id.live_setting_ib_effect) AppCompatImageButton mEffectIb;
    @BindView(R.id.live_setting_ib_flip) AppCompatImageButton mCameraFlipIb;
    @BindView(R.id.live_setting_ib_beauty) AppCompatImageButton mBeautyIb;
    @BindView(R.id.live_setting_tv_select_tag) AppCompatTextView mSelectTagTv;
    @BindView(R.id.live_setting_room_type_public) AppCompatTextView publicTv;
    @BindView(R.id.live_setting_room_type_pwd) AppCompatTextView pwdTv;
    @BindView(R.id.live_setting_room_type_ticket) AppCompatTextView ticketTv;
    @BindView(R.id.live_setting_vp_pages_root_type) ScrollableViewPager vpLiveRoomType;
    @BindView(R.id.live_setting_ll_room_type_root) LinearLayout roomTypeBottomLl;
    @BindView(R.id.live_setting_cb_remind_notify) AppCompatCheckBox mRemindFansCb;
    @BindView(R.id.live_setting_cb_hide) AppCompatCheckBox mHideNameCb;
    @BindView(R.id.live_setting_ll_select_event_tag) LinearLayoutCompat selectEventTagLl;
    @BindView(R.id.live_setting_iv_event_tag) AppCompatImageView ivEventTag;

    @BindView(R.id.live_setting_guide_root_mask) View mGuide;
    @BindView(R.id.live_setting_iv_guide_add_title) AppCompatImageView mAddTitleGuideIv;
    @BindView(R.id.live_setting_iv_guide_upload_cover) AppCompatImageView mUploadCoverGuideIv;
    @BindView(R.id.live_setting_iv_guide_beauty) AppCompatImageView mBeautyGuideIv;
    @BindView(R.id.live_setting_iv_guide_swipe) AppCompatImageView mSwipeGuideIv;

    /**
     * Selected room type, also the ViewPager page index: 0 is public, 1 is password, 2 is ticket.
     * It starts at 0, so the start button needs no input until another type is chosen.
     */
    private int roomType = 0;

    private FragmentActivity hostActivity;
    private LivePrepare livePrepare;
    private boolean is1v1;
    private boolean autoStart;

    private Unbinder unbinder;
    private PictureSelectHelper imagePicker;
    private LiveViewModel liveViewModel;
    private FileUploadViewModel fileUploadViewModel;
    private GuideViewModel guideViewModel;
    private LiveRoomPwdRepo roomPwdRepo;
    private LiveHideNameRepo hideNameRepo;
    /**
     * Set only through showCover. startLive refuses to go on while it is empty, so it holds either
     * the prepared cover or the URL returned by the last successful upload.
     */
    private String coverUrl;

    private PwdEditText roomPwdInput;
    private AppCompatEditText pwdEditText;
    private RecyclerView ticketRecyclerView;

    private LiveSettingRoomTypePagerAdapter roomTypeAdapter;
    private TextWatcher pwdWatcher;
    private TimeChargeAdapter timeChargeAdapter;
    private List<TimeCharge> timeCharges;

    /**
     * Non-null only from startLive until the first matching subscription result; onTopicSubEvent
     * uses it both to filter results and to make liveOn2 run at most once per start attempt.
     */
    private Topic[] pendingTopics;

    /**
     * Event tag chosen in the dialog or restored from NewFunRepo; null means none, and then no
     * cover tag id is sent.
     */
    private LiveTagOptions selectedEventTag = null;

    public LiveSettingFragment() {
    }

    /**
     * The auto-start flag is stored under a literal key rather than a constant; initData must read
     * the same "auto_start" string.
     */
    public static LiveSettingFragment newInstance(LivePrepare data, boolean is1v1, boolean autoStart) {
        Bundle args = new Bundle();
        args.putParcelable(LIVE_PREPARE_DATA, data);
        args.putBoolean(LIVE_IS_1V1, is1v1);
        args.putBoolean("auto_start", autoStart);
        LiveSettingFragment fragment = new LiveSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        livePrepare = getArguments().getParcelable(LIVE_PREPARE_DATA);
        is1v1 = getArguments().getBoolean(LIVE_IS_1V1);
        autoStart = getArguments().getBoolean("auto_start");

        // The activity scopes the shared LiveViewModel and SelectTagViewModel, so the host and the
        // tag dialog see the same instances as this fragment.
        hostActivity = getActivity();

        imagePicker = new PictureSelectHelper(this);
        // A picked image flows on through uploadCover and the FileUploadViewModel, and its result
        // arrives in onCoverUploaded.
        imagePicker.setCallback(file -> uploadCover(file));

        SelectTagViewModel selectTagViewModel = ViewModelProviders.of(hostActivity).get(SelectTagViewModel.class);
        // The selected tag LiveData gets two observers here, at this line and two lines down; both
        // write the same span into mSelectTagTv.
        selectTagViewModel.getSelectedTag().observe(this, liveTag -> showTagSelection(liveTag));
        selectTagViewModel.getSelectedEventTag().observe(this, liveTagOptions -> showEventTag(liveTagOptions));
        selectTagViewModel.getSelectedTag().observe(this, liveTag -> showTagSelectionChange(liveTag));

        liveViewModel = ViewModelProviders.of(hostActivity).get(LiveViewModel.class);
        guideViewModel = ViewModelProviders.of(this).get(GuideViewModel.class);
        fileUploadViewModel = ViewModelProviders.of(this).get(FileUploadViewModel.class);
        // Observing with the fragment as owner keeps the upload result bound to this fragment's
        // lifecycle, not the activity's.
        fileUploadViewModel.getUploadResult().observe(this, response -> onCoverUploaded(response));

        timeCharges = new ArrayList<>();
        timeChargeAdapter = new TimeChargeAdapter();
        timeChargeAdapter.setOnItemClickListener((adapter, view, position) -> onTicketClick(adapter, view, position));

        roomPwdRepo = new LiveRoomPwdRepo();
        hideNameRepo = new LiveHideNameRepo();
    }

    @Override
    protected void initViews(View v) {
        unbinder = ButterKnife.bind(this, v);
        // The init event is sticky, so if the pusher is already ready it can be delivered during
        // this register call, before the room type pages below exist.
        EventBus.getDefault().register(this);

        updateViewVisibility();
        fillFromPrepare();
        // Safe before initRoomTypePages only because roomType is still 0 here; the other branch
        // reads pwdEditText, which is assigned there.
        updateStartButton();

        // Creates pwdEditText and ticketRecyclerView, so every use of them below must come after
        // this call.
        initRoomTypePages();

        int marginWidth = DimenUtils.dp2px(10);
        int color = getResources().getColor(R.color.transparent);
        LinearItemDecoration itemDecoration = new LinearItemDecoration(hostActivity, LinearLayoutManager.HORIZONTAL, marginWidth, color);
        ticketRecyclerView.addItemDecoration(itemDecoration);
        ticketRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
        ticketRecyclerView.setAdapter(timeChargeAdapter);

        pwdWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateStartButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Re-checks the start button on each keystroke so the six-character password rule is
        // applied live.
        pwdEditText.addTextChangedListener(pwdWatcher);

        // Restores the hide-name choice saved by buildLiveOnConfig on the last start attempt.
        mHideNameCb.setChecked(hideNameRepo.getHideName());
    }

    @Override
    protected void initListeners() {
        if (autoStart) {
            // Runs the start click handler as if tapped, so the cover and tag checks in startLive
            // still apply; without a prepared cover and tag it only shows a toast.
            mStartTv.performClick();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_setting;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the image picker uses activity results here; it decides whether a request code
        // belongs to it.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_setting_tv_select_tag:
            case R.id.live_setting_ll_select_event_tag:
                showTagDialog();
                break;
            case R.id.live_setting_iv_cover:
                pickCoverImage();
                break;
            case R.id.live_setting_iv_quit:
                // Closes the whole host activity, not just this panel.
                getActivity().finish();
                break;
            case R.id.live_setting_ib_flip:
                // Posting LiveSettingHelper asks whatever subscribes to it to flip the camera;
                // this fragment holds no camera itself.
                EventBus.getDefault().post(new LiveSettingHelper());
                break;
            case R.id.live_setting_ib_beauty:
                showBeautyDialog();
                break;
            case R.id.live_setting_ib_effect:
                showEffectDialog();
                break;
            case R.id.live_setting_tv_start_live:
                startLive();
                // The analytics event is logged even when startLive returns early on a failed
                // check.
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVE_LIVE_SETTING_GOLIVE);
                break;
            case R.id.live_setting_iv_guide_swipe:
                showGuideStep(R.id.live_setting_iv_guide_swipe);
                break;
            case R.id.live_setting_iv_guide_beauty:
                showGuideStep(R.id.live_setting_iv_guide_beauty);
                break;
            case R.id.live_setting_iv_guide_add_title:
                showGuideStep(R.id.live_setting_iv_guide_add_title);
                break;
            case R.id.live_setting_iv_guide_upload_cover:
                showGuideStep(R.id.live_setting_iv_guide_upload_cover);
                break;
            case R.id.live_setting_room_type_public:
                // Switching also clears the password field; setCurrentItem to a different page
                // fires the @OnPageChange binding, so the switch runs again for the same position.
                onRoomTypeChange(0);
                vpLiveRoomType.setCurrentItem(0);
                break;
            case R.id.live_setting_room_type_pwd:
                onRoomTypeChange(1);
                vpLiveRoomType.setCurrentItem(1);
                break;
            case R.id.live_setting_room_type_ticket:
                onRoomTypeChange(2);
                vpLiveRoomType.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the register in initViews, so events are never delivered to
        // unbound views.
        EventBus.getDefault().unregister(this);
        // pwdEditText lives in an inflated pager page, not a bound view, so its watcher has to be
        // removed by hand.
        pwdEditText.removeTextChangedListener(pwdWatcher);
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (imagePicker != null) {
            // Drops any cached picker files when the view goes.
            imagePicker.clearCache();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPusherInitFinishEvent(PusherInitFinishEvent event) {
        updateStartButton();
        // The camera controls stay disabled until the pusher reports it is ready.
        mEffectIb.setEnabled(true);
        mCameraFlipIb.setEnabled(true);
        mBeautyIb.setEnabled(true);
        // Swiping between room types is allowed only for non-1v1 lives, matching the room type bar
        // hidden in updateViewVisibility.
        vpLiveRoomType.setScrollable(!is1v1);
        // Clears every sticky event on the default bus, not only this one, so the init event is
        // not delivered again on a later register.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onShowBeautyFilterDialogEvent(BeautyEvent event) {
        // Hides the panel while the beauty filter dialog is shown and brings it back when told it
        // is hidden.
        boolean isShow = event.isShow();
        if (isShow) {
            mRootCl.setVisibility(View.GONE);
        } else {
            mRootCl.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicSubEvent(SubscribeOperation event) {
        // Results about other topics, or arriving when nothing is pending, are ignored.
        if (pendingTopics == null || !event.matchesTopics(pendingTopics)) {
            return;
        }
        if (!isDetached() && getView() != null) {
            // The repeated pending and match checks pass here, since the early return above
            // already required them.
            if (event.getResult() == OperationEvent.Result.SUCCESS && pendingTopics != null && event.matchesTopics(pendingTopics)) {
                pendingTopics = null;
                LiveOnConfig config = buildLiveOnConfig();
                // The observer is tied to this fragment, so a response after the view is gone is
                // not delivered; onLiveCreated handles both success and failure.
                liveViewModel.liveOn2(config).observe(this, response -> onLiveCreated(response));
                return;
            }
        }

        // Reached for a failed result about the pending topics, or when the view is gone.
        hideLoadingWithText(getString(R.string.network_unavailable_pls_check), false);
    }

    private void showCover(String coverUrl) {
        this.coverUrl = coverUrl;
        // Failed or empty URLs fall back to the upload placeholder drawable, but coverUrl still
        // keeps the empty value, so startLive will still ask for a cover.
        GlideImageUtils.loadWithAllCorners(hostActivity, coverUrl, 12, R.drawable.bg_upload_cover, R.drawable.bg_upload_cover, mCoverIv);
    }

    private void updateViewVisibility() {
        // INVISIBLE, not GONE, so the layout around the room type bar keeps its space in 1v1 mode.
        roomTypeBottomLl.setVisibility(is1v1 ? View.INVISIBLE : View.VISIBLE);

        // 1v1 模式不显示提醒粉丝
        mRemindFansCb.setVisibility(is1v1 ? View.INVISIBLE : (livePrepare.isRemindFans() ? View.VISIBLE : View.INVISIBLE));
    }

    private void fillFromPrepare() {
        String title = livePrepare.getTitle();
        if (!TextUtils.isEmpty(title)) {
            mTitleEdt.setText(title);
            // Places the cursor after the prefilled title so typing appends to it.
            mTitleEdt.setSelection(title.length());
        }

        showCover(livePrepare.getCoverUrl());

        //回显最后一次成功创建直播时选择的标签
        NewFunRepo newFunRepo = new NewFunRepo();
        List<String> tags = livePrepare.getTags();
        // Restores the tag from the last successful live only if it is still among the tags
        // offered now; otherwise the tag text stays empty and start needs a new choice.
        if (tags != null && !tags.isEmpty()) {
            String anchorLiveTag = newFunRepo.getAnchorLiveTag();
            if (!TextUtils.isEmpty(anchorLiveTag)) {
                for (int i = 0; i < tags.size(); i++) {
                    String tag = tags.get(i);
                    if (TextUtils.equals(anchorLiveTag, tag)) {
                        mSelectTagTv.setText(SpanUtils.colorSpan(anchorLiveTag, "#", Color.parseColor("#FFFF4E83")));
                        break;
                    }
                }
            }
        }

        List<LiveTagOptions> optionsList = livePrepare.getTagOptions();
        LiveTagOptions tag = newFunRepo.getAnchorLiveEventTag();
        // Likewise restores the saved event tag only when its id is still in the current options;
        // the stored object, not the list item, becomes selectedEventTag.
        if (optionsList != null && !optionsList.isEmpty() && tag != null) {
            for (int i = 0; i < optionsList.size(); i++) {
                LiveTagOptions liveTagOptions = optionsList.get(i);
                if (TextUtils.equals(tag.getId(), liveTagOptions.getId())) {
                    selectEventTagLl.setVisibility(View.VISIBLE);
                    selectedEventTag = tag;
                    GlideImageUtils.loadInto(getContext(), tag.getCoverUrl(), ivEventTag);
                }
            }
        }

        List<Integer> ticketPrices = livePrepare.getTickets();
        if (ticketPrices != null && !ticketPrices.isEmpty()) {
            for (Integer price : ticketPrices) {
                // One TimeCharge per offered price, none checked, so the ticket type can't start
                // until a price is tapped.
                timeCharges.add(new TimeCharge(price));
            }
            // The adapter gets the same list that onTicketClick later indexes by position.
            timeChargeAdapter.setNewData(timeCharges);
        }

        mRemindFansCb.setChecked(livePrepare.isRemindFans());
    }

    @OnPageChange(R.id.live_setting_vp_pages_root_type)
    void onRoomTypeChange(int position) {
        // Called both by tab clicks and by the ViewPager page change binding; the page index
        // doubles as the room type.
        switchRoomType(position);
        updateRoomTypeTabs(position);
    }

    private void initRoomTypePages() {
        List<View> pages = new ArrayList<>(3);

        View publicRoodView = View.inflate(getContext(), R.layout.view_live_push_room_type_public, null);
        View pwdRoodView = View.inflate(getContext(), R.layout.view_live_push_room_type_pwd, null);
        // The password page holds two views: a plain edit text that takes input and a PwdEditText
        // that only shows it.
        pwdEditText = pwdRoodView.findViewById(R.id.live_setting_edt_pwd);
        roomPwdInput = pwdRoodView.findViewById(R.id.live_setting_pwd_pet);
        pwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors every edit of the real input into the password display after the change
                // is made.
                roomPwdInput.setPassword(s.toString());
            }
        });

        View ticketRoodView = View.inflate(getContext(), R.layout.view_live_push_room_type_ticket, null);
        ticketRecyclerView = ticketRoodView.findViewById(R.id.live_setting_rv_time_charge);

        // Page order must match the room type numbers used in switchRoomType, buildLiveOnConfig
        // and updateStartButton.
        pages.add(0, publicRoodView);
        pages.add(1, pwdRoodView);
        pages.add(2, ticketRoodView);

        roomTypeAdapter = new LiveSettingRoomTypePagerAdapter(pages);
        vpLiveRoomType.setAdapter(roomTypeAdapter);
        vpLiveRoomType.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Refills the password saved by the last password-room start each time the
                // password page is selected; an empty saved value leaves the field as cleared.
                if (position == 1) {
                    String pwd = roomPwdRepo.getPwd();
                    if (!TextUtils.isEmpty(pwd)) {
                        pwdEditText.setText(pwd);
                        roomPwdInput.setPassword(pwd);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Marks the public tab as selected on first show, matching roomType 0.
        updateRoomTypeTabs(0);
    }

    private void startLive() {
        if (livePrepare == null) {
            return;
        }

        // Checks run in order, so a missing cover is reported before a missing tag.
        if (TextUtils.isEmpty(coverUrl)) {
            ToastUtils.showShortResId(R.string.please_upload_cover);
            return;
        }
        if (TextUtils.isEmpty(getSelectedTag())) {
            ToastUtils.showShortResId(R.string.select_tag);
            return;
        }
        showLoading();
        // Only subscribes here; the live is created later in onTopicSubEvent when the matching
        // result comes back, and the loading dialog stays up until then.
        pendingTopics = TopicSubscriber.subscribe(UserManager.getInstance().getUser().getUid());
    }

    private String getSelectedTag() {
        // The tag is read back from the visible text, so whatever the span text holds is what gets
        // compared, stored and sent.
        if (TextUtils.isEmpty(mSelectTagTv.getText())) {
            return "";
        }
        return mSelectTagTv.getText().toString();
    }

    private LiveOnConfig buildLiveOnConfig() {
        LiveOnConfig config = new LiveOnConfig();
        config.setStreamName(livePrepare.getStreamName());
        config.setTitle(getLiveTitle());
        config.setTag(getSelectedTag());
        config.setCover(coverUrl);
        config.setRemindFans(mRemindFansCb.isChecked());
        config.setCheckName(mHideNameCb.isChecked());
        // Records the hide-name choice as a side effect of building the config, whether or not the
        // live is then created.
        hideNameRepo.recordHideName(mHideNameCb.isChecked());
        if (selectedEventTag != null) {
            config.setCoverTagId(selectedEventTag.getId());
        }
        // A 1v1 live is always private and secret, and the chosen room type, password and ticket
        // are not sent at all.
        if (is1v1) {
            config.setPrivate(true);
            config.setSecret1v1(true);
        } else {
            if (roomType == 0) {
                config.setPrivate(false);
            } else {
                // private room with additional room configurations
                config.setPrivate(true);
                switch (roomType) {
                    case 1:
                        // The trimmed password is saved before sending, so the password page can
                        // refill it next time.
                        String pwd = pwdEditText.getText().toString().trim();
                        roomPwdRepo.savePwd(pwd);
                        config.setPwd(pwd);
                        break;
                    case 2:
                        // Relies on updateStartButton having enabled start only when a ticket is
                        // checked; with none checked this value would be null.
                        TimeCharge timeCharge = timeChargeAdapter.getChecked();
                        config.setPrice(timeCharge.getPrice());
                        break;
                    default:
                        break;
                }
            }
        }
        return config;
    }

    private String getLiveTitle() {
        String title = mTitleEdt.getText().toString().trim();
        String name = UserManager.getInstance().getUser().getName();
        if (TextUtils.isEmpty(title)) {
            // An empty or blank title falls back to the user's name, e.g. "   " trims to "" and is
            // replaced.
            title = name;
        }
        return title;
    }

    private void onLiveCreated(ApiResponse<LiveEntryData> response) {
        // Stream URLs come from the prepare data, not from the response.
        onLiveOnResult(response, livePrepare.getPushStreamUrl(), livePrepare.getRtcPushStreamUrl());
    }

    private void onLiveOnResult(ApiResponse<LiveEntryData> response, String streamUrl, String rtcUrl) {
        if (response.isSuccess()) {
            dismissLoading();
            LiveEntryData entryData = response.getData();
            // Posts to the activity-scoped LiveViewModel, so the host learns of the created live
            // from there.
            liveViewModel.postLiveOnData(new LiveOnData(streamUrl, entryData, rtcUrl));

            //做成功创建直播后，记录本次创建直播选择的标签
            NewFunRepo newFunRepo = new NewFunRepo();
            // Saved only after success, which is what lets fillFromPrepare restore the last used
            // tags.
            newFunRepo.setAnchorLiveTag(getSelectedTag());
            newFunRepo.setAnchorLiveEventTag(selectedEventTag);
        } else {
            // On failure the server message is shown and pendingTopics is already null, so tapping
            // start again subscribes afresh.
            hideLoadingWithText(response.getLocalizedMessage(), false);
        }
    }

    private void updateStartButton() {
        if (roomType == 0) {// 默认开播可直接开始
            // Public rooms need no extra input, so start is enabled.
            mStartTv.setEnabled(true);
            AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVE_LIVE_SETTING_PUBLIC);
        } else {// 私密和门票开播需要判断其输入项是否合法
            String pwd = pwdEditText.getText().toString().trim();
            // Ticket rooms need a checked price and password rooms a trimmed password of exactly
            // six characters; e.g. "12345" or "1234567" keep start disabled.
            if (roomType == 2 && timeChargeAdapter.hasChecked()) {
                mStartTv.setEnabled(true);
            } else if (roomType == 1 && !TextUtils.isEmpty(pwd) && pwd.length() == 6) {
                mStartTv.setEnabled(true);
            } else {
                mStartTv.setEnabled(false);
            }
            // Logs an analytics event on every call, including each keystroke in the password
            // field.
            AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVE_LIVE_SETTING_PRIVATE);
        }
    }

    private void uploadCover(File file) {
        uploadFile(file);
    }

    private void uploadFile(File file) {
        showLoadingWithResId(R.string.uploading);
        fileUploadViewModel.uploadFromFragment(this, file);
    }

    private void onCoverUploaded(ApiResponse<String> response) {
        if (response.isSuccess()) {
            dismissLoading();
            // The returned URL becomes coverUrl, which startLive requires.
            showCover(response.getData());
        } else {
            hideLoadingWithResId(R.string.upload_failed, false);
        }
    }

    private void showTagDialog() {
        if (livePrepare == null) {
            return;
        }

        List<String> options = livePrepare.getOptionTags();
        if (options == null || options.isEmpty()) {
            return;
        }

        // The current tag text decides which option is pre-checked in the dialog.
        String selectedTag = mSelectTagTv.getText().toString();
        List<LiveTag> tags = new ArrayList<>();
        for (String tag : options) {
            LiveTag liveTag = new LiveTag(tag);
            if (tag.equals(selectedTag)) {
                liveTag.setChecked(true);
            }
            tags.add(liveTag);
        }

        List<LiveTagOptions> tagOptions = livePrepare.getTagOptions();
        if (tagOptions != null) {
            for (int i = 0; i < tagOptions.size(); i++) {
                LiveTagOptions liveTagOptions = tagOptions.get(i);
                // This flags the objects held by livePrepare itself. The list copy below
                // copies references, so the dialog sees the same flagged items, and every flag
                // is set afresh each time the dialog opens.
                liveTagOptions.setSelected(selectedEventTag != null
                        && liveTagOptions.getId().equals(selectedEventTag.getId()));
            }
        }
        // Copying the list lets the dialog get an ArrayList even when there are no options, and it
        // gets an empty one when options are null.
        ArrayList<LiveTagOptions> tagOptionList = tagOptions != null ? new ArrayList<>(tagOptions) : new ArrayList<>();
        SelectTagDialog.newInstance(new ArrayList<>(tags), tagOptionList).show(getChildFragmentManager(), "selectTagDialog");
    }

    private void clearPassword() {
        final Editable text = pwdEditText.getText();
        text.clear();
        // Focus moves to the field so typing can start at once after switching to the password
        // type.
        pwdEditText.setFocusable(true);
        pwdEditText.requestFocus();
    }

    private void showTagSelection(LiveTag tag) {
        mSelectTagTv.setText(SpanUtils.colorSpan(tag.getName(), "#", Color.parseColor("#FFFF4E83")));
    }

    private void showTagSelectionChange(LiveTag tag) {
        mSelectTagTv.setText(SpanUtils.colorSpan(tag.getName(), "#", Color.parseColor("#FFFF4E83")));
    }

    private void showEventTag(LiveTagOptions tagOptions) {
        // A null option hides the event tag row and clears the choice, so no cover tag id is sent.
        if (tagOptions != null) {
            selectEventTagLl.setVisibility(View.VISIBLE);
            GlideImageUtils.loadInto(getContext(), tagOptions.getCoverUrl(), ivEventTag);
            selectedEventTag = tagOptions;
        } else {
            selectEventTagLl.setVisibility(View.GONE);
            selectedEventTag = null;
        }
    }

    private void pickCoverImage() {
        String[] permissions = PermissionUtils.getStoragePermissions();
        if (!PermissionUtils.hasAllPermissions(getContext(), permissions)) {
            // Without storage permission only the request is made; the gallery does not open in
            // this call.
            PermissionUtils.requestFragmentPermissions(this, permissions, 4097);
        } else {
            imagePicker.openGallery(true);
        }
    }

    private void switchRoomType(int position) {
        roomType = position;
        // Every switch empties the password field, so leaving and coming back to the password type
        // needs a new entry or the saved refill.
        switch (position) {
            case 0:
                // Each clear fires the password watchers, which mirror the empty text and re-check
                // the start button.
                pwdEditText.getText().clear();
                break;
            case 1:
                clearPassword();
                break;
            case 2:
                pwdEditText.getText().clear();
                break;
            default:
                break;
        }
        // Re-checks the start button for the new type, e.g. switching to the ticket type with no
        // price checked disables it.
        updateStartButton();
    }

    private void updateRoomTypeTabs(int position) {
        publicTv.setSelected(position == 0);
        pwdTv.setSelected(position == 1);
        ticketTv.setSelected(position == 2);
    }

    private void showBeautyDialog() {
        // Hides the panel while the dialog is open; onBeautyDialogDismiss shows it again on
        // cancel.
        mRootCl.setVisibility(View.GONE);
        BeautySettingDialog dialog = BeautySettingDialog.newInstance();
        dialog.setOnCancelListener(dialogInterface -> onBeautyDialogDismiss(dialogInterface));
        dialog.show(getChildFragmentManager(), "beautySettingDialog");
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVE_LIVE_SETTING_BEAUTY);
    }

    private void showEffectDialog() {
        mRootCl.setVisibility(View.GONE);
        EffectSettingDialog effectSettingDialog = new EffectSettingDialog(R.style.BottomTransparentDialog);
        //特效面板dismiss
        effectSettingDialog.setCancelListener(dialog -> onEffectDialogDismiss(dialog));
        //特效选择listener
        effectSettingDialog.setItemClickListener((effect, i) -> onEffectSelected(effect, i));
        //特效展示listener
        effectSettingDialog.setTipListener(s -> showEffectMessage(s));
        effectSettingDialog.show(getChildFragmentManager(), "mEffectSettingDialog");
    }

    private void onBeautyDialogDismiss(DialogInterface dialog) {
        mRootCl.setVisibility(View.VISIBLE);
    }

    private void onEffectDialogDismiss(DialogInterface dialog) {
        mRootCl.setVisibility(View.VISIBLE);
    }

    /**
     * Assumes the host activity is a LivePushActivity; the effect is applied there, not in this
     * fragment.
     */
    private void onEffectSelected(com.faceunity.entity.Effect effect, int i) {
        ((LivePushActivity) getActivity()).applyEffect(effect);
    }

    private void showEffectMessage(String s) {
        ((LivePushActivity) getActivity()).showEffectDescription(s, 1500);
    }

    private void onTicketClick(BaseQuickAdapter adapter, View view, int position) {
        // Unchecks all prices first so only one is checked at a time.
        for (TimeCharge tc: timeCharges) {
            tc.setChecked(false);
        }
        TimeCharge tc = timeCharges.get(position);
        tc.setChecked(true);
        // Redraws all items so the old check mark goes away too, then updates start.
        timeChargeAdapter.notifyDataSetChanged();
        updateStartButton();
    }

    /**
     * Tapping a guide image shows the real control it covered and the next guide in the chain:
     * upload cover, add title, beauty, then swipe.
     */
    private void showGuideStep(int nextTipId) {
        switch (nextTipId) {
            case R.id.live_setting_iv_guide_add_title:
                mTitleEdt.setVisibility(View.VISIBLE);
                mAddTitleGuideIv.setVisibility(View.GONE);

                mBeautyIb.setVisibility(View.INVISIBLE);
                mBeautyGuideIv.setVisibility(View.VISIBLE);
                break;
            case R.id.live_setting_iv_guide_beauty:
                mBeautyIb.setVisibility(View.VISIBLE);
                mBeautyGuideIv.setVisibility(View.GONE);

                mSwipeGuideIv.setVisibility(View.VISIBLE);
                break;
            case R.id.live_setting_iv_guide_swipe:
                mQuitIv.setVisibility(View.VISIBLE);
                mSwipeGuideIv.setVisibility(View.INVISIBLE);
                mGuide.setVisibility(View.GONE);
                // Only the swipe step, the last one, removes the guide mask and records that the
                // guide was shown.
                guideViewModel.markGuideShown();
                break;
            case R.id.live_setting_iv_guide_upload_cover:
                mCoverIv.setVisibility(View.VISIBLE);
                mUploadCoverGuideIv.setVisibility(View.GONE);

                mTitleEdt.setVisibility(View.INVISIBLE);
                mAddTitleGuideIv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
