/*
 * Shows the avatar of the user held by UserManager and that user's level, with a progress bar and
 * a label that slide to the current experience within the level. loadData loads the avatar and
 * requests the level; onLevelLoaded either binds the Level or resets the views to zero. bindLevel
 * computes the percent and posts updateExpPosition, which places the label and starts an animation
 * whose update listener also fills the bar. The animator and listener stay in fields so onDestroy
 * can stop them before the views are unbound.
 */
package com.brirovio.dd.ui.me.level;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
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
import com.brirovio.dd.data.model.Level;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.ScreenUtils;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.dd.vm.UserViewModel;

/**
 * 我的等级页面.
 */
public class MyLevelActivity extends BaseActivity {

    @BindView(R.id.my_level_iv_avatar)
    AppCompatImageView mAvatarIv;

    @BindView(R.id.my_level_tv_level)
    AppCompatTextView mLevelTv;

    @BindView(R.id.my_level_tv_cur_level)
    AppCompatTextView mCurLevelTv;

    @BindView(R.id.my_level_tv_next_exp)
    AppCompatTextView mNextLevelExpTv;

    @BindView(R.id.my_level_pbr_progress)
    ProgressBar mProgressPbr;

    @BindView(R.id.my_level_current_exp_tv)
    AppCompatTextView myLevelCurrentExpTv;

    @BindView(R.id.my_level_current_exp_fl)
    FrameLayout myLevelCurrentExpFl;

    private Unbinder unbinder;
    private ObjectAnimator expAnimator;
    private UserViewModel userViewModel;
    /**
     * Each animateExpBar call replaces this and expAnimator; kept so onDestroy can drop it.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener;

    /**
     * @param level 等级
     * @return 格式化等级数值.
     */
    private String formatLevel(int level) {
        return String.format(getString(R.string.level_format), level);
    }

    /**
     * @param exp 当前经验
     * @return 格式化经验数值.
     */
    private String formatCurrentExp(long exp) {
        return String.format(getString(R.string.my_exp_format), exp);
    }

    /**
     * @param exp 下一级经验
     * @return 格式化经验数值.
     */
    private String formatNextExp(long exp) {
        return String.format(getString(R.string.next_exp_format), exp);
    }


    @Override
    protected void loadData() {
        // Both steps write to bound views, so they rely on initListeners having bound them first.
        loadAvatar();
        requestLevel();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // 获取vm实例
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
    }

    @Override
    protected void initListeners() {
        // Views are bound here, and the Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.my_level_rl_top));
    }

    /**
     * 返回按钮
     * @param view 控件
     */
    @OnClick(R.id.my_level_iv_back)
    void onBackClicked(View view) {
        finish();
    }

    /**
     * 我的等级回调
     * @param levelApiResponse 等级信息
     */
    private void onLevelLoaded(ApiResponse levelApiResponse) {
        if (levelApiResponse.isSuccess()) {
            // The loading view is dismissed before binding; a null Level leaves the views
            // unchanged.
            dismissLoading();
            bindLevel((Level) levelApiResponse.getData());
        } else {
            hideLoadingWithText(levelApiResponse.getLocalizedMessage(), false);
            // 重置等级数据
            resetLevelViews();
        }
    }

    /**
     * 更新经验数值位置
     * @param curExp 当前经验
     * @param nextExp 下一级经验
     * @param progress 进度
     */
    private void updateExpPosition(long curExp, long nextExp, int progress) {
        // Maps the experience onto the bar's pixel width, adds 24dp and centres the label there: a
        // 600px bar, 50 of 200 exp, 24dp as 72px and a 100px label give 150 + 72 - 50 = 172.
        int curExpMarginStart = (int) (mProgressPbr.getWidth() * curExp / nextExp)
                + DimenUtils.dp2px(24)
                - myLevelCurrentExpFl.getWidth() / 2;
        // The target is capped so the label stays on screen: on a 1080px display with a 100px
        // label, anything above 980 becomes 980.
        animateExpBar(progress, ScreenUtils.getDisplayWidth(this) - myLevelCurrentExpFl.getWidth() < curExpMarginStart ? ScreenUtils.getDisplayWidth(this) - myLevelCurrentExpFl.getWidth() : curExpMarginStart);
    }

    /**
     * 按动画进度更新进度条
     *
     * @param progress 进度
     * @param animation 动画回调
     */
    private void onProgressAnimated(int progress, ValueAnimator animation) {
        // The bar fills from 0 toward progress in step with the label's slide and reaches it when
        // the fraction hits 1.
        float animtedValue = animation.getAnimatedFraction();
        mProgressPbr.setProgress((int) (animtedValue * progress));
    }

    private void loadAvatar() {
        GlideImageUtils.loadWithPlaceholders(this, UserManager
                .getInstance()
                .getUser()
                .getAvatar(),
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar,
                mAvatarIv);
    }

    private void animateExpBar(int progress, int marginStart) {
        updateListener = animation -> onProgressAnimated(progress, animation);
        // The label moves by translationX from 0, so its layout margin is left as it is.
        expAnimator = ObjectAnimator.ofFloat(myLevelCurrentExpFl, "translationX", 0f, marginStart);
        expAnimator.setDuration(800);
        expAnimator.addUpdateListener(updateListener);
        expAnimator.start();
    }

    /**
     * 获取我的等级
     */
    private void requestLevel() {
        showLoading();
        userViewModel.getLevel().observe(this,
                this::onLevelLoaded);
    }

    /**
     * 绑定等级数据
     * @param level 等级数据
     */
    private void bindLevel(Level level) {
        if (null == level) {
            return;
        }

        String curLevelStr = formatLevel(level.getCurrentLevel());
        String nextLevelStr = formatLevel(level.getNextLevel());
        String curLevelExpStr = formatCurrentExp(level.getCurrentExp());
        String nextLevelExpStr = formatNextExp(level.getNextLevelExp());

        // Both offsets count from the experience where the current level began: level start 100,
        // current 150 and next 300 give 50 and 200, so progress is 100 * 50 / 200 = 25.
        long curLevelOffsets = level.getCurrentExp() - level.getCurrentLevelExp();
        long nextLevelOffsets = level.getNextLevelExp() - level.getCurrentLevelExp();

        int progress = (int) (100L * (curLevelOffsets) / (nextLevelOffsets));

        mLevelTv.setText(curLevelStr);
        mCurLevelTv.setText(formatCurLevel(level.getCurrentLevel()));
        // The label shows the raw current experience, not the offset within the level.
        myLevelCurrentExpTv.setText(String.valueOf(level.getCurrentExp()));
        mNextLevelExpTv.setText(nextLevelExpStr);

        // Posted so updateExpPosition reads the bar and label widths after they have been laid
        // out.
        myLevelCurrentExpFl.post(() -> updateExpPosition(curLevelOffsets, nextLevelOffsets, progress));
    }

    private String formatCurLevel(int level) {
        return String.format(getString(R.string.cur_level_format), level);
    }

    private void resetLevelViews() {
        String curLevelStr = formatLevel(0);
        String nextLevelStr = formatLevel(0);
        String curLevelExpStr = formatCurrentExp(0);
        String nextLevelExpStr = formatNextExp(0);

        mLevelTv.setText(curLevelStr);
        mCurLevelTv.setText(formatCurLevel(0));
        myLevelCurrentExpTv.setText("0");
        mNextLevelExpTv.setText(nextLevelExpStr);

        mProgressPbr.setProgress(0);
        RelativeLayout.LayoutParams curLevelExpParams = (RelativeLayout.LayoutParams) myLevelCurrentExpFl.getLayoutParams();
        // With the bar empty, the label's centre is placed 28dp from the left using its current
        // width.
        curLevelExpParams.leftMargin = DimenUtils.dp2px(28) - myLevelCurrentExpFl.getWidth() / 2;
        myLevelCurrentExpFl.setLayoutParams(curLevelExpParams);
    }

    @Override
    protected void onDestroy() {
        if (expAnimator != null) {
            // Stopping the animator and removing its listeners first keeps update callbacks from
            // touching the progress bar once unbind clears it.
            expAnimator.cancel();
            expAnimator.removeAllUpdateListeners();
        }
        if (updateListener != null) {
            updateListener = null;
        }
        // There is no null check, so this relies on initListeners having run.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_level;
    }
}
