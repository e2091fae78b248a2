/*
 * Assigns EditNameBioActivity's title, done button, text field and counter views from a root view,
 * and sends done and back taps to its onViewClicked. unbind clears those fields and click
 * listeners again. Each lookup fails at once if the id is missing from the layout or the view has
 * another type.
 */
package com.brirovio.dd.ui.me.info.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class EditNameBioActivity_ViewBinding implements Unbinder {
	private EditNameBioActivity target;

	private View doneView;
	private View backView;

	@UiThread
	public EditNameBioActivity_ViewBinding(EditNameBioActivity target, View view) {
		this.target = target;

		View view2;
		target.titleTv = Utils.findRequiredViewAsType(view, R.id.title_tv, "field 'titleTv'",
				AppCompatTextView.class);
		view2 = Utils.findRequiredView(view, R.id.done_tv, "field 'doneTv' and method 'onViewClicked'");
		target.doneTv = Utils.castView(view2, R.id.done_tv, "field 'doneTv'",
				AppCompatTextView.class);
		doneView = view2;
		// The debouncing listener drops a repeat tap that comes too soon after the previous one.
		view2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.contentEt = Utils.findRequiredViewAsType(view, R.id.content_et, "field 'contentEt'",
				AppCompatEditText.class);
		target.limitTv = Utils.findRequiredViewAsType(view, R.id.limit_tv, "field 'limitTv'",
				AppCompatTextView.class);
		target.countTv = Utils.findRequiredViewAsType(view, R.id.count_tv, "field 'countTv'",
				AppCompatTextView.class);
		// The back button is bound only for its click and has no field in the activity.
		view2 = Utils.findRequiredView(view, R.id.back_img, "method 'onViewClicked'");
		backView = view2;
		view2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		// Clearing target before the fields makes a second call throw. The listeners are removed
		// so the views no longer hold the activity.
		EditNameBioActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.titleTv = null;
		target.doneTv = null;
		target.contentEt = null;
		target.limitTv = null;
		target.countTv = null;

		doneView.setOnClickListener(null);
		doneView = null;
		backView.setOnClickListener(null);
		backView = null;
	}
}
