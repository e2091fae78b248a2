/*
 * Finds the report dialog's views in the inflated layout, assigns them to the dialog's fields and
 * wires its handlers. Clicks on the five reason buttons and the submit control reach OnClick
 * through debouncing listeners, and text changes in the remarks field reach OnRemarksTextChanged.
 * Each view given a listener is also kept here so unbind can detach it. unbind clears the dialog's
 * fields and listeners and may succeed only once per binding.
 */
package com.brirovio.dd.ui.live.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ReportDialog_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind; null marks the binding as cleared.
	 */
	private ReportDialog target;

	private View abuseView;
	private View adsView;
	private View pornographicView;
	private View religionView;
	private View violentView;
	private View submitView;
	/**
	 * The exact watcher instance is kept because removeTextChangedListener needs the same object.
	 */
	private TextWatcher remarksTextWatcher;
	/**
	 * The dialog has no field for the remarks view; it is kept only here for unbinding.
	 */
	private View remarksView;

	@UiThread
	public ReportDialog_ViewBinding(final ReportDialog target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is missing from the layout or has another type,
		// naming the field in the message.
		target.mReasonRg = Utils.findRequiredViewAsType(source, R.id.report_rg_reason, "field 'mReasonRg'", RadioGroup.class);
		view = Utils.findRequiredView(source, R.id.report_rb_abuse, "field 'mAbuseRb' and method 'OnClick'");
		target.mAbuseRb = Utils.castView(view, R.id.report_rb_abuse, "field 'mAbuseRb'", RadioButton.class);
		abuseView = view;
		// DebouncingOnClickListener drops clicks that follow too soon after a handled one, so a
		// rapid double tap calls OnClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.report_rb_ads, "field 'mAdsRb' and method 'OnClick'");
		target.mAdsRb = Utils.castView(view, R.id.report_rb_ads, "field 'mAdsRb'", RadioButton.class);
		adsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.report_rb_pornographic, "field 'mPornographicRb' and method 'OnClick'");
		target.mPornographicRb = Utils.castView(view, R.id.report_rb_pornographic, "field 'mPornographicRb'", RadioButton.class);
		pornographicView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.report_rb_religion, "field 'mReligionRb' and method 'OnClick'");
		target.mReligionRb = Utils.castView(view, R.id.report_rb_religion, "field 'mReligionRb'", RadioButton.class);
		religionView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.report_rb_violent, "field 'mViolentRb' and method 'OnClick'");
		target.mViolentRb = Utils.castView(view, R.id.report_rb_violent, "field 'mViolentRb'", RadioButton.class);
		violentView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.report_tv_submit, "field 'mSubmitTv' and method 'OnClick'");
		target.mSubmitTv = Utils.castView(view, R.id.report_tv_submit, "field 'mSubmitTv'", AppCompatTextView.class);
		submitView = view;
		// With debouncing, a quick double tap on submit sends one report rather than two.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
		// Bound without a listener; the dialog sets and clears the root's click listener itself.
		target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
		view = Utils.findRequiredView(source, R.id.report_edt_remarks, "method 'OnRemarksTextChanged'");
		remarksView = view;
		// Only onTextChanged forwards to the dialog; the before and after callbacks are empty.
		remarksTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				target.OnRemarksTextChanged(s, start, before, count);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		((TextView) view).addTextChangedListener(remarksTextWatcher);
	}

	@Override
	@CallSuper
	public void unbind() {
		ReportDialog target = this.target;
		// A second unbind finds target null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Dropping the dialog's view references lets the destroyed views be collected.
		target.mReasonRg = null;
		target.mAbuseRb = null;
		target.mAdsRb = null;
		target.mPornographicRb = null;
		target.mReligionRb = null;
		target.mViolentRb = null;
		target.mSubmitTv = null;
		target.mRootView = null;

		// Listeners are removed before the references are nulled, since the fields are needed to
		// reach the views.
		abuseView.setOnClickListener(null);
		abuseView = null;
		adsView.setOnClickListener(null);
		adsView = null;
		pornographicView.setOnClickListener(null);
		pornographicView = null;
		religionView.setOnClickListener(null);
		religionView = null;
		violentView.setOnClickListener(null);
		violentView = null;
		submitView.setOnClickListener(null);
		submitView = null;
		((TextView) remarksView).removeTextChangedListener(remarksTextWatcher);
		remarksTextWatcher = null;
		remarksView = null;
	}
}
