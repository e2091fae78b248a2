/*
 * Base for fragments. onCreate restores whether the fragment was hidden and then calls initData.
 * onCreateView inflates getLayoutId and runs initViews, afterViewCreated and initListeners in that
 * order. Hide/show changes and setUserVisibleHint both report through the onVisible and
 * onInvisible hooks. One loading dialog is shown in the child fragment manager and dropped after
 * each dismiss.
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

public abstract class BaseFragment extends Fragment {

    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract void initListeners();

    private boolean isLoadingShowing() {
        // Counts as showing while a dialog exists, is not detached, and this fragment still has a
        // fragment manager.
        return loadingDialog != null && !loadingDialog.isDetached() && getFragmentManager() != null;
    }

    public void dismissLoading() {
        if (isLoadingShowing()) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    public void hideLoadingWithResId(int resId, boolean fromApi) {
        hideLoadingWithText(getString(resId), fromApi);
    }

    public void hideLoadingWithText(String text, boolean fromApi) {
        if (isLoadingShowing()) {
            ToastUtils.showShortText(text);
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle holds the "is_hidden" flag written in onSaveInstanceState; re-applying it
        // keeps a hidden fragment hidden after the system recreates it.
        if (null != savedInstanceState) {
            boolean isSupportHidden = savedInstanceState.getBoolean("is_hidden");
            // getFragmentManager is the manager holding this fragment, so hide and show act on the
            // fragment within its container.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
        // initData runs on every creation, with a null bundle the first time.
        initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        afterViewCreated(rootView, savedInstanceState);
        initListeners();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires for hide() and show() transactions, such as tabs switched with a
        // FragmentTransaction.
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super stores it, so pager-driven visibility reaches the same
        // hooks as hide/show.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    public void showLoadingWithText(String text, boolean canCancel) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            loadingDialog.setCancelable(canCancel);
            loadingDialog.setBackDismissible(canCancel);
        }
        // Prevents adding the same dialog fragment twice while it is already shown.
        if (loadingDialog.isAdded()) {
            return;
        }

        try {
            // The child manager ties the dialog to this fragment, so it is torn down along with
            // the fragment.
            loadingDialog.show(getChildFragmentManager(), "BaseFragment");
        } catch (Exception e) {
            Logger2.logError("BaseFragment", e.getMessage());
        }
    }

    protected void afterViewCreated(View rootView, Bundle savedInstanceState) {}

    protected void onInvisible() {}

    protected void onVisible() {}

}
