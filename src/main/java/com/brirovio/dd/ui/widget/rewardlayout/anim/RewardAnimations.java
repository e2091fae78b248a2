/*
 * Each call builds new animation objects, so every row runs its own instance. Both animations last
 * DURATION, which is 300 ms.
 */
package com.brirovio.dd.ui.widget.rewardlayout.anim;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * The animations of a gift row in a RewardLayout: it enters sliding in from the left while fading
 * in, and leaves sliding up while fading out.
 */
public final class RewardAnimations {
    private static final long DURATION = 300L;

    private RewardAnimations() {
    }

    public static AnimationSet createEnterAnimation(Context context) {
        AnimationSet set = new AnimationSet(true);
        // RELATIVE_TO_SELF -1 on x starts the row one full width to the left of its place, so a
        // 600 px wide row starts at -600 px. Passing true to AnimationSet makes the decelerate
        // interpolator apply to both children.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(DURATION);
        return set;
    }

    public static Animation loadEnterAnimation(Context context) {
        return createEnterAnimation(context);
    }

    public static AnimationSet createExitAnimation(Context context) {
        AnimationSet set = new AnimationSet(true);
        // Moves by -1 of the row's own height on y, so a row 120 px tall ends 120 px above its
        // place.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION);
        return set;
    }
}
