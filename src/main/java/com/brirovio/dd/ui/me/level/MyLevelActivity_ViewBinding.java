/*
 * ButterKnife binding for MyLevelActivity: the constructor finds each required view by id, assigns
 * it to the matching activity field and wires the back button to onBackClicked. unbind clears
 * every field, removes the click listener and drops the activity reference; calling it a second
 * time throws.
 */
package com.brirovio.dd.ui.me.level;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class MyLevelActivity_ViewBinding implements Unbinder {

    private MyLevelActivity target;

    /**
     * Kept so unbind can remove the click listener set on it, which holds the activity.
     */
    private View backView;

    @UiThread
    public MyLevelActivity_ViewBinding(final MyLevelActivity target, View source) {
        this.target = target;

        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.my_level_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
        target.mLevelTv = Utils.findRequiredViewAsType(source, R.id.my_level_tv_level, "field 'mLevelTv'", AppCompatTextView.class);
        target.mCurLevelTv = Utils.findRequiredViewAsType(source, R.id.my_level_tv_cur_level, "field 'mCurLevelTv'", AppCompatTextView.class);
        target.mNextLevelExpTv = Utils.findRequiredViewAsType(source, R.id.my_level_tv_next_exp, "field 'mNextLevelExpTv'", AppCompatTextView.class);
        target.mProgressPbr = Utils.findRequiredViewAsType(source, R.id.my_level_pbr_progress, "field 'mProgressPbr'", ProgressBar.class);
        target.myLevelCurrentExpTv = Utils.findRequiredViewAsType(source, R.id.my_level_current_exp_tv, "field 'myLevelCurrentExpTv'", AppCompatTextView.class);
        target.myLevelCurrentExpFl = Utils.findRequiredViewAsType(source, R.id.my_level_current_exp_fl, "field 'myLevelCurrentExpFl'", FrameLayout.class);
        backView = Utils.findRequiredView(source, R.id.my_level_iv_back, "method 'onBackClicked'");
        // The debouncing listener ignores a quick repeat tap, so a double tap calls onBackClicked
        // once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onBackClicked(source);
            }
        });
    }

    @Override
    @CallSuper public void unbind() {
        MyLevelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so any repeated unbind hits the check above.
        this.target = null;

        target.mAvatarIv = null;
        target.mLevelTv = null;
        target.mCurLevelTv = null;
        target.mNextLevelExpTv = null;
        target.mProgressPbr = null;
        target.myLevelCurrentExpTv = null;
        target.myLevelCurrentExpFl = null;

        // Removing the listener breaks the view's link back to the activity the listener captured.
        backView.setOnClickListener(null);
        backView = null;
    }
}
