/*
 * Shows incoming 1v1 callings in a list anchored to the top of the screen and lets the user accept
 * or hang up each one. A handler message sent every second drops expired callings, refreshes the
 * remaining-time text of the rest, and dismisses the dialog once none remain. Accepting first
 * makes sure camera, audio and media permissions are granted, then fetches the calling's anchor;
 * if that anchor is live and the calling is still listed, it opens the live play screen and
 * closes. Hanging up removes the row and sends a reject through the view model. The back key is
 * consumed.
 */
package com.brirovio.dd.ui.live.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.data.http.param.AnchorParam;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.service.AnchorService;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Live1v1Calling;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.adapter.Live1v1CallingAdapter;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.PermissionUtils;
import com.brirovio.app.util.ScreenUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.GuestLiveViewModel;

import java.lang.ref.WeakReference;

public class Live1v1CallingDialog extends BaseLiveDialog implements DialogInterface.OnKeyListener {

    // Ticks once a second (message 1) to refresh the remaining time of the callings
    private static class CallingHandler extends Handler {

        /**
         * Weak reference, so queued tick messages do not keep a closed dialog in memory; once it
         * is collected, ticks are dropped.
         */
        private WeakReference<Live1v1CallingDialog> dialogRef;

        CallingHandler(Live1v1CallingDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Live1v1CallingDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }
            if (msg.what == 1) {
                dialog.refreshCallings();
            }
        }
    }

    @BindView(R.id.calling_rv)
    RecyclerView mRv;

    /**
     * Last row the user tapped, set in onItemChildClick before the accept or hang-up path reads
     * it; the permission callback also reads it, so it stays the tapped calling unless another row
     * is tapped meanwhile.
     */
    private Live1v1Calling calling;

    // The calling whose anchor fetch is in flight
    private Live1v1Calling requestedCalling;

    /**
     * True from the start of an anchor fetch until onAnchorFetched ends; while set, another accept
     * only shows the connecting toast.
     */
    private boolean requesting;

    private Unbinder unbinder;
    private Live1v1CallingAdapter adapter;
    private CallingHandler handler;
    private GuestLiveViewModel viewModel;

    /**
     * Expired callings are ignored without feedback. The result is observed with this fragment as
     * lifecycle owner, so it is not delivered after the fragment is destroyed.
     */
    private void requestAnchor() {
        if (calling.getEndTime() <= System.currentTimeMillis()) {
            return;
        }
        if (requesting) {
            ToastUtils.showShortResId(R.string.connecting);
            return;
        }
        requesting = true;
        // Snapshot of the calling being fetched, so a later tap that overwrites calling does not
        // change which calling the result is matched against.
        requestedCalling = calling;
        AnchorParam param = new AnchorParam(calling.getUid());
        BaseParam<AnchorParam> baseParam = new BaseParam<>(param);
        AnchorService service = ApiClient.createService(AnchorService.class);
        LiveData<? extends ApiResponse> fetchData = service.fetchAnchor(baseParam);
        fetchData.observe(this, this::onAnchorFetched);
    }

    private void dismissIfShowing() {
        // Since && binds tighter than ||, this reads as isAdded() or (dialog exists and is
        // showing).
        if (isAdded() || getDialog() != null && getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The calling is stored under the key "calling" and read back in onCreateDialog as the first
     * row of the list.
     */
    public static Live1v1CallingDialog newInstance(@NonNull Live1v1Calling calling) {
        Bundle args = new Bundle();
        args.putParcelable("calling", calling);
        Live1v1CallingDialog dialog = new Live1v1CallingDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private void checkPermissions() {
        String[] permissions;
        int sdkInt = Build.VERSION.SDK_INT;

        // From API 33 the three READ_MEDIA permissions take the place of the two storage
        // permissions.
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES,
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
        }
        if (PermissionUtils.hasAllPermissions(getContext(), permissions)) {
            requestAnchor();
        } else {
            // Request code 1 is what onRequestPermissionsResult checks before retrying the fetch.
            PermissionUtils.requestFragmentPermissions(this, permissions, 1);
        }
    }

    /**
     * The row is removed first; the reject uses calling, which the click handler set to this same
     * item. The reject response is observed with an empty callback, so its outcome has no effect
     * here.
     */
    private void hangupAt(int position) {
        adapter.remove(position);
        LiveData<? extends ApiResponse> guestLiveData = viewModel.rejectGuest(calling.getLid(), calling.getUid());
        guestLiveData.observe(this, apiResponse -> {
        });
        if (adapter.getData().isEmpty()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * A success only opens the stream when the anchor and its live data are present, the requested
     * calling has not expired, and a row with the same lid is still listed, since it may have been
     * hung up or pruned during the fetch. Ticks are removed before dismissing. Every other outcome
     * falls through to clear requesting; only a failed response shows a toast.
     */
    private void onAnchorFetched(ApiResponse response) {
        if (response.isSuccess()) {
            Anchor anchor = (Anchor) response.getData();
            if (anchor != null && anchor.getLive() != null && requestedCalling.getEndTime() > System.currentTimeMillis()) {
                int n = adapter.getData().size();
                for (int i = 0; i < n; i++) {
                    Live1v1Calling c = adapter.getData().get(i);
                    if (c.getLid() == requestedCalling.getLid()) {
                        startActivity(LivePlayActivity.createIntent(getContext(), anchor));
                        handler.removeMessages(1);
                        dismissAllowingStateLoss();
                        requesting = false;
                        return;
                    }
                }
            }
        } else {
            ToastUtils.showShortText(response.getLocalizedMessage());
        }
        requesting = false;
    }

    /**
     * Only the accept and hang-up views are handled; a position with no item does nothing.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        calling = this.adapter.getItem(position);
        if (calling == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.accept_iv:
                checkPermissions();
                break;
            case R.id.hangup_iv:
                hangupAt(position);
                break;
        }

    }

    /**
     * The empty check is made again after removeExpired, because pruning can empty the list. The
     * next tick is scheduled only while rows remain, so the chain ends once the dialog is
     * dismissed.
     */
    private void refreshCallings() {
        if (!adapter.getData().isEmpty()) {
            adapter.removeExpired();
        } else {
            dismissIfShowing();
        }
        if (!adapter.getData().isEmpty()) {
            // Passing a payload lets the adapter bind a partial update to every row instead of a
            // full rebind.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), Live1v1CallingAdapter.PAYLOAD_UPDATE_TIP);
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            dismissIfShowing();
        }
    }

    /**
     * At most one row with the same uid is removed, at the first match, and the new calling is
     * appended at the end. For example, rows with uids [5, 7] plus a calling from uid 5 become [7,
     * 5]. It needs the adapter, so it must run after onCreateDialog.
     */
    public void addCalling(Live1v1Calling calling) {
        long uid = calling.getUid();
        int n = adapter.getData().size();
        for (int i = 0; i < n; i++) {
            Live1v1Calling c = adapter.getData().get(i);
            if (c.getUid() == uid) {
                adapter.remove(i);
                break;
            }
        }
        adapter.addData(calling);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(GuestLiveViewModel.class);
        // Created before onCreateDialog, which sends the first tick.
        handler = new CallingHandler(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.dialog_1v1_calling_list, null);
        unbinder = ButterKnife.bind(this, contentView);

        int height = ScreenUtils.getWindowMaxHeight(getActivity());

        WeakListenerDialog dialog = createDialogWithGravity(contentView, false, R.style.TopDialog, height, Gravity.TOP);
        // Routes key events to onKey.
        dialog.setOnKeyListener(this);

        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.addItemDecoration(new LinearItemDecoration(getContext(), RecyclerView.VERTICAL, DimenUtils.dp2px(16), 0));

        adapter = new Live1v1CallingAdapter();
        adapter.bindToRecyclerView(mRv);

        // The arguments from newInstance are required here; a dialog built without them fails.
        Live1v1Calling calling = getArguments().getParcelable("calling");
        adapter.addData(calling);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        // The first tick fires one second after creation; refreshCallings schedules each later
        // tick.
        handler.sendEmptyMessageDelayed(1, 1000);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending ticks are removed, so refreshCallings does not run after the view is torn down
        // and mRv is unbound.
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial shows a toast and does not fetch; accepting again repeats the check.
        if (requestCode == 1) {
            if (PermissionUtils.allGranted(grantResults)) {
                requestAnchor();
            } else {
                ToastUtils.showShortResId(R.string.not_permission);
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The commit allows state loss, so the dialog can be added after the host saved its state;
        // an IllegalStateException is swallowed and the dialog is simply not shown.
        try {
            FragmentTransaction trx = manager.beginTransaction();
            trx.add(this, tag);
            trx.commitAllowingStateLoss();
        } catch (IllegalStateException ignore) {
        }
    }

    // The back key is consumed so the dialog cannot be closed with it
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Other keys return false and keep their default handling.
        return false;
    }
}
