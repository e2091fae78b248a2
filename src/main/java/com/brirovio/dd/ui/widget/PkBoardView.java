/*
 * Drives a two-sided PK contest board. It shows the opponent's avatar and name, both scores with a
 * split progress bar, and up to three contributor avatars per side. One time line runs the match
 * countdown and then the punishment countdown. A rush countdown overlay can run at the same time.
 * All three timers run through one Handler, keyed by message type: each tick redraws its text,
 * lowers its counter and schedules itself one second later. The caller's order is bindOpponent,
 * startPk, then repeated bind, an optional setRush, and finally setResult. When the punishment
 * countdown ends, the board hides itself and posts a LOOP state event.
 */
package com.brirovio.dd.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.dream.like.lite.R;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkContributor;
import com.brirovio.dd.data.im.payload.pk.PkCountdown;
import com.brirovio.dd.data.im.payload.pk.PkResult;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.event.PkStateEvent;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.app.util.ScreenUtils;
import com.brirovio.app.util.TimeUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PkBoardView extends LinearLayoutCompat {

    private RelativeLayout selfLayout;
    private LottieAnimationView startAnimView;

    private ProgressBar scoreProgressBar;

    private AppCompatTextView selfScoreView;
    private AppCompatTextView opponentScoreView;

    private RelativeLayout opponentLayout;
    private AppCompatImageView followButton;

    private AppCompatTextView opponentNameView;
    private AppCompatTextView rushTimeView;
    private AppCompatImageView rushTimeIcon;
    private AppCompatImageView opponentAvatar;
    private AppCompatImageView selfFirstAvatar;
    private AppCompatImageView selfSecondAvatar;
    private AppCompatImageView selfThirdAvatar;

    private AppCompatImageView opponentFirstAvatar;
    private AppCompatImageView opponentSecondAvatar;
    private AppCompatImageView opponentThirdAvatar;

    private AppCompatTextView timeTypeView;

    private AppCompatTextView timeView;

    private AppCompatImageView selfResultImage;
    private AppCompatImageView opponentResultImage;

    private AppCompatImageView resultImage;

    private FrameLayout rushTimeLayout;

    /**
     * Uid passed to the follow listener and to the user-click listener for the opponent side.
     */
    private long opponentUid;
    private long selfUid;

    /**
     * Seconds left in the match countdown; updateMatchCountdown lowers it by one on each tick.
     */
    private long pkCountdown;
    /**
     * Seconds left in the rush countdown; ticked by its own message type, independently of the
     * other two timers.
     */
    private long rushTime;
    /**
     * Seconds left in the punishment phase that follows a result; it drives the same timeView as
     * the match countdown.
     */
    private long punishmentTime;

    /**
     * Display width in pixels, taken as the full width of the score bar when centering indicators
     * on its split point.
     */
    private int maxProgressWidth;

    private Context context;

    /**
     * The last contributor lists bound, kept so a click on avatar slot 0 to 2 can be mapped back
     * to a contributor.
     */
    private List<PkContributor> selfContributors, opponentContributors;

    /**
     * One Handler serves every countdown, so removeCallbacksAndMessages(null) stops all of them at
     * once.
     */
    private Handler handler;

    private OnPkUserClickListener pkUserClickListener;
    private OnContributorClickListener contributorClickListener;
    private OnFollowClickListener followClickListener;

    private LottieAnimationView processingAnimView;
    private AppCompatImageView resultBigImage;

    private LinearLayoutCompat timeLayout;

    private RelativeLayout progressLayout;

    /**
     * Rush animators repeat without end, so they are kept here only so hideRushTime can cancel
     * them.
     */
    private AnimatorSet rushScaleSet;
    private ObjectAnimator rushAlphaAnim;

    public PkBoardView(Context context) {
        this(context, null);
    }

    public PkBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initHandler runs first because it sets the context field and creates the handler that the
     * timers post to.
     */
    public PkBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler();
        initViews(context);
    }

    /**
     * Pending timer messages are removed first so no countdown keeps writing into the views after
     * they are cleared. The side layouts are left visible; hideAll hides them as well.
     */
    public void reset() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        selfFirstAvatar.setImageResource(R.drawable.ic_red_avatar);
        selfSecondAvatar.setImageResource(R.drawable.ic_red_avatar);
        selfThirdAvatar.setImageResource(R.drawable.ic_red_avatar);
        opponentFirstAvatar.setImageResource(R.drawable.ic_blue_avatar);
        opponentSecondAvatar.setImageResource(R.drawable.ic_blue_avatar);
        opponentThirdAvatar.setImageResource(R.drawable.ic_blue_avatar);
        rushTimeLayout.setVisibility(GONE);
        selfResultImage.setImageResource(0);
        selfResultImage.setVisibility(GONE);
        opponentResultImage.setImageResource(0);
        opponentResultImage.setVisibility(GONE);
        resultImage.setImageResource(0);
        timeTypeView.setVisibility(GONE);
        timeLayout.setVisibility(GONE);
        opponentNameView.setText("");
        selfScoreView.setText(String.valueOf(0));
        opponentScoreView.setText(String.valueOf(0));
        // A value of 50 is the even split shown when no score has arrived yet.
        scoreProgressBar.setProgress(50);

        hideRushTime();
        rushTimeView.setText("");
        startAnimView.cancelAnimation();
        startAnimView.setVisibility(INVISIBLE);
        hideProcessingAnim();
        resultBigImage.clearAnimation();
    }

    /**
     * Stops all ticks and animations and drops the handler, so nothing is delivered to this view
     * afterwards; the views keep their contents.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        hideRushTime();
        startAnimView.cancelAnimation();
        startAnimView.setVisibility(INVISIBLE);
        hideProcessingAnim();
        resultBigImage.clearAnimation();
    }

    public void bindOpponent(String avatar, long uid, String userName) {
        GlideImageUtils.loadWithPlaceholders(getContext(), avatar,
                R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar,
                opponentAvatar);
        opponentUid = uid;
        // The name goes through Html.fromHtml, so any HTML markup in it is rendered rather than
        // shown as text.
        opponentNameView.setText(Html.fromHtml(userName));
    }

    /**
     * Shows the board, starts the looping progress animation and the one-shot start animation, and
     * restores the clock icon that startPunishmentCountdown removes.
     */
    public void startPk(long pkCountdown) {
        selfLayout.setVisibility(VISIBLE);
        opponentLayout.setVisibility(VISIBLE);
        progressLayout.setVisibility(VISIBLE);
        timeLayout.setVisibility(VISIBLE);
        processingAnimView.setAnimation("lottie/pk_progressing.json");
        processingAnimView.playAnimation();
        processingAnimView.setVisibility(VISIBLE);
        startAnimView.setAnimation("lottie/pk_start.json");
        startAnimView.playAnimation();
        startAnimView.setVisibility(VISIBLE);
        timeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_time_pk, 0, 0, 0);
        this.pkCountdown = pkCountdown;
        // An immediate message makes the first tick show the full countdown value at once rather
        // than a second late.
        handler.sendEmptyMessage(UPDATE_MATCH_COUNTDOWN);
    }

    /**
     * Called for each score update. Null contributor lists are stored but leave the avatars
     * unchanged, and setScores also re-centers the progress indicator.
     */
    public void bind(PkBoard board) {
        selfLayout.setVisibility(VISIBLE);
        opponentLayout.setVisibility(VISIBLE);
        progressLayout.setVisibility(VISIBLE);
        PkUser self = board.getSelf();
        PkUser opponent = board.getOpponent();

        List<PkContributor> selfContributors = self.getContributors();
        List<PkContributor> opponentContributors = opponent.getContributors();
        setSelfContributors(selfContributors);
        setOpponentContributors(opponentContributors);

        setScores(self.getScore(), opponent.getScore());
    }

    public void hideAll() {
        reset();
        selfLayout.setVisibility(INVISIBLE);
        opponentLayout.setVisibility(INVISIBLE);
        progressLayout.setVisibility(INVISIBLE);
    }

    public void setOnContributorClickListener(OnContributorClickListener listener) {
        contributorClickListener = listener;
    }

    public void setOnFollowClickListener(OnFollowClickListener listener) {
        followClickListener = listener;
    }

    public void setOnPkUserClickListener(OnPkUserClickListener listener) {
        pkUserClickListener = listener;
    }

    public void setOpponentRelation(boolean isFollow) {
        if (isFollow) {
            followButton.setVisibility(GONE);
        } else {
            followButton.setVisibility(VISIBLE);
        }
    }

    /**
     * The result images are set here but only made visible when the big result animation's fade
     * ends. A result outside the three cases leaves the images as they were, but the punishment
     * countdown still starts.
     */
    public void setResult(PkResult pkResult) {
        hideProcessingAnim();
        hideRushTime();
        switch (pkResult.getResult()) {
            case WIN:
                playResultAnimation(R.drawable.pk_win);
                selfResultImage.setImageResource(R.drawable.ic_pk_win);
                opponentResultImage.setImageResource(R.drawable.ic_pk_lose);
                resultImage.setImageResource(R.drawable.ic_pk_win_emoji);
                break;
            case LOSE:
                playResultAnimation(R.drawable.pk_lose);
                selfResultImage.setImageResource(R.drawable.ic_pk_lose);
                opponentResultImage.setImageResource(R.drawable.ic_pk_win);
                resultImage.setImageResource(R.drawable.ic_pk_lose_emoji);
                break;
            case TIE:
                playResultAnimation(R.drawable.pk_tie);
                opponentResultImage.setImageResource(R.drawable.ic_pk_tie);
                selfResultImage.setImageResource(R.drawable.ic_pk_tie);
                // A tie reuses the win emoji on the progress split.
                resultImage.setImageResource(R.drawable.ic_pk_win_emoji);
                break;
            default:
                break;
        }
        startPunishmentCountdown(pkResult.getCountdown());
    }

    /**
     * Restarts the rush countdown and its pulse, so a later rush message replaces the one already
     * running.
     */
    public void setRush(PkCountdown msg) {
        startRushCountdown(msg.getCountdown());
        startRushAnimation();
    }

    public void setSelfUid(long uid) {
        selfUid = uid;
    }

    private void onFollowClicked(View v) {
        if (followClickListener != null) {
            followClickListener.onFollowClick(opponentUid);
        }
    }

    private void onPkUserClicked(boolean isSelf, View v) {
        if (pkUserClickListener == null) {
            return;
        }
        // Sends the uid of whichever side was tapped, along with the flag, so one listener can
        // handle both sides.
        pkUserClickListener.onPkUserClick(isSelf ? selfUid : opponentUid, isSelf);
    }

    /**
     * Runs on every animation frame. Only the final frame, at fraction exactly 1, hides the start
     * animation so it does not stay on screen.
     */
    private void onStartAnimFinished(ValueAnimator animator) {
        if (animator.getAnimatedFraction() == 1) {
            startAnimView.cancelAnimation();
            startAnimView.setVisibility(INVISIBLE);
        }
    }

    /**
     * The list is stored before the null check, so a null list also leaves nothing for contributor
     * clicks to find. Sizes 1 to 3 load that many avatars in order and fill the rest with the red
     * default; a size of zero, or any size over three, shows all three defaults.
     */
    private void setSelfContributors(List<PkContributor> contributors) {
        selfContributors = contributors;
        if (contributors == null) {
            return;
        }
        int contributorSize = contributors.size();
        if (contributorSize == 3) {
            loadAvatar(contributors.get(0).getAvatar(), selfFirstAvatar);
            loadAvatar(contributors.get(1).getAvatar(), selfSecondAvatar);
            loadAvatar(contributors.get(2).getAvatar(), selfThirdAvatar);
        } else if (contributorSize == 2) {
            loadAvatar(contributors.get(0).getAvatar(), selfFirstAvatar);
            loadAvatar(contributors.get(1).getAvatar(), selfSecondAvatar);
            selfThirdAvatar.setImageResource(R.drawable.ic_red_avatar);
        } else if (contributorSize == 1) {
            loadAvatar(contributors.get(0).getAvatar(), selfFirstAvatar);
            selfSecondAvatar.setImageResource(R.drawable.ic_red_avatar);
            selfThirdAvatar.setImageResource(R.drawable.ic_red_avatar);
        } else {
            selfFirstAvatar.setImageResource(R.drawable.ic_red_avatar);
            selfSecondAvatar.setImageResource(R.drawable.ic_red_avatar);
            selfThirdAvatar.setImageResource(R.drawable.ic_red_avatar);
        }
    }

    /**
     * Uses the context field set in initHandler; the same placeholder is used for both loading and
     * error.
     */
    private void loadAvatar(String url, AppCompatImageView view) {
        GlideImageUtils.loadWithPlaceholders(context, url, R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, view);
    }

    /**
     * Message codes that the handler dispatches on, one per timer.
     */
    private static final int UPDATE_MATCH_COUNTDOWN = 0;
    private static final int UPDATE_RUSH_COUNTDOWN = 1;
    private static final int UPDATE_PUNISHMENT_COUNTDOWN = 2;
    private static final int IDLE_TICK = 3;

    /**
     * The display includes zero. For example, startPk(3) shows 3, 2, 1 and 0 one second apart; the
     * next tick finds -1 and stops without rescheduling.
     */
    private void updateMatchCountdown() {
        if (pkCountdown < 0) {
            handler.removeMessages(UPDATE_MATCH_COUNTDOWN);
            return;
        }
        timeView.setText(TimeUtils.formatSecondsMinSec(pkCountdown));
        pkCountdown--;
        handler.sendEmptyMessageDelayed(UPDATE_MATCH_COUNTDOWN, 1000 /* millis */);
    }

    /**
     * Mirrors setSelfContributors, with the blue default avatar for the opponent's empty slots.
     */
    private void setOpponentContributors(List<PkContributor> contributors) {
        opponentContributors = contributors;
        if (contributors == null) {
            return;
        }
        int contributorSize = contributors.size();
        if (contributorSize == 3) {
            loadAvatar(contributors.get(0).getAvatar(), opponentFirstAvatar);
            loadAvatar(contributors.get(1).getAvatar(), opponentSecondAvatar);
            loadAvatar(contributors.get(2).getAvatar(), opponentThirdAvatar);
        } else if (contributorSize == 2) {
            loadAvatar(contributors.get(0).getAvatar(), opponentFirstAvatar);
            loadAvatar(contributors.get(1).getAvatar(), opponentSecondAvatar);
            opponentThirdAvatar.setImageResource(R.drawable.ic_blue_avatar);
        } else if (contributorSize == 1) {
            loadAvatar(contributors.get(0).getAvatar(), opponentFirstAvatar);
            opponentSecondAvatar.setImageResource(R.drawable.ic_blue_avatar);
            opponentThirdAvatar.setImageResource(R.drawable.ic_blue_avatar);
        } else {
            opponentFirstAvatar.setImageResource(R.drawable.ic_blue_avatar);
            opponentSecondAvatar.setImageResource(R.drawable.ic_blue_avatar);
            opponentThirdAvatar.setImageResource(R.drawable.ic_blue_avatar);
        }
    }

    /**
     * Unlike the match countdown, this stops at zero. A rush of 3 shows 3, 2 and 1, then hides the
     * overlay and clears its text on the tick that finds 0.
     */
    private void updateRushCountdown() {
        if (rushTime <= 0) {
            hideRushTime();
            rushTimeView.setText("");
            handler.removeMessages(UPDATE_RUSH_COUNTDOWN);
            return;
        }

        String rush = context.getString(R.string.rush_time);
        // The rush_time string is a format pattern that takes the remaining seconds as its
        // argument.
        rushTimeView.setText(String.format(rush, rushTime));
        rushTime--;
        handler.sendEmptyMessageDelayed(UPDATE_RUSH_COUNTDOWN, 1000 /* millis */);
    }

    /**
     * Captures the side flag so one click method serves both side layouts.
     */
    private View.OnClickListener createPkUserClickListener(boolean isSelf) {
        return view -> onPkUserClicked(isSelf, view);
    }

    /**
     * The captured index is the slot position 0 to 2, which matches the order the avatars are
     * filled from the contributor list.
     */
    private View.OnClickListener createContributorClickListener(boolean isSelf, int index) {
        return view -> onContributorClicked(isSelf, index, view);
    }

    private void initViews(Context context) {
        // inflate attaches the pk_board layout under this view and returns this view, so the
        // lookups below search its children.
        View view = inflate(context, R.layout.pk_board, this);

        selfLayout = view.findViewById(R.id.pk_board_rl_self);
        startAnimView = view.findViewById(R.id.pk_board_siv_start);
        FrameLayout selfFirstLayout = view.findViewById(R.id.pk_board_fl_self_first);
        FrameLayout selfSecondLayout = view.findViewById(R.id.pk_board_fl_self_second);
        FrameLayout selfThirdLayout = view.findViewById(R.id.pk_board_fl_self_third);
        processingAnimView = view.findViewById(R.id.pk_board_siv_processing);
        resultImage = view.findViewById(R.id.pk_board_iv_result);
        selfResultImage = view.findViewById(R.id.pk_board_siv_self_result);
        selfFirstAvatar = view.findViewById(R.id.pk_board_iv_self_first_avatar);
        selfSecondAvatar = view.findViewById(R.id.pk_board_iv_self_second_avatar);
        selfThirdAvatar = view.findViewById(R.id.pk_board_iv_self_third_avatar);

        opponentLayout = view.findViewById(R.id.pk_board_rl_opponent);
        FrameLayout opponentFirstLayout = view.findViewById(R.id.pk_board_fl_opponent_first);
        FrameLayout opponentSecondLayout = view.findViewById(R.id.pk_board_fl_opponent_second);
        FrameLayout opponentThirdLayout = view.findViewById(R.id.pk_board_fl_opponent_third);
        opponentResultImage = view.findViewById(R.id.pk_board_siv_opponent_result);
        opponentFirstAvatar = view.findViewById(R.id.pk_board_iv_opponent_first_avatar);
        opponentSecondAvatar = view.findViewById(R.id.pk_board_iv_opponent_second_avatar);
        opponentThirdAvatar = view.findViewById(R.id.pk_board_iv_opponent_third_avatar);
        opponentAvatar = view.findViewById(R.id.pk_board_iv_opponent_avatar);
        opponentNameView = view.findViewById(R.id.pk_board_tv_opponent_username);
        followButton = view.findViewById(R.id.pk_board_iv_opponent_follow);
        timeTypeView = view.findViewById(R.id.pk_board_tv_time_type);
        timeView = view.findViewById(R.id.pk_board_tv_time);
        rushTimeView = view.findViewById(R.id.pk_board_tv_rush_time);
        rushTimeLayout = view.findViewById(R.id.pk_board_fl_rush_time);
        scoreProgressBar = view.findViewById(R.id.pk_board_pbr_score);
        selfScoreView = view.findViewById(R.id.pk_board_tv_self_score);
        opponentScoreView = view.findViewById(R.id.pk_board_tv_opponent_score);
        rushTimeIcon = view.findViewById(R.id.iv_rush_time);
        resultBigImage = view.findViewById(R.id.pk_board_iv_result_big);
        timeLayout = view.findViewById(R.id.pk_board_ll_time);
        progressLayout = view.findViewById(R.id.pk_rl_progress);
        LinearLayoutCompat ll_opponent_info = view.findViewById(R.id.ll_opponent_info);
        followButton.setOnClickListener(this::onFollowClicked);
        // Taken once at construction, so it does not follow later size changes of the view.
        maxProgressWidth = ScreenUtils.getDisplayWidth(context);

        selfLayout.setOnClickListener(createPkUserClickListener(true));
        opponentLayout.setOnClickListener(createPkUserClickListener(false));
        // Clicks go on the frames that wrap each avatar, so a tap anywhere in the slot counts.
        selfFirstLayout.setOnClickListener(createContributorClickListener(true, 0));
        selfSecondLayout.setOnClickListener(createContributorClickListener(true, 1));
        selfThirdLayout.setOnClickListener(createContributorClickListener(true, 2));
        opponentFirstLayout.setOnClickListener(createContributorClickListener(false, 0));
        opponentSecondLayout.setOnClickListener(createContributorClickListener(false, 1));
        opponentThirdLayout.setOnClickListener(createContributorClickListener(false, 2));
        startAnimView.addAnimatorUpdateListener(this::onStartAnimFinished);
    }

    /**
     * Slots beyond the list size show default avatars, and taps on them are ignored. The mystery
     * flag is passed along so the listener can decide how to treat that contributor.
     */
    private void onContributorClicked(boolean isSelf, int position, View v) {
        if (contributorClickListener == null) {
            return;
        }
        List<PkContributor> contributors = isSelf ? selfContributors : opponentContributors;
        if (contributors == null || contributors.size() <= position) {
            return;
        }
        PkContributor contributor = contributors.get(position);
        contributorClickListener.onContributorClick(contributor.getUid(), contributor.isMystery());
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        context = getContext();
        // The no-argument Handler binds to the Looper of the constructing thread, so ticks run on
        // the thread that created the view, normally the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case UPDATE_MATCH_COUNTDOWN:
                        updateMatchCountdown();
                        break;
                    case UPDATE_RUSH_COUNTDOWN:
                        updateRushCountdown();
                        break;
                    case UPDATE_PUNISHMENT_COUNTDOWN:
                        updatePunishmentCountdown();
                        break;
                    case IDLE_TICK:
                        onIdleTick();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    // Intentionally does nothing.
    private void onIdleTick() {

    }

    /**
     * When the count passes below zero, hideAll (through reset) removes every pending message,
     * rush included, and hides the board. Then a LOOP state is posted on the default EventBus so
     * subscribers can move the contest flow on. As with the match countdown, the value 0 is shown
     * for one tick first.
     */
    private void updatePunishmentCountdown() {
        if (punishmentTime < 0) {
            rushTimeLayout.setVisibility(GONE);
            handler.removeMessages(UPDATE_PUNISHMENT_COUNTDOWN);
            hideAll();
            EventBus.getDefault()
                    .post(new PkStateEvent(PkData.State.LOOP));
            return;
        }
        timeView.setText(TimeUtils.formatSecondsMinSec(punishmentTime));
        punishmentTime--;
        handler.sendEmptyMessageDelayed(UPDATE_PUNISHMENT_COUNTDOWN, 1000 /* millis */);
    }

    /**
     * clearAnimation only affects view Animations, so the property animators must be cancelled
     * here too. Nulling them makes repeated calls do nothing.
     */
    private void hideRushTime() {
        if (rushScaleSet != null) {
            rushScaleSet.cancel();
            rushScaleSet = null;
        }
        if (rushAlphaAnim != null) {
            rushAlphaAnim.cancel();
            rushAlphaAnim = null;
        }
        rushTimeView.clearAnimation();
        rushTimeIcon.clearAnimation();
        rushTimeIcon.setVisibility(GONE);
        rushTimeLayout.setVisibility(GONE);
    }

    private void hideProcessingAnim() {
        processingAnimView.cancelAnimation();
        processingAnimView.setVisibility(INVISIBLE);
    }

    /**
     * The clock icon is removed and the label is shown so the shared timeView reads as punishment
     * time. The match ticks are removed so the two countdowns never both write to timeView.
     */
    private void startPunishmentCountdown(long countdown) {
        timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        punishmentTime = countdown;
        timeTypeView.setText(getResources().getString(R.string.punishment_time));
        timeTypeView.setVisibility(VISIBLE);
        handler.removeMessages(UPDATE_MATCH_COUNTDOWN);
        handler.sendEmptyMessage(UPDATE_PUNISHMENT_COUNTDOWN);
    }

    private void startRushCountdown(int countdown) {
        rushTime = countdown;
        // Removing any pending rush tick first keeps a repeated setRush from running two tick
        // chains, which would count down twice per second.
        handler.removeMessages(UPDATE_RUSH_COUNTDOWN);
        handler.sendEmptyMessage(UPDATE_RUSH_COUNTDOWN);
    }

    /**
     * Both animators repeat without end. Every call cancels the previous set before starting a new
     * one on the same views.
     */
    private void startRushAnimation() {
        hideRushTime();
        rushTimeIcon.setVisibility(VISIBLE);
        rushTimeLayout.setVisibility(VISIBLE);
        // The four scale keyframes are evenly spaced over the 2000 ms set. The text grows to 1.3
        // over about 667 ms, shrinks back over the next 667 ms, and holds at 1 for the last third
        // of each loop.
        ObjectAnimator animX = ObjectAnimator.ofFloat(rushTimeView, "scaleX", 1, 1.3f, 1f, 1f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(rushTimeView, "scaleY", 1, 1.3f, 1f, 1f);
        animX.setRepeatCount(ValueAnimator.INFINITE);
        animY.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(2000);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(animX, animY);
        set.start();
        rushScaleSet = set;

        // The icon fades in over 750 ms and out over 750 ms. Its 1500 ms loop is separate from the
        // 2000 ms scale loop, so the two drift out of step.
        ObjectAnimator rushAlpha = ObjectAnimator.ofFloat(rushTimeIcon, "alpha", 0f, 1f, 0f);
        rushAlpha.setDuration(1500);
        rushAlpha.setRepeatCount(ValueAnimator.INFINITE);
        rushAlpha.start();
        rushAlphaAnim = rushAlpha;
    }

    /**
     * Plays a pop-in scale animation, then a fade, then reveals the small per-side result icons.
     * setAlpha(1f) is needed because a previous run leaves the image fully faded out.
     */
    private void playResultAnimation(int resId) {
        resultBigImage.setImageResource(resId);
        resultBigImage.setAlpha(1f);
        resultBigImage.setVisibility(VISIBLE);
        // Scale runs 0.4 to 1 to 0.95 to 1 over 1000 ms, about 333 ms per segment: a fast grow, a
        // small dip and a settle.
        ObjectAnimator animX = ObjectAnimator.ofFloat(resultBigImage, "scaleX", 0.4f, 1f, 0.95f, 1f);
        animX.setDuration(1000);
        ObjectAnimator animY = ObjectAnimator.ofFloat(resultBigImage, "scaleY", 0.4f, 1f, 0.95f, 1f);
        animY.setDuration(1000);

        // The fade is started from the scale set's end listener and then waits a further 500 ms.
        // The big image is therefore gone about 2.5 s after the animation starts.
        ObjectAnimator fade = ObjectAnimator.ofFloat(resultBigImage, "alpha", 1f, 0f);
        fade.setStartDelay(500);
        fade.setDuration(1000);
        fade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The side result images only appear once the big result has fully faded.
                resultBigImage.setVisibility(INVISIBLE);
                opponentResultImage.setVisibility(VISIBLE);
                selfResultImage.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.play(animX).with(animY);
        set.setInterpolator(new LinearInterpolator());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fade.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    /**
     * Integer division truncates, and the value is clamped to 15..85 so each side always keeps a
     * visible share. For example, 30 and 70 give 30; 1 and 2 give 33; 5 and 95 give 5, raised to
     * 15. Zero on both sides gives the even 50.
     */
    private void setScores(long selfScore, long opponentScore) {
        selfScoreView.setText(String.valueOf(selfScore));
        opponentScoreView.setText(String.valueOf(opponentScore));
        long total = selfScore + opponentScore;
        if (total == 0) {
            scoreProgressBar.setProgress(50);
        } else {
            int progress = (int) (selfScore * 100 / total);
            progress = progress < 15 ? 15 : (progress > 85 ? 85 : progress);
            scoreProgressBar.setProgress(progress);
        }
        // Posted so the repositioning runs after layout, when the indicator views have measured
        // widths.
        processingAnimView.post(this::updateResultImagePositions);
    }

    /**
     * The split point in pixels is the display width times the progress percentage. For example, a
     * width of 1080 at progress 30 puts the split at 324.
     */
    private void updateResultImagePositions() {
        int progressWidth = maxProgressWidth * scoreProgressBar.getProgress() / 100;
        positionView(progressWidth, processingAnimView);
        positionView(progressWidth, resultImage);
    }

    private void positionView(int progressWidth, View view) {
        // Centers the view on the split point. A 100 px wide view at a split of 324 gets x = 274;
        // a split smaller than half the view's width is clamped to 0.
        float x = progressWidth - view.getMeasuredWidth() / 2F;
        x = x < 0 ? 0 : (x > maxProgressWidth ? maxProgressWidth : x);
        view.setTranslationX(x);
    }

    /**
     * Receives the uid of the tapped side and whether that side is the local user's.
     */
    public interface OnPkUserClickListener {
        void onPkUserClick(long uid, boolean isSelfClicked);
    }

    /**
     * Receives the opponent uid when the follow button is tapped; setOpponentRelation hides that
     * button once the user already follows the opponent.
     */
    public interface OnFollowClickListener {
        void onFollowClick(long uid);
    }

    /**
     * Receives the tapped contributor's uid and mystery flag; it is only called for slots that
     * hold a bound contributor.
     */
    public interface OnContributorClickListener {
        void onContributorClick(long uid, boolean isMystery);
    }
}
