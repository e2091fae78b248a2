/*
 * Bottom dialog for switching a live stream to private, paid mode. It lists price options from the
 * host activity's prepare data, with the first preselected, and reports a confirm with the price
 * or a quit through ActionListener. In manual mode the sure button opens a confirm dialog. In auto
 * mode the back key is swallowed and a countdown runs; if it ends with no prior action, the dialog
 * confirms when forceQuit is set and quits otherwise. actionDone and countdownFinished coordinate
 * the timer with user actions, and resumeAutoAction lets the caller re-run the automatic step.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.TimeCharge;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.live.adapter.TimeChargeAdapter2;
import com.brirovio.dd.ui.widget.LinearItemDecoration2;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SecretLiveChangeDialog extends BaseLiveDialog {

	private Unbinder unbinder;
	private boolean autoChange;
	private boolean forceQuit;
	/**
	 * Set when the timer finishes, so resumeAutoAction can tell the deadline has passed.
	 */
	private boolean countdownFinished;
	/**
	 * Set whenever confirm or quit reaches the listener; stops the timer's own action, and
	 * resumeAutoAction clears it.
	 */
	private boolean actionDone;
	private int countdownSeconds;

	@BindView(R.id.secret_tv_sure)
	AppCompatTextView mSureTv;
	@BindView(R.id.secret_tv_tip_black)
	AppCompatTextView mTipBlackTv;

	@BindView(R.id.secret_tv_sure_force)
	AppCompatTextView mSureForceTv;

	@BindView(R.id.secret_ll_force)
	LinearLayoutCompat mForceLl;

	@BindView(R.id.secret_tv_title)
	AppCompatTextView mTitleTv;


	@BindView(R.id.secret_rv_time_charge)
	RecyclerView mRv;
	private TimeChargeAdapter2 chargeAdapter;
	private CountDownTimer countDownTimer;
	private List<TimeCharge> charges;

	private ActionListener listener;

	/**
	 * OK dismisses the confirm dialog and then confirms; cancel only dismisses. It uses the child
	 * fragment manager, so it belongs to this dialog.
	 */
	private void showConfirmDialog() {
		SecretLiveChangeConfirmDialog dialog = SecretLiveChangeConfirmDialog.newInstance();
		dialog.setOkListener(view -> onConfirmDialogOk(dialog, view));
		dialog.setCancelListener(view-> dialog.dismissAllowingStateLoss());
		dialog.show(getChildFragmentManager(), "confirmDialog");
	}

	/**
	 * With no listener nothing happens and actionDone stays false, so the timer may still act
	 * later.
	 */
	private void confirmCharge() {
		if (listener != null) {
			actionDone = true;
			listener.onConfirm(chargeAdapter.getCheckedCharge().getPrice());
		}
	}

	/**
	 * forceQuit true confirms the checked price; false quits.
	 */
	private void handleAutoAction() {
		if (forceQuit) {
			confirmCharge();
		} else {
			notifyQuit();
		}
	}

	public static SecretLiveChangeDialog newInstance(boolean autoChange, boolean forceQuit, int limitSeconds) {
		SecretLiveChangeDialog fragment = new SecretLiveChangeDialog();
		Bundle args = new Bundle();
		args.putBoolean("autoChange", autoChange);
		args.putBoolean("forceQuit", forceQuit);
		args.putInt("countdownTime", limitSeconds);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Example: autoChange with countdownSeconds 30 gives the notification title, a tip formatted
	 * with 30, the sure button hidden, the force row shown and the countdown started.
	 */
	private void setupViews() {
		mTitleTv.setText(autoChange ? R.string.notification : R.string.private_live_setting);
		String tip = autoChange ? String.format(getString(R.string.auto_change_secret_live_tip), countdownSeconds) : getString(R.string.secret_live_change_tip);
		mTipBlackTv.setText(tip);
		mSureTv.setVisibility(autoChange ? View.GONE : View.VISIBLE);
		mForceLl.setVisibility(autoChange ? View.VISIBLE : View.GONE);
		if (autoChange) {
			startCountdown();
		}
		mRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		mRv.addItemDecoration(new LinearItemDecoration2(LinearLayoutManager.VERTICAL, DimenUtils.dp2px(16)));
		chargeAdapter = new TimeChargeAdapter2();
		chargeAdapter.bindToRecyclerView(mRv);
		charges = new ArrayList<>();

		// The host must be a LivePushActivity, or this cast throws.
		List<Integer> tickets = ((LivePushActivity) getActivity()).getLivePrepare().getTickets();

		// Each ticket value becomes one option, and index 0 is checked so a non-empty list always
		// has a selection; a null or empty list leaves the adapter without data.
		if (tickets != null && !tickets.isEmpty()) {
			for (int i = 0; i < tickets.size(); i++) {
				TimeCharge c = new TimeCharge(tickets.get(i));
				if (i == 0) {
					c.setChecked(true);
				}
				charges.add(c);
			}
			chargeAdapter.setNewData(charges);
		}


		chargeAdapter.setOnItemClickListener((adapter, view, position) -> onChargeSelected(adapter, view, position));
	}

	/**
	 * Single choice: clears every option, checks the tapped one, then redraws the whole list.
	 */
	private void onChargeSelected(BaseQuickAdapter adapter, View view, int position) {
		for (TimeCharge timeCharge : charges) {
			timeCharge.setChecked(false);
		}
		charges.get(position).setChecked(true);
		chargeAdapter.notifyDataSetChanged();
	}

	private void onConfirmDialogOk(SecretLiveChangeConfirmDialog dialog, View view) {
		dialog.dismissAllowingStateLoss();
		confirmCharge();
	}



	private void notifyQuit() {
		if (listener != null) {
			actionDone = true;
			listener.onQuit();
		}
	}

	private void startCountdown() {
		// Ticks once a second for countdownSeconds seconds; the label shows whole seconds left,
		// truncated by integer division.
		countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				mSureForceTv.setText(getString(R.string.sure) + "(" + millisUntilFinished / 1000 + "s)");
			}

			@Override
			public void onFinish() {
				// Recorded even when an action already ran, so a later resumeAutoAction can still
				// act.
				countdownFinished = true;
				if (actionDone) {
					return;
				}
				handleAutoAction();
			}
		}.start();
	}

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Re-arms the automatic step: if the deadline has already passed it runs now, otherwise the
	 * timer's onFinish will run it.
	 */
	public void resumeAutoAction() {
		actionDone = false;
		if (countDownTimer != null && countdownFinished) {
			handleAutoAction();
		}
	}

	@OnClick
	void onClick(View v) {
		switch (v.getId()) {
			case R.id.secret_tv_sure:
				showConfirmDialog();
				break;
			// The forced path confirms directly, with no confirm dialog.
			case R.id.secret_tv_sure_force:
				confirmCharge();
				break;
			case R.id.secret_tv_quit:
				notifyQuit();
				break;
			case R.id.secret_iv_help:
				CommonHelperDialog.newInstance(R.string.secret_live_change_help_title, R.string.secret_live_change_help_content).show(getChildFragmentManager(), "hourRankHelpDialog");
				break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are assumed present; newInstance always sets them.
		autoChange = getArguments().getBoolean("autoChange", false);
		forceQuit = getArguments().getBoolean("forceQuit", false);
		countdownSeconds = getArguments().getInt("countdownTime", 0);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		View view = View.inflate(getContext(), R.layout.dialog_secret_live_change, null);
		unbinder = ButterKnife.bind(this, view);
		WeakListenerDialog dialog = createDialogWithGravity(view, !autoChange, R.style.BottomDialog, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		// In auto mode the back key is consumed, so the dialog closes only through confirm or
		// quit.
		if (autoChange) {
			// The back key is swallowed while the change is automatic
			dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
		}
		setupViews();
		return dialog;
	}



	@Override
	public void onDestroyView() {
		// Cancelling first keeps onFinish from running against views that are about to be unbound.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		unbinder.unbind();
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(this, tag);
			transaction.commitAllowingStateLoss();
		} catch (IllegalStateException e) {
			Logger2.logError(getClass().getName(), e.getLocalizedMessage());
		}
	}

	public interface ActionListener {

		void onQuit();

		void onConfirm(int price);
	}
}
