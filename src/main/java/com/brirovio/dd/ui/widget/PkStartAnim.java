/*
 * Plays a one-shot versus intro as soon as the view is constructed. The two player panels slide in
 * from opposite sides while fading in, then slide back out while fading out. The constructor
 * inflates the layout, computes the slide distance and builds the enter and exit sets, then chains
 * them with a sequential AnimatorSet, so nothing needs to be called from outside. init must run
 * before the two builders, because they read slideOffset when they create their animators.
 */
package com.brirovio.dd.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.ScreenUtils;

public class PkStartAnim extends FrameLayout {

    private Context context;
    private LinearLayoutCompat selfLayout;
    private LinearLayoutCompat opponentLayout;
    private AnimatorSet exitAnimator;
    private AnimatorSet enterAnimator;
    /**
     * Horizontal distance, in pixels, that each panel travels; init sets it to 200 dp.
     */
    private int slideOffset;

    public PkStartAnim(@NonNull Context context) {
        this(context, null);
    }

    public PkStartAnim(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkStartAnim(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PkStartAnim(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Order matters here: slideOffset and the panel references must exist before the animators
        // are built, or the animators would capture a zero offset and null targets.
        init(context);
        initViews(context);
        playEnterAnimation();
        playExitAnimation();
        AnimatorSet sequence = new AnimatorSet();
        // Exit starts only after enter ends, so the panels fade in over 800 ms and out over 600
        // ms, 1400 ms in total.
        sequence.playSequentially(enterAnimator, exitAnimator);
        sequence.start();
    }

    private void initViews(Context context) {
        View pkView = inflate(context, R.layout.pk_start_anim, this);
        SVGAImageView sivAnim = pkView.findViewById(R.id.pk_start_anim_siv_anim);
        selfLayout = pkView.findViewById(R.id.pk_start_anim_ll_self);
        AppCompatImageView ivSelfAvatar = pkView.findViewById(R.id.pk_start_anim_iv_self_avatar);
        AppCompatTextView tvSelfName = pkView.findViewById(R.id.pk_start_anim_tv_self_username);
        AppCompatTextView tvSelfId = pkView.findViewById(R.id.pk_start_anim_tv_self_uid);
        opponentLayout = pkView.findViewById(R.id.pk_start_anim_ll_opponent);
        AppCompatImageView ivOpponentAvatar = pkView.findViewById(R.id.pk_start_anim_iv_opponent_avatar);
        AppCompatTextView tvOpponentUsername = pkView.findViewById(R.id.pk_start_anim_tv_opponent_username);
        AppCompatTextView tvOpponentUid = pkView.findViewById(R.id.pk_start_anim_tv_opponent_uid);
    }

    private void playEnterAnimation() {
        ObjectAnimator alphaSelf = ObjectAnimator.ofFloat(selfLayout, "alpha", 0f, 1f);
        ObjectAnimator alphaOpponent = ObjectAnimator.ofFloat(opponentLayout, "alpha", 0f, 1f);
        // The self panel comes in from the left with a negative offset and the opponent panel from
        // the right, and both end at their laid-out position.
        ObjectAnimator translateLeft = ObjectAnimator.ofFloat(selfLayout, "translationX", -slideOffset, 0f);
        ObjectAnimator translateRight = ObjectAnimator.ofFloat(opponentLayout, "translationX", slideOffset, 0f);

        enterAnimator = new AnimatorSet();
        enterAnimator.setDuration(800);
        // A factor of 1 gives the plain quadratic ease-in, so the motion starts slowly and speeds
        // up.
        enterAnimator.setInterpolator(new AccelerateInterpolator(1));
        enterAnimator.playTogether(alphaSelf, alphaOpponent, translateLeft, translateRight);
    }

    private void playExitAnimation() {
        ObjectAnimator alphaSelf = ObjectAnimator.ofFloat(selfLayout, "alpha", 1f, 0f);
        ObjectAnimator alphaOpponent = ObjectAnimator.ofFloat(opponentLayout, "alpha", 1f, 0f);
        // Mirrors the enter motion, so each panel leaves toward the side it came from.
        ObjectAnimator translateLeft = ObjectAnimator.ofFloat(selfLayout, "translationX", 0f, -slideOffset);
        ObjectAnimator translateRight = ObjectAnimator.ofFloat(opponentLayout, "translationX", 0f, slideOffset);

        exitAnimator = new AnimatorSet();
        exitAnimator.setDuration(600);
        exitAnimator.setInterpolator(new AccelerateInterpolator(1));
        exitAnimator.playTogether(alphaSelf, alphaOpponent, translateLeft, translateRight);
    }

    private void init(@NonNull Context context) {
        this.context = context;
        // Converted from dp so the travel distance looks the same on screens of any density.
        slideOffset = DimenUtils.dp2px(200);
        int screenWidth = ScreenUtils.getDisplayWidth(this.context);
        int offset = screenWidth / 4;
    }
}
