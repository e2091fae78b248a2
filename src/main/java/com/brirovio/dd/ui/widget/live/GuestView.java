/*
 * Shows one guest seat in a live room. bindUser fills in the name and noble badge, then switches
 * between video mode, which hides the avatar frame and stops the soundwave, and voice mode, which
 * shows the avatar, the cover and a connecting animation. A Handler counts call time in one-second
 * steps until reset or resetSoundwave clears its messages. Taps on the root, username, action bar,
 * hang-up and flip views all arrive in onClick. In 1v1 mode it forwards every tap to onUserClick;
 * otherwise it shows, hides or reports actions according to the bound ownership and permission
 * flags.
 */
package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.model.Noble;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.app.util.LiveDrawables;
import com.brirovio.app.util.TimeUtils;

public class GuestView extends BaseGuestView implements View.OnClickListener {
    private FrameLayout guestFrame;
    private AppCompatTextView usernameText;

    private View shapeView;

    private AppCompatImageView guestAvatar;
    private AppCompatImageView guestCover;
    private AppCompatImageView vipHeadwearView;
    private AppCompatImageView nobleBadge;
    private AppCompatImageView flipButton;
    private LinearLayoutCompat actionLayout;
    private SVGAImageView soundwaveView;
    private AppCompatTextView timeText;

    private Context context;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the view.
     */
    private CountHandler timerHandler = new CountHandler();

    private boolean isOwnerView;
    private boolean actionAllowed;
    private boolean isVideoOn;

    private GuestLiveUser guestUser;
    /**
     * Cleared by reset, so 1v1 routing must be set again after each reset.
     */
    private boolean is1v1;

    private OnGuestClickListener clickListener;

    /**
     * Elapsed call time in milliseconds, advanced by 1000 on each timer tick.
     */
    private long duration;

    public GuestView(@NonNull Context context) {
        this(context, null, 0);
    }

    public GuestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuestView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        View view = inflate(context, R.layout.guest, this);
        FrameLayout rootLayout = view.findViewById(R.id.guest_fl_root);
        AppCompatImageView hangupButton = view.findViewById(R.id.guest_iv_hangup);
        usernameText = view.findViewById(R.id.guest_tv_username);
        shapeView = view.findViewById(R.id.guest_v_shape);
        nobleBadge = view.findViewById(R.id.iv_border);
        // inherited from BaseGuestView
        connectionStateText = view.findViewById(R.id.guest_tv_connection_state);

        actionLayout = view.findViewById(R.id.guest_ll_action);
        flipButton = view.findViewById(R.id.guest_iv_flip);

        vipHeadwearView = view.findViewById(R.id.guest_iv_vip_headwear);

        guestFrame = view.findViewById(R.id.guest_fl_guest);
        guestCover = view.findViewById(R.id.guest_iv_guest_cover);
        guestAvatar = view.findViewById(R.id.guest_iv_guest_avatar);

        soundwaveView = view.findViewById(R.id.guest_siv_soundwave);
        timeText = view.findViewById(R.id.guest_tv_time);

        rootLayout.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
        usernameText.setOnClickListener(this);
        flipButton.setOnClickListener(this);
    }

    public void showConnectingAnimation(String avatar) {
        GlideImageUtils.loadWithPlaceholders(context, avatar, 0, 0, guestAvatar);
        GlideImageUtils.loadSvga("svga/voice_connecting.svga", soundwaveView, null);
    }

    public void bindUser(boolean isOwnerView, boolean actionAllowed, boolean isVideoOn, GuestLiveUser guestUser) {
        // The flags and the user are kept so that refresh can rebind with only the video state
        // changed.
        this.isOwnerView = isOwnerView;
        this.actionAllowed = actionAllowed;
        this.isVideoOn = isVideoOn;
        this.guestUser = guestUser;

        usernameText.setText(Html.fromHtml(guestUser.getUsername()));

        // A missing or empty noble level hides the badge. Any other value must match a Noble.Level
        // constant name exactly, because valueOf throws IllegalArgumentException otherwise.
        if (guestUser.getNobleLevel() == null || "".equals(guestUser.getNobleLevel())) {
            nobleBadge.setVisibility(INVISIBLE);
        } else {
            nobleBadge.setImageResource(LiveDrawables.instance.getNobleGuestLiveBg(Noble.Level.valueOf(guestUser.getNobleLevel())));
            nobleBadge.setVisibility(VISIBLE);
        }

        // With video on, the avatar frame, shape and cover are hidden and the soundwave stops.
        // With video off, the frame shows the avatar with the connecting animation and the cover
        // image.
        if (isVideoOn) {
            guestFrame.setVisibility(INVISIBLE);
            hideGuest();
            soundwaveView.stopAnimation(true);
            soundwaveView.clear();
        } else {
            guestFrame.setVisibility(VISIBLE);
            shapeView.setVisibility(VISIBLE);
            showConnectingAnimation(guestUser.getAvatar());
            guestCover.setVisibility(VISIBLE);
            GlideImageUtils.loadWithTransformAndSize(context, guestUser.getAvatar(), 15, 8, R.drawable.ic_placeholder_rect_s,
                    R.drawable.ic_placeholder_rect_s, guestCover);
        }
    }

    public void hideGuest() {
        shapeView.setVisibility(INVISIBLE);
        guestCover.setVisibility(INVISIBLE);
        // Clearing the drawable as well means that showing the cover again displays nothing until
        // a new image is loaded.
        guestCover.setImageDrawable(null);
    }

    public void startTimer() {
        // Pending ticks are removed first, so calling this twice never runs two chains of ticks.
        // The display starts at zero, the first tick comes after one second and each tick
        // schedules the next; after three ticks duration is 3000.
        timerHandler.removeCallbacksAndMessages(null);
        duration = 0;
        timeText.setText(TimeUtils.formatMillisMinSec(duration));
        timerHandler.sendEmptyMessageDelayed(0, 1000L);
        timeText.setVisibility(VISIBLE);
    }

    public long getDuration() {
        return duration;
    }

    public void refresh(boolean isVideoOn) {
        // Rebinds with the stored fields, so bindUser must have run first; otherwise guestUser is
        // null and its fields cannot be read.
        bindUser(isOwnerView, actionAllowed, isVideoOn, guestUser);
    }

    public void resetSoundwave() {
        // Stops the timer but leaves duration and the time label as they are, so getDuration still
        // reports the last count.
        timerHandler.removeCallbacksAndMessages(null);
        guestCover.setImageDrawable(null);
        if (soundwaveView.isAnimating()) {
            soundwaveView.stopAnimation(true);
            soundwaveView.clear();
        }
    }

    public void reset() {
        // Returns the seat to its idle look. The flip button goes GONE while the other controls go
        // INVISIBLE, and the cover stays visible but empty.
        is1v1 = false;
        timerHandler.removeCallbacksAndMessages(null);

        duration = 0;
        timeText.setVisibility(INVISIBLE);

        guestFrame.setVisibility(INVISIBLE);
        actionLayout.setVisibility(INVISIBLE);
        flipButton.setVisibility(GONE);

        vipHeadwearView.setVisibility(INVISIBLE);
        connectionStateText.setVisibility(INVISIBLE);

        guestCover.setVisibility(VISIBLE);
        guestCover.setImageDrawable(null);
        if (soundwaveView.isAnimating()) {
            soundwaveView.stopAnimation(true);
            soundwaveView.clear();
        }
    }

    @Override
    public void onClick(View v) {
        // In 1v1 mode every registered view reports a user click, including the hang-up and flip
        // buttons.
        if (is1v1) {
            if (clickListener != null && guestUser != null) {
                clickListener.onUserClick(guestUser.getUid(), guestUser.isMystery());
            }
        } else {
            switch (v.getId()) {
                case R.id.guest_fl_root:
                    // The owner gets the action bar, with the flip button's visibility left as it
                    // was. Other viewers get it only when actionAllowed is true, and the flip
                    // button shows only while video is on.
                    if (isOwnerView) {
                        actionLayout.setVisibility(VISIBLE);
                    } else if (actionAllowed) {
                        actionLayout.setVisibility(VISIBLE);
                        flipButton.setVisibility(isVideoOn ? VISIBLE : GONE);
                    }
                    break;
                case R.id.guest_iv_hangup:
                    if (clickListener != null) {
                        clickListener.onHangup();
                    }
                    break;
                case R.id.guest_ll_action:
                    // Tapping the action bar itself hides it again.
                    actionLayout.setVisibility(INVISIBLE);
                    break;
                case R.id.guest_tv_username:
                    if (clickListener != null && guestUser != null) {
                        clickListener.onUserClick(guestUser.getUid(), guestUser.isMystery());
                    }
                    break;
                case R.id.guest_iv_flip:
                    if (clickListener != null) {
                        clickListener.onFlip();
                    }
                    break;
            }
        }
    }

    public void setActionVisible(boolean visible) {
        actionLayout.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setIs1v1(boolean is1v1) {
        this.is1v1 = is1v1;
    }

    public void setOnGuestClickListener(OnGuestClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class CountHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Each tick adds 1000 ms, updates the label and schedules the next tick through the
            // same handler, so the chain stops only when its messages are removed.
            duration += 1000;
            timeText.setText(TimeUtils.formatMillisMinSec(duration));
            timerHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    public interface OnGuestClickListener {
        void onUserClick(long uid, boolean isMystery);

        void onFlip();

        void onHangup();
    }
}
