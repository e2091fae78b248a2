/*
 * Shows a bottom dialog, one third of the display high, that lists effects in a five-column grid.
 * onCreate registers the dialog with EventBus and obtains EffectViewModel. onCreateDialog then
 * binds the grid, builds the adapter with the listeners stored so far, and observes the view
 * model's effect list. Each successful response is turned into Effect entries that record whether
 * the bundle file is already in the effect directory. Download events arrive on the main thread
 * and go to the adapter as progress updates. onDestroyView unbinds the views and unregisters from
 * EventBus.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.en.download.event.DownloadEvent;
import com.en.download.util.DownloadUtils;
import beauty.effect.EffectManager;
import com.brirovio.dd.data.model.EffectBundle;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.storage.AppDirs;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.live.adapter.EffectAdapter;
import com.brirovio.dd.ui.widget.GridItemDecoration;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ScreenUtils;
import com.brirovio.dd.vm.EffectViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EffectSettingDialog extends BaseLiveDialog {

  @BindView(R.id.effect_rv)
  RecyclerView mEffectRv;

  /**
   * Passed to createDialog; it stays 0 when the no-argument constructor is used.
   */
  private int theme;
  private DialogInterface.OnCancelListener cancelListener;

  private EffectAdapter adapter;
  private EffectViewModel viewModel;

  private EffectAdapter.OnTipListener tipListener;
  private EffectAdapter.OnEffectSelectedListener effectSelectedListener;

  private Unbinder unbinder;

  /**
   * The theme is kept only in a field, not in the arguments, so a fragment recreated by the system
   * goes through the no-argument constructor with theme 0.
   */
  public EffectSettingDialog(int theme) {
    this.theme = theme;
  }

  public EffectSettingDialog() {
  }

  private void observeEffects() {
    // Uses the fragment as lifecycle owner, so submitEffects is called only while the fragment is
    // active and the observer is removed when it is destroyed.
    viewModel.getEffects().observe(this, this::submitEffects);
  }

  private void setupRecyclerView() {
    // The span count of 5 must match the 5 given to GridItemDecoration, which spaces items 15dp
    // apart.
    mEffectRv.setLayoutManager(new GridLayoutManager(getContext(), 5));
    mEffectRv.addItemDecoration(new GridItemDecoration(DimenUtils.dp2px(15), 5));

    adapter = new EffectAdapter(EffectManager.getInstance());
    // The adapter takes whatever listeners are stored at this moment; the setters below cover
    // listeners that arrive later.
    adapter.setTipListener(tipListener);
    adapter.setSelectListener(effectSelectedListener);

    adapter.bindToRecyclerView(mEffectRv);
  }

  private void submitEffects(ApiResponse response) {
    if (response.isSuccess()) {
      // An unchecked cast: the response data must be a list of EffectBundle, or iterating it fails
      // with a ClassCastException.
      List<EffectBundle> data = (List<EffectBundle>) response.getData();
      // A failed response, a null list or an empty list leaves the adapter untouched.
      if (data != null && !data.isEmpty()) {
        List<com.faceunity.entity.Effect> effects = new ArrayList<>(data.size());

        for (EffectBundle bundle : data) {
          // The local path is the effect directory plus a file name that DownloadUtils derives
          // from the bundle url; the file's existence decides which Effect is built.
          File file = new File(AppDirs.getEffectDir(), DownloadUtils.INSTANCE.getFileName(bundle.getUrl(), false));
          // 3 marks a bundle already on disk, 2 one that still has to be fetched from its url
          if (file.exists()) {
            com.faceunity.entity.Effect effect = new com.faceunity.entity.Effect(bundle.getName(), file.getAbsolutePath(), bundle.getMaxFace(),
                                       bundle.getType(), 3, bundle.getIcon(), bundle.getDesc());
            effects.add(effect);
          } else {
            com.faceunity.entity.Effect effect = new com.faceunity.entity.Effect(bundle.getName(), bundle.getUrl(), bundle.getMaxFace(),
                                       bundle.getType(), 2, bundle.getIcon(), bundle.getDesc());
            effects.add(effect);
          }
        }

        adapter.addEffects(effects);
      }
    }
  }

  public void setCancelListener(DialogInterface.OnCancelListener listener) {
    cancelListener = listener;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void notifyItem(DownloadEvent event) {
    // Only download states 3 and 2 update the adapter; every other state is ignored.
    if (event.getState() == 3 || event.getState() == 2) {
      adapter.onDownloadProgress(event);
    }
  }

  @Override
  public void onCancel(@NonNull DialogInterface dialog) {
    super.onCancel(dialog);

    // The external listener runs after the base class has handled the cancel.
    if (cancelListener != null) {
      cancelListener.onCancel(dialog);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registration makes notifyItem receive DownloadEvent posts; it is paired with the unregister
    // in onDestroyView.
    EventBus.getDefault().register(this);
    viewModel = ViewModelProviders.of(this).get(EffectViewModel.class);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    View root = View.inflate(getContext(), R.layout.dialog_effect_setting, null);
    unbinder = ButterKnife.bind(this, root);

    // The height is the display height divided by three, using integer division: on a 2400px
    // display that gives 800px.
    WeakListenerDialog dialog = createDialog(root, theme, ScreenUtils.getDisplayHeight(getContext()) / 3, Gravity.BOTTOM);
    // The adapter is created before observing, so it already exists when submitEffects gets its
    // first value.
    setupRecyclerView();
    observeEffects();

    return dialog;
  }

  @Override
  public void onDestroyView() {
    // Bindings are cleared and the subscriber removed before the base class tears down the view.
    unbinder.unbind();
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  /**
   * Storing the listener and also pushing it to an existing adapter makes this work whether it is
   * called before or after onCreateDialog.
   */
  public void setTipListener(EffectAdapter.OnTipListener listener) {
    tipListener = listener;

    if (adapter != null) {
      adapter.setTipListener(listener);
    }
  }

  public void setItemClickListener(EffectAdapter.OnEffectSelectedListener listener) {
    effectSelectedListener = listener;

    if (adapter != null) {
      adapter.setSelectListener(listener);
    }
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // commitAllowingStateLoss schedules the add asynchronously, unlike commitNow; an
    // IllegalStateException is logged under the class name instead of crashing.
    try {
      FragmentTransaction ft = manager.beginTransaction();
      ft.add(this, tag);
      ft.commitAllowingStateLoss();
    } catch (IllegalStateException e) {
      Logger2.logError(getClass().getName(), e.getLocalizedMessage());
    }
  }
}
