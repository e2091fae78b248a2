/*
 * Shows the items help page as a bottom dialog 480 dp tall whose back button closes it; the view
 * binding made in onCreateDialog is released in onDestroyView.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.app.util.DimenUtils;

public class ItemHelperDialog extends BaseLiveDialog {

  private Unbinder unbinder;

  @OnClick
  void onBackClick(View v) {
    // Dismissal tolerates state loss, so a tap that arrives after the host has saved its state
    // does not throw.
    dismissAllowingStateLoss();
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    View root = View.inflate(getContext(), R.layout.dialog_items_help, null);
    unbinder = ButterKnife.bind(this, root);
    return createBottomDialog(root, DimenUtils.dp2px(480));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }
}
