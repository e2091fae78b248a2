/*
 * Wires a live-room setup screen's views into a LiveSettingFragment and routes their events back
 * to it. The constructor finds each view in the source hierarchy by resource id, casts it to the
 * declared widget type and stores it in a field of the target. For interactive views it also keeps
 * its own reference and attaches a listener that forwards clicks to target.onClick. The room-type
 * pager instead forwards page selection to target.onRoomTypeChange. unbind reverses all of this:
 * it clears the target's fields, detaches every listener it attached and drops its own references,
 * and it may run only once per instance.
 */
package com.brirovio.dd.ui.live.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.ScrollableViewPager;

/**
 * 直播间设置
 */
public class LiveSettingFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled in. unbind sets it to null, and that null is what marks
     * the bindings as already cleared.
     */
    private LiveSettingFragment target;

    /**
     * Kept only so unbind can detach the click listener, because the target's matching field is
     * cleared first. Each View field below pairs with one clickable view in the same way.
     */
    private View quitView;
    private View coverView;
    private View selectTagView;
    private View startView;
    private View uploadCoverGuideView;
    private View addTitleGuideView;
    private View beautyGuideView;
    private View swipeGuideView;
    private View roomTypePagerView;
    /**
     * Stored so unbind can remove exactly this listener from the pager without touching listeners
     * added elsewhere.
     */
    private ViewPager.OnPageChangeListener roomTypePageChangeListener;
    private View beautyView;
    private View cameraFlipView;
    private View effectView;
    private View publicView;
    private View pwdView;
    private View ticketView;
    private View selectEventTagView;

    /**
     * Runs on the main thread because it attaches listeners to views. source must contain every id
     * below, since each lookup is required: a missing id or a wrong widget type throws
     * IllegalStateException with the field named in the message.
     */
    @UiThread
    public LiveSettingFragment_ViewBinding(final LiveSettingFragment target, View source) {
        this.target = target;

        // Reused for each clickable view. It holds the raw lookup so the same instance is cast
        // into the target field, kept for unbinding and given a listener.
        View view;
        target.mRootCl = Utils.findRequiredViewAsType(source, R.id.live_setting_cl_root, "field 'mRootCl'", ConstraintLayout.class);
        // The description string only feeds the failure message. It names both the field and the
        // click method bound to this id.
        view = Utils.findRequiredView(source, R.id.live_setting_iv_quit, "field 'mQuitIv' and method 'onClick'");
        target.mQuitIv = Utils.castView(view, R.id.live_setting_iv_quit, "field 'mQuitIv'", AppCompatImageView.class);
        quitView = view;
        // The debouncing wrapper drops further clicks that arrive before it re-enables itself on
        // the main thread, so a fast double tap on quit reaches onClick once. Every click handler
        // here shares target.onClick, which must tell the views apart by the view it is passed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views bound without a handler need no stored reference, because unbind only has to clear
        // the target field.
        target.mTitleEdt = Utils.findRequiredViewAsType(source, R.id.live_setting_edt_live_title, "field 'mTitleEdt'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.live_setting_iv_cover, "field 'mCoverIv' and method 'onClick'");
        target.mCoverIv = Utils.castView(view, R.id.live_setting_iv_cover, "field 'mCoverIv'", AppCompatImageView.class);
        coverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_setting_tv_select_tag, "field 'mSelectTagTv' and method 'onClick'");
        target.mSelectTagTv = Utils.castView(view, R.id.live_setting_tv_select_tag, "field 'mSelectTagTv'", AppCompatTextView.class);
        selectTagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Neither check box gets a listener here, so their checked state is left for the fragment
        // to read.
        target.mRemindFansCb = Utils.findRequiredViewAsType(source, R.id.live_setting_cb_remind_fans, "field 'mRemindFansCb'", AppCompatCheckBox.class);
        target.mHideNameCb = Utils.findRequiredViewAsType(source, R.id.live_setting_cb_hide_name, "field 'mHideNameCb'", AppCompatCheckBox.class);
        view = Utils.findRequiredView(source, R.id.live_setting_tv_start_live, "field 'mStartTv' and method 'onClick'");
        target.mStartTv = Utils.castView(view, R.id.live_setting_tv_start_live, "field 'mStartTv'", AppCompatTextView.class);
        startView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_setting_iv_guide_upload_cover, "field 'mUploadCoverGuideIv' and method 'onClick'");
        target.mUploadCoverGuideIv = Utils.castView(view, R.id.live_setting_iv_guide_upload_cover, "field 'mUploadCoverGuideIv'", AppCompatImageView.class);
        uploadCoverGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_setting_iv_guide_add_title, "field 'mAddTitleGuideIv' and method 'onClick'");
        target.mAddTitleGuideIv = Utils.castView(view, R.id.live_setting_iv_guide_add_title, "field 'mAddTitleGuideIv'", AppCompatImageView.class);
        addTitleGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_setting_iv_guide_beauty, "field 'mBeautyGuideIv' and method 'onClick'");
        target.mBeautyGuideIv = Utils.castView(view, R.id.live_setting_iv_guide_beauty, "field 'mBeautyGuideIv'", AppCompatImageView.class);
        beautyGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_setting_iv_guide_swipe, "field 'mSwipeGuideIv' and method 'onClick'");
        target.mSwipeGuideIv = Utils.castView(view, R.id.live_setting_iv_guide_swipe, "field 'mSwipeGuideIv'", AppCompatImageView.class);
        swipeGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound as a plain View with no cast, so any widget type at this id is accepted.
        target.mGuide = Utils.findRequiredView(source, R.id.live_setting_guide, "field 'mGuide'");
        // The field is cast to ScrollableViewPager, while the listener is added through ViewPager.
        // The id must therefore resolve to a ScrollableViewPager, or the cast throws.
        view = Utils.findRequiredView(source, R.id.vp_live_room_type, "field 'vpLiveRoomType' and method 'onRoomTypeChange'");
        target.vpLiveRoomType = Utils.castView(view, R.id.vp_live_room_type, "field 'vpLiveRoomType'", ScrollableViewPager.class);
        roomTypePagerView = view;
        // Only page selection is forwarded; scroll offsets and drag-state changes are ignored. For
        // example, swiping to the third page calls target.onRoomTypeChange(2), since ViewPager
        // positions start at zero.
        roomTypePageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int p0, float p1, int p2) {
                // Do nothing.
            }

            @Override
            public void onPageSelected(int p0) {
                target.onRoomTypeChange(p0);
            }

            @Override
            public void onPageScrollStateChanged(int p0) {
                // Do nothing.
            }
        };
        ((ViewPager) view).addOnPageChangeListener(roomTypePageChangeListener);
        // The beauty, flip and effect buttons route to the same onClick as the other views.
        view = Utils.findRequiredView(source, R.id.live_setting_ib_beauty, "field 'mBeautyIb' and method 'onClick'");
        target.mBeautyIb = Utils.castView(view, R.id.live_setting_ib_beauty, "field 'mBeautyIb'", AppCompatImageButton.class);
        beautyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_setting_ib_flip, "field 'mCameraFlipIb' and method 'onClick'");
        target.mCameraFlipIb = Utils.castView(view, R.id.live_setting_ib_flip, "field 'mCameraFlipIb'", AppCompatImageButton.class);
        cameraFlipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_setting_ib_effect, "field 'mEffectIb' and method 'onClick'");
        target.mEffectIb = Utils.castView(view, R.id.live_setting_ib_effect, "field 'mEffectIb'", AppCompatImageButton.class);
        effectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The public, password and ticket labels call onClick, separately from the pager callback.
        // A tap on a label and a swipe of the pager reach the fragment through different methods.
        view = Utils.findRequiredView(source, R.id.live_setting_room_type_public, "field 'publicTv' and method 'onClick'");
        target.publicTv = Utils.castView(view, R.id.live_setting_room_type_public, "field 'publicTv'", AppCompatTextView.class);
        publicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_setting_room_type_pwd, "field 'pwdTv' and method 'onClick'");
        target.pwdTv = Utils.castView(view, R.id.live_setting_room_type_pwd, "field 'pwdTv'", AppCompatTextView.class);
        pwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_setting_room_type_ticket, "field 'ticketTv' and method 'onClick'");
        target.ticketTv = Utils.castView(view, R.id.live_setting_room_type_ticket, "field 'ticketTv'", AppCompatTextView.class);
        ticketView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // roomTypeBottomLl is a plain LinearLayout, while selectEventTagLl below is a
        // LinearLayoutCompat. Each cast must match the widget class used in the layout.
        target.roomTypeBottomLl = Utils.findRequiredViewAsType(source, R.id.live_setting_ll_tab, "field 'roomTypeBottomLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.live_setting_ll_select_event_tag, "field 'selectEventTagLl' and method 'onClick'");
        target.selectEventTagLl = Utils.castView(view, R.id.live_setting_ll_select_event_tag, "field 'selectEventTagLl'", LinearLayoutCompat.class);
        selectEventTagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The event tag image is display-only and gets no listener.
        target.ivEventTag = Utils.findRequiredViewAsType(source, R.id.iv_event_tag, "field 'ivEventTag'", AppCompatImageView.class);
    }

    /**
     * A subclass overriding this must call super, or the fragment's fields and listeners stay
     * bound.
     */
    @Override
    @CallSuper
    public void unbind() {
        LiveSettingFragment target = this.target;
        // A second call finds target already null and throws instead of repeating the teardown.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before any field reset, so the instance counts as unbound even if a later step
        // throws.
        this.target = null;

        // Nulling these fields means the fragment stops referencing the view hierarchy it was
        // bound to.
        target.mRootCl = null;
        target.mQuitIv = null;
        target.mTitleEdt = null;
        target.mCoverIv = null;
        target.mSelectTagTv = null;
        target.mRemindFansCb = null;
        target.mHideNameCb = null;
        target.mStartTv = null;
        target.mUploadCoverGuideIv = null;
        target.mAddTitleGuideIv = null;
        target.mBeautyGuideIv = null;
        target.mSwipeGuideIv = null;
        target.mGuide = null;
        target.vpLiveRoomType = null;
        target.mBeautyIb = null;
        target.mCameraFlipIb = null;
        target.mEffectIb = null;
        target.publicTv = null;
        target.pwdTv = null;
        target.ticketTv = null;
        target.roomTypeBottomLl = null;
        target.selectEventTagLl = null;
        target.ivEventTag = null;

        // Listeners are removed through the stored views because the target fields were nulled
        // just above. This drops each view's listener, which held a reference back to the
        // fragment.
        quitView.setOnClickListener(null);
        quitView = null;
        coverView.setOnClickListener(null);
        coverView = null;
        selectTagView.setOnClickListener(null);
        selectTagView = null;
        startView.setOnClickListener(null);
        startView = null;
        uploadCoverGuideView.setOnClickListener(null);
        uploadCoverGuideView = null;
        addTitleGuideView.setOnClickListener(null);
        addTitleGuideView = null;
        beautyGuideView.setOnClickListener(null);
        beautyGuideView = null;
        swipeGuideView.setOnClickListener(null);
        swipeGuideView = null;
        ((ViewPager) roomTypePagerView).removeOnPageChangeListener(roomTypePageChangeListener);
        // The removal has to come before both fields are nulled, since it needs the pager and the
        // exact listener instance.
        roomTypePageChangeListener = null;
        roomTypePagerView = null;
        beautyView.setOnClickListener(null);
        beautyView = null;
        cameraFlipView.setOnClickListener(null);
        cameraFlipView = null;
        effectView.setOnClickListener(null);
        effectView = null;
        publicView.setOnClickListener(null);
        publicView = null;
        pwdView.setOnClickListener(null);
        pwdView = null;
        ticketView.setOnClickListener(null);
        ticketView = null;
        // Every clickable view bound in the constructor has a matching removal here. A new handler
        // added above needs its own stored field and a line in this block.
        selectEventTagView.setOnClickListener(null);
        selectEventTagView = null;
    }
}
