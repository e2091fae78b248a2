/*
 * Shows a bottom-anchored dialog with the viewer count and income of one live session. newInstance
 * puts the live id into the arguments. onCreate reads it back and gets a LiveViewModel scoped to
 * this fragment. onCreateDialog inflates and binds the layout, then observes the view model's
 * result for that id; the result either fills the two text views or shows a toast with the error.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.data.model.SecretLiveData;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.TextFormatUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.LiveViewModel;

import org.greenrobot.eventbus.EventBus;

public class SecretLiveDataDialog extends BaseLiveDialog {

    @BindView(R.id.secret_data_tv_income)
    AppCompatTextView mIncomeTv;
    @BindView(R.id.secret_data_tv_viewer)
    AppCompatTextView mViewerTv;
    private LiveViewModel viewModel;
    private Unbinder unbinder;
    private long liveId;

    private void observeLiveData() {
        // This fragment is passed as the lifecycle owner of the observation.
        viewModel.getSecretLiveData2(liveId).observe(this, response -> handleResult(response));
    }

    /**
     * On success the payload is cast to SecretLiveData, and both numbers go through
     * formatCompactNumber before display.
     */
    private void handleResult(ApiResponse response) {
        if (response.isSuccess()) {
            SecretLiveData secretLive = (SecretLiveData) response.getData();
            mViewerTv.setText(TextFormatUtils.formatCompactNumber(secretLive.getLiveAudiences()));
            mIncomeTv.setText(TextFormatUtils.formatCompactNumber(secretLive.getLiveTotalAmount()));
        } else {
            // On failure the two text views keep whatever text they already had.
            ToastUtils.showShortText(response.getLocalizedMessage());
        }
    }
    public static SecretLiveDataDialog newInstance(long liveId) {
        Bundle bundle = new Bundle();
        bundle.putLong("liveId", liveId);
        SecretLiveDataDialog fragment = new SecretLiveDataDialog();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set by newInstance; a dialog built with the bare constructor has no
        // arguments, and getArguments returns null here.
        liveId = getArguments().getLong("liveId");
        // Scoped to this fragment rather than the activity, so this view model is not shared with
        // the host screen.
        viewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View layoutView = View.inflate(getContext(),R.layout.dialog_secret_live_data,null);
        // Binding happens before observeLiveData, so the text views already exist when a result
        // arrives.
        unbinder = ButterKnife.bind(this,layoutView);
        WeakListenerDialog dialog = createDialogWithGravity(layoutView, true, R.style.BottomDialog, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        observeLiveData();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the two text view fields, so nothing may touch them after this point.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // where a plain commit would throw. In that case the transaction is not restored. Any
        // IllegalStateException that still occurs is logged and not rethrown.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError(getClass().getName(), e.getLocalizedMessage());
        }
    }
}
