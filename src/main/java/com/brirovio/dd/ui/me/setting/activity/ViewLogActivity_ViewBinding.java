/*
 * Binds ViewLogActivity's views for ButterKnife. The constructor finds lv_list in the source view
 * and stores it in the activity's listView field, and unbind sets that field back to null.
 */
package com.brirovio.dd.ui.me.setting.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ViewLogActivity_ViewBinding implements Unbinder {
    private ViewLogActivity target;

    @UiThread
    public ViewLogActivity_ViewBinding(ViewLogActivity target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'listView'", ListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ViewLogActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target on the first unbind makes any later call fail at the check above.
        this.target = null;

        target.listView = null;
    }
}
