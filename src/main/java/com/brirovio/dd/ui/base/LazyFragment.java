/*
 * Base for fragments that delay their first data load until the view exists and the fragment is
 * visible. lazyLoad checks isViewCreated, isVisibleToUser and isDataLoaded. It is called from
 * onResume, onHiddenChanged and setUserVisibleHint, so whichever of these comes last triggers the
 * load. Loading happens once per view unless shouldReloadOnVisible returns true, and onDestroyView
 * clears the flags so a rebuilt view loads again.
 */
package com.brirovio.dd.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.LoadingDialog;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.app.util.Logger2;

public abstract class LazyFragment extends Fragment {

    /**
     * True from onCreateView until onDestroyView; lazyLoad does nothing outside that window.
     */
    protected boolean isViewCreated;

    /**
     * Holds whichever signal came last: the setUserVisibleHint value or the inverse of the hidden
     * flag.
     */
    protected boolean isVisibleToUser;

    /**
     * Set after lazyLoadData returns, so it marks that a load was started, not that an
     * asynchronous load finished.
     */
    protected boolean isDataLoaded;

    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    /**
     * 首次加载数据
     */
    protected abstract void lazyLoadData();

    /**
     * 初始化，在onCreate()里调用
     */
    protected abstract void initData(@Nullable Bundle savedInstanceState);

    private boolean isLoadingShowing() {
        return loadingDialog != null && !loadingDialog.isDetached() && getFragmentManager() != null;
    }

    private boolean canLoadData() {
        // For example, a view that is created and visible but not yet loaded gives true. After the
        // first load it stays false unless shouldReloadOnVisible is overridden to return true.
        return isViewCreated && isVisibleToUser && (!isDataLoaded || shouldReloadOnVisible());
    }

    public void dismissLoading() {
        if (isLoadingShowing()) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    public void hideLoadingWithText(String text, boolean fromApi) {
        if (isLoadingShowing()) {
            ToastUtils.showShortText(text);
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    protected void lazyLoad() {
        if (canLoadData()) {
            lazyLoadData();
            isDataLoaded = true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            boolean isSupportHidden = savedInstanceState.getBoolean("is_hidden");
            // Re-applies the flag saved under "is_hidden" so a recreated fragment keeps its hidden
            // or shown state.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
        initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        // No load happens here; the first load waits for onResume, which follows view creation.
        isViewCreated = true;
        // Fragment's user-visible hint defaults to true, so a fragment outside a pager counts as
        // visible and loads on its first onResume.
        isVisibleToUser = getUserVisibleHint();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // Clearing both means the next view created for this fragment loads its data afresh.
        isDataLoaded = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment can trigger the deferred first load; hiding only updates the
        // flag.
        isVisibleToUser = !hidden;
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; with the default shouldReloadOnVisible this loads only the first
        // time for each view.
        lazyLoad();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("is_hidden", isHidden());
        super.onSaveInstanceState(outState);
    }

    public void showLoading() {
        showLoadingWithResId(R.string.loading);
    }

    public void showLoadingWithResId(int resId) {
        showLoadingWithResIdCancelable(resId, true);
    }

    public void showLoadingWithResIdCancelable(int resId, boolean canCancel) {
        showLoadingWithText(getString(resId), canCancel);
    }

    public void showLoadingWithText(String text, boolean canCancel) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            loadingDialog.setCancelable(canCancel);
            loadingDialog.setBackDismissible(canCancel);
        }
        if (loadingDialog.isAdded()) {
            return;
        }

        try {
            loadingDialog.show(getChildFragmentManager(), "LazyFragment");
        } catch (Exception e) {
            Logger2.logError("LazyFragment", e.getMessage());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Often called before the view exists; canLoadData then fails and the load waits for
        // onResume.
        this.isVisibleToUser = isVisibleToUser;
        lazyLoad();
    }

    protected boolean shouldReloadOnVisible() {
        // 如果需要每次可见都刷新数据，重写此返回true
        return false;
    }

}
