/*
 * Attaches a PhotoPreviewActivity's pager and indicator layout to its fields and forwards page
 * selections from the pager to onPageChange. The pager is kept together with its listener so that
 * unbind can remove exactly that listener. unbind clears the fields and can run only once.
 */
package com.brirovio.dd.ui.photo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class PhotoPreviewActivity_ViewBinding implements Unbinder {
    private PhotoPreviewActivity target;
    private View pagerView;
    /**
     * Held so that unbind removes this particular listener and leaves any others on the pager in
     * place.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @UiThread
    public PhotoPreviewActivity_ViewBinding(final PhotoPreviewActivity target, View source) {
        this.target = target;

        View view;
        target.mVp = Utils.castView(view = Utils.findRequiredView(source, R.id.image_vp, "field 'mVp' and method 'onPageChange'"), R.id.image_vp, "field 'mVp'", ViewPager.class);
        pagerView = view;
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int p0, float p1, int p2) {
            }

            // Only selection is forwarded; scroll progress and scroll state changes are ignored.
            @Override
            public void onPageSelected(int p0) {
                target.onPageChange(p0);
            }

            @Override
            public void onPageScrollStateChanged(int p0) {
            }

        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
        target.mIndicatorLl = Utils.findRequiredViewAsType(source, R.id.indicator_ll, "field 'mIndicatorLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind throw instead of removing the listener
        // twice.
        this.target = null;

        target.mVp = null;
        target.mIndicatorLl = null;

        ((ViewPager) pagerView).removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        pagerView = null;
    }
}
