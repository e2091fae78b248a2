/*
 * Connects CarPreviewDialog's annotated fields to views in the dialog layout and routes the close
 * button to onViewClicked; unbind reverses this once.
 */
package com.brirovio.dd.ui.me.store;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.ui.widget.live.BigGiftView;

public class CarPreviewDialog_ViewBinding implements Unbinder {
	private CarPreviewDialog target;

	/**
	 * Kept so unbind can detach the click listener.
	 */
	private View closeView;

	@UiThread
	public CarPreviewDialog_ViewBinding(final CarPreviewDialog target, View source) {
		this.target = target;

		// The findRequired calls throw if the id is missing from the layout; the quoted text names
		// the field in that error.
		target.animView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'animView'", BigGiftView.class);
		View view = Utils
				.findRequiredView(source, R.id.iv_close, "field 'closeIv' and method 'onViewClicked'");
		target.closeIv = Utils.castView(view, R.id.iv_close, "field 'closeIv'",
				AppCompatImageView.class);
		closeView = view;
		// The debouncing listener drops repeated taps in quick succession, so a double tap
		// dismisses only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked();
			}
		});
		target.avatarView = Utils.findRequiredViewAsType(source, R.id.main_avatar_view, "field 'avatarView'",
				MainAvatarView.class);
		target.loadingPb = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'loadingPb'",
				ProgressBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CarPreviewDialog target = this.target;
		// A second unbind throws, so each binding may be unbound at most once.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.animView = null;
		target.closeIv = null;
		target.avatarView = null;
		target.loadingPb = null;

		closeView.setOnClickListener(null);
		closeView = null;
	}
}
