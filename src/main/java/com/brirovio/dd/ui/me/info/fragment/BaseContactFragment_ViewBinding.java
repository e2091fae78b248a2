/*
 * ButterKnife binding for BaseContactFragment: the constructor looks up both required views by id
 * in the source view and writes them into the fragment's fields, and unbind sets those fields back
 * to null.
 */
package com.brirovio.dd.ui.me.info.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class BaseContactFragment_ViewBinding implements Unbinder {

    private BaseContactFragment target;

    @UiThread
    public BaseContactFragment_ViewBinding(BaseContactFragment target, View source) {
        this.target = target;

        target.contactRv = Utils.findRequiredViewAsType(source, R.id.contact_rv, "field 'contactRv'", RecyclerView.class);
        target.contactRefresh = Utils.findRequiredViewAsType(source, R.id.contact_refresh, "field 'contactRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper public void unbind() {
        BaseContactFragment target = this.target;
        // A second unbind finds target already cleared and throws, so a binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contactRv = null;
        target.contactRefresh = null;
    }
}
