/*
 * Shows a full-screen pager of photos with a dot indicator and opens it at a chosen page.
 * createIntent puts the path list and the start index into the intent. initViews reads them back,
 * and initListeners then binds the views and builds one viewer fragment per path. It also creates
 * an indicator with one dot for each photo. Each page change moves the selected dot. onDestroy
 * releases the binding.
 */
package com.brirovio.dd.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.widget.DotIndicator;
import com.brirovio.app.util.StatusBarUtil;

import java.util.ArrayList;

/**
 * ClassName: PhotoPreviewActivity <br>
 */
public class PhotoPreviewActivity extends BaseActivity {

    /**
     * Example: three paths with startIndex 2 give three pages, and the pager opens on the third
     * one.
     */
    public static Intent createIntent(Context context, ArrayList<String> photoPaths, int startIndex) {

        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putStringArrayListExtra("photo", photoPaths);
        intent.putExtra("index", startIndex);
        return intent;
    }

    @BindView(R.id.image_vp)
    ViewPager mVp;
    @BindView(R.id.indicator_ll)
    LinearLayout mIndicatorLl;

    private ArrayList<String> photoPaths;
    private ArrayList<PhotoViewerFragment> fragments;
    private PhotoViewerPagerAdapter pagerAdapter;
    private DotIndicator indicator;
    /**
     * Defaults to the first page when the intent carries no index.
     */
    private int startIndex = 0;

    private Unbinder unbinder;

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Must come from createIntent; initListeners calls size on this list.
        photoPaths = getIntent().getStringArrayListExtra("photo");
        startIndex = getIntent().getIntExtra("index", 0);
        fragments = new ArrayList<>();
    }

    @Override
    protected void initListeners() {
        // Binding happens here instead of in initViews, so mVp and mIndicatorLl are only usable
        // from this point on.
        unbinder = ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, Color.BLACK);
        for (int i = 0; i < photoPaths.size(); i++) {
            fragments.add(PhotoViewerFragment.Companion.newInstance(photoPaths.get(i)));
        }
        pagerAdapter = new PhotoViewerPagerAdapter(fragments, getSupportFragmentManager());
        mVp.setAdapter(pagerAdapter);

        // Built before setCurrentItem because a page change calls indicator.selectDot.
        indicator = new DotIndicator(this, mIndicatorLl, photoPaths.size(), startIndex);

        mVp.setCurrentItem(startIndex);

    }

    @Override
    protected void setStatusBarColor(int statusBarColor, boolean light) {

    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @OnPageChange(R.id.image_vp)
    void onPageChange(int pageIndex) {
        // pageIndex is the newly selected page and matches the dot position, since there is one
        // dot per photo in the same order.
        indicator.selectDot(pageIndex);
    }

}
