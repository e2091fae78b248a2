/*
 * Rank screen that only gives BaseActivity the activity_rank layout; its view, listener and data
 * hooks are empty, so the page shows the static layout alone.
 */
package com.brirovio.dd.ui.rank;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.base.BaseActivity;

/**
 * 排行榜页面，暂无内容
 */
public class RankActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }
}
