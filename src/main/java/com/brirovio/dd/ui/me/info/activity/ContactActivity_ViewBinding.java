/*
 * Connects ContactActivity's annotated fields and handlers to the views under a root view. The
 * constructor looks up the tab layout, pager and lock icon, assigns them to the activity, and adds
 * listeners that forward page selection and clicks; unbind undoes all of it. A lookup fails at
 * once if a required id is missing or the view has the wrong type.
 */
package com.brirovio.dd.ui.me.info.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.flyco.tablayout.SegmentTabLayout;

public class ContactActivity_ViewBinding implements Unbinder {
	private ContactActivity target;

	private View pageView;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private View lockView;
	private View backView;

	@UiThread
	public ContactActivity_ViewBinding(ContactActivity target, View view) {
		this.target = target;

		View view2;
		target.contactSlTab = Utils.findRequiredViewAsType(view, R.id.contact_sl_tab, "field 'contactSlTab'",
				SegmentTabLayout.class);
		view2 = Utils.findRequiredView(view, R.id.view_pager, "field 'viewPager' and method 'onPageChange'");
		target.viewPager = Utils.castView(view2, R.id.view_pager, "field 'viewPager'", ViewPager.class);
		pageView = view2;
		// Only page selection is forwarded, to onPageChange. Scroll callbacks are ignored.
		pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int i) {
				target.onPageChange(i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		};
		((ViewPager) view2).addOnPageChangeListener(pageChangeListener);
		view2 = Utils.findRequiredView(view, R.id.iv_lock, "field 'mIvLock' and method 'onViewClicked'");
		target.mIvLock = Utils.castView(view2, R.id.iv_lock, "field 'mIvLock'",
				AppCompatImageView.class);
		lockView = view2;
		// The lock icon and the back button share onViewClicked, which branches on the view id.
		// The debouncing listener drops a tap that comes too soon after the previous one.
		view2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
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
		// Clearing target first makes a second unbind throw instead of clearing the fields twice.
		// The page listener is removed from the pager before the references are dropped.
		ContactActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.contactSlTab = null;
		target.viewPager = null;
		target.mIvLock = null;

		((ViewPager) pageView).removeOnPageChangeListener(pageChangeListener);
		pageChangeListener = null;
		pageView = null;
		lockView.setOnClickListener(null);
		lockView = null;
		backView.setOnClickListener(null);
		backView = null;
	}
}
