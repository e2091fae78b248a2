/*
 * Bottom dialog that shows PK rules from a fixed layout with a close button. The style is set in
 * onCreate and the view is inflated and bound in onCreateView. The window is sized to full width
 * and 60 percent of display height in onActivityCreated, once the dialog exists. show adds the
 * fragment allowing state loss and logs a failure instead of crashing.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ScreenUtils;

public class PkRuleDialog extends BaseLiveDialog {

  private Unbinder unbinder;
  private Context context;

  public static PkRuleDialog newInstance() {
    return new PkRuleDialog();
  }

  @OnClick(R.id.pk_rule_iv_close)
  public void onCloseClick(View view) {
    dismissAllowingStateLoss();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The style must be set here, before DialogFragment creates its dialog, or it has no effect.
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    initContext();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = View.inflate(getContext(), R.layout.dialog_pk_rule, null);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The dialog and its window exist by this point, so they can be resized. A 2000 px display
    // gives a 1200 px high sheet pinned to the bottom.
    Dialog dialog = getDialog();
    Window window = dialog.getWindow();
    int displayHeight = ScreenUtils.getDisplayHeight(context);
    int newHeight = (int) (displayHeight * 0.6);
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, newHeight);
    window.setGravity(Gravity.BOTTOM);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  /**
   * Uses commitAllowingStateLoss so showing it after the host saved its state does not crash. An
   * IllegalStateException is logged and the dialog stays hidden.
   */
  @Override
  public void show(FragmentManager manager, String tag) {
    try {
      FragmentTransaction transaction = manager.beginTransaction();
      transaction.add(this, tag);
      transaction.commitAllowingStateLoss();
    } catch (IllegalStateException e) {
      Logger2.logError("PkRuleDialog", e.getLocalizedMessage());
    }
  }

  private void initContext() {
    context = getContext();
  }

}
