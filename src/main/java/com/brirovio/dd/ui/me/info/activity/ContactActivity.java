/*
 * Shows one user's following and fans lists in a two-tab pager, plus a lock icon for that user's
 * follow list. start puts the uid, first tab and initial lock state into the intent, and initViews
 * reads them back and builds the adapter. initListeners binds the views and links the segment tabs
 * and the pager to each other. Tapping the lock opens a confirm dialog, and confirming sends the
 * change through UserViewModel; the icon's selected state changes only if the response succeeds.
 */
package com.brirovio.dd.ui.me.info.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.me.info.adapter.ContactTabAdapter;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.dd.vm.UserViewModel;

public class ContactActivity extends BaseActivity {
	@BindView(R.id.contact_sl_tab)
	SegmentTabLayout contactSlTab;
	@BindView(R.id.view_pager)
	ViewPager viewPager;
	@BindView(R.id.iv_lock)
	AppCompatImageView mIvLock;

	/**
	 * Initial selected state of the lock icon, from the lock_follow extra. After startup, the code
	 * reads the lock state from the icon's own selected state.
	 */
	private boolean lockFollow;

	private String[] tabTitles;
	private int position;
	private long uid;
	private Unbinder unbinder;
	private ContactTabAdapter tabAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_contact;
	}

	@Override
	protected void loadData() {

	}

	private void onLockConfirmed(boolean isFollow, ConfirmDialog dialog, View v) {
		requestLockChange(isFollow);
		dialog.dismissAllowingStateLoss();
	}

	/**
	 * isLocked is the icon's current selected state. True shows the unlock text, false the lock text.
	 */
	private void showLockDialog(boolean isLocked) {
		ConfirmDialog dialog = ConfirmDialog.newInstance(true);
		dialog.setMessage(getResources().getString(isLocked ? R.string.contact_unlock_msg : R.string.contact_lock_msg));
		dialog.setCancelText(getResources().getString(R.string.cancel_uc));
		dialog.setOkText(getResources().getString(isLocked ? R.string.unlock_uc : R.string.locked_uc));
		dialog.setCancelListener(v -> dialog.dismissAllowingStateLoss());
		dialog.setOkListener(v -> onLockConfirmed(isLocked, dialog, v));
		dialog.show(getSupportFragmentManager(), "contact_lock_dialog");
	}

	public static void start(Context context, long uid, int position, boolean lockFollow) {
		Intent intent = new Intent(context, ContactActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("position", position);
		intent.putExtra("lock_follow", lockFollow);
		context.startActivity(intent);
	}

	/**
	 * Disables the icon so a second request can't start while one is pending; handleLockResult
	 * enables it again. The target state is the opposite of the one passed in. A selected icon
	 * passes true, and on success it becomes deselected.
	 */
	private void requestLockChange(boolean isFollow) {
		mIvLock.setEnabled(false);
		final boolean state = !isFollow;
		UserViewModel userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
		userViewModel.followOnOff2(isFollow).observe(this, apiResponse -> handleLockResult(state, apiResponse));
	}

	/**
	 * Runs for each response the LiveData emits. On failure the icon keeps its old selected state
	 * and the error message is shown as a toast.
	 */
	private void handleLockResult(boolean state, ApiResponse response) {
		mIvLock.setEnabled(true);
		if (response.isSuccess()) {
			mIvLock.setSelected(state);
		} else {
			ToastUtils.showShortText(response.getLocalizedMessage());
		}
	}

	@Override
	protected void initViews(@Nullable Bundle savedInstanceState) {
		// Keys must match start. Missing extras give uid 0, the first tab and an unlocked icon.
		position = getIntent().getIntExtra("position", 0);
		uid = getIntent().getLongExtra("uid", 0);
		lockFollow = getIntent().getBooleanExtra("lock_follow", false);
		tabTitles = new String[] {
				getString(R.string.following),
				getString(R.string.fans),
		};
		tabAdapter = new ContactTabAdapter(getSupportFragmentManager(), tabTitles, uid);
	}

	@Override
	protected void initListeners() {
		// Must run after initViews because it uses tabTitles and tabAdapter built there. The
		// annotated view fields are only set from this point.
		unbinder = ButterKnife.bind(this);
		StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.title_rl));
		viewPager.setAdapter(tabAdapter);
		// The limit equals the tab count (2), so both pages stay alive while switching.
		viewPager.setOffscreenPageLimit(tabTitles.length);
		contactSlTab.setTabData(tabTitles);
		contactSlTab.setCurrentTab(position);
		viewPager.setCurrentItem(position);
		// The lock only applies to the following tab at index 0. On the fans tab it is hidden but
		// still takes its space.
		mIvLock.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
		contactSlTab.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int index) {
				viewPager.setCurrentItem(index);
			}

			@Override
			public void onTabReselect(int index) {

			}
		});

		mIvLock.setSelected(lockFollow);
	}

	@Override
	protected void onDestroy() {
		unbinder.unbind();
		super.onDestroy();
	}

	@OnClick({ R.id.back_img, R.id.iv_lock })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.iv_lock:
			// Passes the icon's current selected state, so a locked icon gets a dialog offering
			// unlock.
			showLockDialog(view.isSelected());
			break;
		}
	}

	@OnPageChange(R.id.view_pager)
	public void onPageChange(int index) {
		mIvLock.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
		contactSlTab.setCurrentTab(index);
	}

}
