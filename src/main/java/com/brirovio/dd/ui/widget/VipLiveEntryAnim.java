/*
 * Shows VIP entry banners with the user's avatar, the user's name and an SVGA car image. One
 * AnimatorSet slides the view in from the right over 1 s, holds it for 2 s and slides it out to
 * the left over 1 s. When the set ends, the head of entryQueue is dropped and the next entry is
 * filled in and played with the same set; the view hides once the queue is empty. An
 * AnimationListener is told when each run starts and ends. Clicking the banner reports the current
 * entry's user.
 */
package com.brirovio.dd.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.im.payload.live.LiveVipEntry;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.widget.pub.PubTextView;
import com.brirovio.app.util.ScreenUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class VipLiveEntryAnim extends LinearLayoutCompat {
    private SVGAImageView carView;
    private AppCompatImageView avatarView;
    private AppCompatTextView usernameView;

    private Context context;
    /**
     * Entry whose details are on screen; the click handler reads it, so it must match the views.
     */
    private LiveVipEntry currentEntry;
    private AnimatorSet animatorSet;
    /**
     * Index 0 is the entry being played; the end handler removes it before showing the next one.
     */
    private List<LiveVipEntry> entryQueue;
    private AnimationListener animationListener;
    private PubTextView.OnUsernameClickListener usernameClickListener;

    public VipLiveEntryAnim(Context context) {
        this(context, null);
    }

    public VipLiveEntryAnim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipLiveEntryAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initContext(context);
        initViews(context);
        // Starts hidden; the end handler hides the view again once no entries are left.
        setVisibility(GONE);
    }

    private void initContext(Context context) {
        this.context = context;
        entryQueue = new ArrayList<>();
        setupAnimations();
    }

    private void setupAnimations() {
        // The screen width is used as the off-screen distance on both sides, so the banner enters
        // and leaves fully outside the display.
        int width = ScreenUtils.getDisplayWidth(context);

        ObjectAnimator in = ObjectAnimator.ofFloat(this, "translationX", width, 0);
        in.setDuration(1 * 1000);
        in.setInterpolator(new AccelerateInterpolator(2));

        // A single value animates translationX from its current value to 0, which keeps the view
        // still for 2 s; the whole sequence lasts 4 s.
        ObjectAnimator stay = ObjectAnimator.ofFloat(this, "translationX", 0);
        stay.setDuration(2 * 1000);
        stay.setInterpolator(new LinearInterpolator());

        ObjectAnimator out = ObjectAnimator.ofFloat(this, "translationX", 0, -width);
        out.setDuration(1 * 1000);
        out.setInterpolator(new AccelerateInterpolator(2));

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(in, stay, out);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The external listener is called before the queue advances, so it sees every
                // finished run, including the last one.
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }

                if (entryQueue == null || entryQueue.isEmpty()) {
                    setVisibility(GONE);
                    return;
                }

                // Dropping the finished head makes the next entry index 0; if none is left, the
                // view hides and no further run starts.
                entryQueue.remove(0);
                if (entryQueue.isEmpty()) {
                    setVisibility(GONE);

                    return;
                }

                LiveVipEntry info = entryQueue.get(0);
                setEntryInfo(info);
                loadCarImage(info);
                // Restarting the same set replays the in, stay and out steps for the new entry.
                animatorSet.start();
            }

            @Override
            public void onAnimationStart(Animator animator) {
                if (animationListener != null) {
                    animationListener.onAnimationStart2();
                }
            }
        });
    }



    private void loadCarImage(LiveVipEntry entry) {
        URL url = null;
        try {
            // If the car URL is malformed, no load is made, and carView is cleared.
            url = new URL(entry.getCar());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            carView.setImageDrawable(null);
        }
        if (url != null) {
            GlideImageUtils.loadSvgaFromUrl(url, carView, null);
        }
    }

    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.vip_live_entry_anim, this);

        FrameLayout fl_root = view.findViewById(R.id.vip_live_entry_anim_fl_root);
        carView = view.findViewById(R.id.vip_live_entry_anim_siv_car);
        avatarView = view.findViewById(R.id.vip_live_entry_anim_iv_avatar);
        usernameView = view.findViewById(R.id.vip_live_entry_anim_tv_username);

        // The listener is on the root frame, so a tap anywhere on the banner, not just the name,
        // counts as a username click.
        fl_root.setOnClickListener(this::onUsernameClicked);
    }

    private void onUsernameClicked(View view) {
        // A click before any entry is shown, or with no listener set, is ignored.
        if (usernameClickListener == null || currentEntry == null) {
            return;
        }

        LiveUser sender = currentEntry.getUser();
        usernameClickListener.onUsernameClick(sender.getUid(), sender.isMystery());
    }

    /**
     * currentEntry is set first, so later clicks report this entry's user.
     */
    private void setEntryInfo(LiveVipEntry entry) {
        currentEntry = entry;
        LiveUser user = entry.getUser();
        usernameView.setText(user.getName());
        // The same avatar drawable is passed for both placeholder arguments.
        GlideImageUtils.loadWithPlaceholders(context, user.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, avatarView);
    }

    public void setOnAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    public void setOnUsernameClickListener(PubTextView.OnUsernameClickListener listener) {
        usernameClickListener = listener;
    }

    /**
     * Called from the AnimatorSet listener at the start and end of every entry's run, not once per
     * queue.
     */
    public interface AnimationListener {
        void onAnimationStart2();

        void onAnimationEnd();
    }
}
