package com.brirovio.dd.ui.live.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.PwdEditText;

/**
 * Binds PwdRequireDialog to its layout. The constructor finds each required view by id, stores
 * those the fragment declares as fields, attaches debouncing click listeners to OK, avatar, follow
 * and exit that all call onclick, and adds a TextWatcher on the password field that calls
 * onPwdChanged. The exit view only gets a listener and has no field on the fragment. unbind nulls
 * the fragment's fields, detaches every listener and watcher, and throws on a second call.
 */
public class PwdRequireDialog_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; null means unbind already ran.
     */
    private PwdRequireDialog target;

    private View okView;
    private View avatarView;
    private View followView;
    private View pwdView;
    /**
     * Kept so unbind can remove this exact watcher instance from the password field.
     */
    private TextWatcher pwdTextWatcher;
    private View exitView;

    @UiThread
    public PwdRequireDialog_ViewBinding(final PwdRequireDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.live_pwd_tv_ok, "field 'mOKTv' and method 'onclick'");
        target.mOKTv = Utils.castView(view, R.id.live_pwd_tv_ok, "field 'mOKTv'", AppCompatTextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        // Views without listeners are fetched and cast in one step and need no local field.
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", AppCompatTextView.class);
        target.mBgIv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'mBgIv'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'onclick'");
        target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_follow, "field 'mFollowIv' and method 'onclick'");
        target.mFollowIv = Utils.castView(view, R.id.iv_follow, "field 'mFollowIv'", AppCompatImageView.class);
        followView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.mPet = Utils.findRequiredViewAsType(source, R.id.live_pwd_pet, "field 'mPet'", PwdEditText.class);
        view = Utils.findRequiredView(source, R.id.live_pwd_edt_pwd, "field 'mPwdEdt' and method 'onPwdChanged'");
        target.mPwdEdt = Utils.castView(view, R.id.live_pwd_edt_pwd, "field 'mPwdEdt'", EditText.class);
        pwdView = view;
        // Only onTextChanged forwards; the other two callbacks are left empty.
        pwdTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // s is the whole current text, so onPwdChanged sees the full password after every
                // keystroke.
                target.onPwdChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(pwdTextWatcher);
        // The exit view is bound for its click only, so no fragment field is assigned.
        view = Utils.findRequiredView(source, R.id.live_pwd_tv_exit, "method 'onclick'");
        exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PwdRequireDialog target = this.target;
        // A second unbind throws instead of failing on the already-nulled views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fragment's view fields become null here, so callbacks arriving after onDestroyView
        // must not use them.
        target.mOKTv = null;
        target.mNameTv = null;
        target.mBgIv = null;
        target.mAvatarIv = null;
        target.mFollowIv = null;
        target.mPet = null;
        target.mPwdEdt = null;

        // Detaching listeners stops clicks on a torn-down view from reaching the fragment.
        okView.setOnClickListener(null);
        okView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        followView.setOnClickListener(null);
        followView = null;
        ((TextView) pwdView).removeTextChangedListener(pwdTextWatcher);
        // The watcher is dropped only after it has been removed from the password field, so later
        // typing no longer calls onPwdChanged.
        pwdTextWatcher = null;
        pwdView = null;
        exitView.setOnClickListener(null);
        exitView = null;
    }
}
