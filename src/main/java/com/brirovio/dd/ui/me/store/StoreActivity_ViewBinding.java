/*
 * Binds StoreActivity's title, my-car button, tab strip and pager to the activity layout. Taps on
 * the my-car button and on the back arrow both go to the single onClick method, which tells them
 * apart by view id. unbind clears the fields and both listeners, and may run only once.
 */
package com.brirovio.dd.ui.me.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.flyco.tablayout.SlidingTabLayout;

public class StoreActivity_ViewBinding implements Unbinder {
    private StoreActivity target;

    /**
     * Both clickable views are kept so unbind can remove their listeners.
     */
    private View myCarView;
    private View backView;

    @UiThread
    public StoreActivity_ViewBinding(StoreActivity target, View root) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(root, R.id.store_tv_title, "field 'mTitleTv'", AppCompatTextView.class);
        View view = Utils.findRequiredView(root, R.id.store_tv_my_car,
                "field 'mMyCarTv' and method 'onClick'");
        target.mMyCarTv = Utils.castView(view, R.id.store_tv_my_car,
                "field 'mMyCarTv'", AppCompatTextView.class);
        myCarView = view;
        // Debouncing drops rapid repeat taps, so a double tap starts only one outfits screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mSlidingBar = Utils.findRequiredViewAsType(root, R.id.store_sl_tab, "field 'mSlidingBar'", SlidingTabLayout.class);
        target.mVp = Utils.findRequiredViewAsType(root, R.id.store_view_pager, "field 'mVp'", ViewPager.class);
        // The back arrow has no field in the activity; it is looked up only to attach the
        // listener.
        view = Utils.findRequiredView(root, R.id.store_iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreActivity target = this.target;
        // Throws if already unbound; StoreActivity calls unbind once, from onDestroy.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTv = null;
        target.mMyCarTv = null;
        target.mSlidingBar = null;
        target.mVp = null;

        myCarView.setOnClickListener(null);
        myCarView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
