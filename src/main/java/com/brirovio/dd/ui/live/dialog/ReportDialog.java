/*
 * Bottom dialog for reporting a user: the user picks a reason radio button, types remarks, or does
 * both, then submits. onCreate reads the target id from the arguments and gets the view model, and
 * onCreateDialog inflates and binds the views. Each reason or remarks change recomputes whether
 * submit is enabled. Submitting observes the report call, shows the response message as a toast
 * and dismisses. A keyboard helper sets a click listener on the root only while the soft keyboard
 * is up, so a tap on the background hides it.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.model.ReportType;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.app.util.KeyboardHeightHelper;
import com.brirovio.app.util.KeyboardUtil;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.MiscViewModel;

public class ReportDialog extends BaseLiveDialog {
	/**
	 * Set in onCreateDialog and released in onDestroyView; null until the dialog is built, hence
	 * the check there.
	 */
	private Unbinder unbinder;

	@BindView(R.id.report_rb_abuse)
	RadioButton mAbuseRb;
	@BindView(R.id.report_rb_ads)
	RadioButton mAdsRb;
	@BindView(R.id.report_rb_pornographic)
	RadioButton mPornographicRb;
	@BindView(R.id.report_rb_religion)
	RadioButton mReligionRb;
	@BindView(R.id.report_rb_violent)
	RadioButton mViolentRb;
	@BindView(R.id.report_tv_submit)
	AppCompatTextView mSubmitTv;
	@BindView(R.id.report_rg_reason)
	RadioGroup mReasonRg;
	@BindView(R.id.root_view)
	View mRootView;

	private KeyboardHeightHelper keyboardHelper;
	private MiscViewModel viewModel;
	/**
	 * Read from the "tid" argument in onCreate; stays 0 when no arguments were set.
	 */
	private long targetId;
	/**
	 * Full current remarks text; null until the remarks field first changes.
	 */
	private String remarks;

	/**
	 * Enabled when a reason is checked or remarks have at least one character; TextUtils.isEmpty
	 * treats null as empty, so before any typing only a checked reason enables submit.
	 */
	private void updateSubmitState() {
		mSubmitTv.setEnabled(mReasonRg.getCheckedRadioButtonId() != View.NO_ID || !TextUtils.isEmpty(remarks));
	}

	/**
	 * Returns the checked button's label; with nothing checked getCheckedRadioButtonId gives
	 * View.NO_ID, no case matches and null is returned, so a report can carry remarks alone.
	 */
	private String getSelectedReason() {
		String reason = null;
		switch (mReasonRg.getCheckedRadioButtonId()) {
			case R.id.report_rb_pornographic:
				reason = mPornographicRb.getText().toString();
				break;
			case R.id.report_rb_religion:
				reason = mReligionRb.getText().toString();
				break;
			case R.id.report_rb_ads:
				reason = mAdsRb.getText().toString();
				break;
			case R.id.report_rb_abuse:
				reason = mAbuseRb.getText().toString();
				break;
			case R.id.report_rb_violent:
				reason = mViolentRb.getText().toString();
				break;
		}
		return reason;
	}

	/**
	 * One shared instance, so the keyboard callbacks can set it and later clear it.
	 */
	private View.OnClickListener rootClickListener = this::onRootClick;

	private void onRootClick(View v) {
		KeyboardUtil.hideKeyboard(getContext(), mRootView);
	}

	private void onReasonChanged(RadioGroup radioGroup, int id) {
		updateSubmitState();
	}

	/**
	 * Toasts the response message on both outcomes, then dismisses allowing state loss, so a
	 * result arriving after the host saved its state does not throw.
	 */
	private void handleReportResult(ApiResponse resource) {
		if (resource.isSuccess()) {
			ToastUtils.showShortText(resource.getLocalizedMessage());
		} else {
			ToastUtils.showShortText(resource.getLocalizedMessage());
		}
		dismissAllowingStateLoss();
	}

	/**
	 * The id goes into the arguments Bundle under "tid", the key onCreate reads back.
	 */
	public static ReportDialog newInstance(long targetId) {
		Bundle args = new Bundle();
		args.putLong("tid", targetId);
		ReportDialog fragment = new ReportDialog();
		fragment.setArguments(args);
		return fragment;
	}

	private void submitReport() {
		// Always sends the user report type; observing with this fragment as owner stops delivery
		// once it is destroyed.
		viewModel.report2(targetId, ReportType.user, getSelectedReason(), remarks).observe(this, this::handleReportResult);
	}

	@OnClick
	void OnClick(View v) {
		// Radio button clicks also land here through the binding, but only the submit id acts.
		switch (v.getId()) {
			case R.id.report_tv_submit:
				submitReport();
				break;
		}
	}

	@OnTextChanged
	void OnRemarksTextChanged(CharSequence text, int start, int before, int count) {
		remarks = text.toString();
		updateSubmitState();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			targetId = args.getLong("tid");
		}
		// The view model is scoped to this dialog fragment, not to the activity.
		viewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
		keyboardHelper = new KeyboardHeightHelper();
		// Tapping outside the inputs hides the keyboard only while it is shown
		keyboardHelper.attach(getActivity(), new KeyboardHeightHelper.KeyboardListener() {
			@Override
			public void onKeyboardHeightChanged(int height) {
				// Fires on each height change while the keyboard is shown; setting the same
				// listener again changes nothing.
				mRootView.setOnClickListener(rootClickListener);
			}

			@Override
			public void onKeyboardHidden() {
				mRootView.setOnClickListener(null);
			}
		});
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.dialog_report, null);
		// Must run before mReasonRg is used below, or the field would still be null.
		unbinder = ButterKnife.bind(this, view);
		WeakListenerDialog dialog = createBottomDialog(view, ViewGroup.LayoutParams.WRAP_CONTENT);

		mReasonRg.setOnCheckedChangeListener(this::onReasonChanged);
		return dialog;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (keyboardHelper != null) {
			keyboardHelper.detach();
		}
		if (unbinder != null)
			unbinder.unbind();
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Commits allowing state loss so showing after the host saved state still works; an
		// IllegalStateException from the transaction is logged instead of thrown.
		try {
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(this, tag);
			transaction.commitAllowingStateLoss();
		} catch (IllegalStateException e) {
			Logger2.logError("ReportDialog", e.getLocalizedMessage());
		}
	}
}
