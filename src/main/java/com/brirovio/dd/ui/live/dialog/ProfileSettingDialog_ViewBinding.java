/*
 * Connects ProfileSettingDialog to its inflated layout. The constructor looks up four required
 * views by id, casts each into the dialog's matching field, keeps it in a local field and gives it
 * a click listener that forwards to the dialog's onClick. unbind reverses all of this once,
 * nulling the dialog's view fields and detaching the listeners, and a second call throws.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ProfileSettingDialog_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are live; null marks them cleared.
     */
    private ProfileSettingDialog target;

    /**
     * Kept so unbind can remove the click listeners even after the dialog's own fields are nulled.
     */
    private View adminView;
    private View forbidView;
    private View kickView;
    private View blackView;

    @UiThread
    public ProfileSettingDialog_ViewBinding(final ProfileSettingDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the layout lacks this id, and the quoted text names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.profile_setting_tv_admin, "field 'mAdminTv' and method 'onClick'");
        // castView fails if the found view is not an AppCompatTextView, so layout and field types
        // must agree.
        target.mAdminTv = Utils.castView(view, R.id.profile_setting_tv_admin, "field 'mAdminTv'", AppCompatTextView.class);
        adminView = view;
        // The debouncing listener drops a second click that follows too quickly, so a double tap
        // does not start two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_setting_tv_forbid, "field 'mForbidTv' and method 'onClick'");
        target.mForbidTv = Utils.castView(view, R.id.profile_setting_tv_forbid, "field 'mForbidTv'", AppCompatTextView.class);
        forbidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_setting_ll_kick, "field 'mKickLlc' and method 'onClick'");
        target.mKickLlc = Utils.castView(view, R.id.profile_setting_ll_kick, "field 'mKickLlc'", LinearLayoutCompat.class);
        kickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_setting_tv_black, "field 'mBlackTv' and method 'onClick'");
        target.mBlackTv = Utils.castView(view, R.id.profile_setting_tv_black, "field 'mBlackTv'", AppCompatTextView.class);
        blackView = view;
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
        ProfileSettingDialog target = this.target;
        // Guards against a second unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the rest so any later unbind hits the guard above.
        this.target = null;

        // After this the dialog's view fields are null, which is why its result callbacks must
        // check them before use.
        target.mAdminTv = null;
        target.mForbidTv = null;
        target.mKickLlc = null;
        target.mBlackTv = null;

        // Detaching the listeners stops late clicks from reaching a dialog that is being torn
        // down.
        adminView.setOnClickListener(null);
        adminView = null;
        forbidView.setOnClickListener(null);
        forbidView = null;
        kickView.setOnClickListener(null);
        kickView = null;
        blackView.setOnClickListener(null);
        blackView = null;
    }
}
