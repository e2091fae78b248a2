/*
 * Looks up the dialog's ViewPager and SlidingTabLayout in the inflated layout and assigns them to
 * its fields, and on unbind sets both fields to null; no click listeners are attached, so unbind
 * has nothing else to release.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.flyco.tablayout.SlidingTabLayout;

public class AudienceDialog_ViewBinding implements Unbinder {
    private AudienceDialog target;

    @UiThread
    public AudienceDialog_ViewBinding(AudienceDialog target, View source) {
        this.target = target;

        target.mContainerVpr = Utils.findRequiredViewAsType(source, R.id.audience_vpr_container, "field 'mContainerVpr'", ViewPager.class);
        target.audienceSlTab = Utils.findRequiredViewAsType(source, R.id.audience_sl_tab, "field 'audienceSlTab'", SlidingTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudienceDialog target = this.target;
        // A second unbind throws since target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainerVpr = null;
        target.audienceSlTab = null;
    }
}
