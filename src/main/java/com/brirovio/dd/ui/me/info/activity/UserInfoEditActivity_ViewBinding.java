/*
 * Connects UserInfoEditActivity to its layout. The constructor looks up seven display views and
 * stores them in the activity's fields. It then finds six row views and gives each a debounced
 * click listener that passes the clicked view to target.onViewClicked, so the activity tells the
 * rows apart by the view it receives. The six clickable views are also kept here so that unbind
 * can detach their listeners. Construction needs the layout in source, and unbind may run only
 * once.
 */
package com.brirovio.dd.ui.me.info.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.sortlayout.SortLayout;

public class UserInfoEditActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind and is null afterwards, which is how unbind detects a second
     * call.
     */
    private UserInfoEditActivity target;

    /**
     * The clickable views are kept only so unbind can remove the listeners attached to them.
     */
    private View viewBackImg;
    private View viewAvatarLl;
    private View viewNameLl;
    private View viewCountryLl;
    private View viewBirthdayLl;
    private View viewBioLl;

    @UiThread
    public UserInfoEditActivity_ViewBinding(final UserInfoEditActivity target, View source) {
        this.target = target;

        // Reused for each clickable view in turn. Every lookup throws if the id is absent from
        // source, and the quoted text names the member in the error message.
        View view;
        target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", AppCompatImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", AppCompatTextView.class);
        target.genderIv = Utils.findRequiredViewAsType(source, R.id.gender_iv, "field 'genderIv'", AppCompatImageView.class);
        target.countryTv = Utils.findRequiredViewAsType(source, R.id.country_tv, "field 'countryTv'", AppCompatTextView.class);
        target.birthdayTv = Utils.findRequiredViewAsType(source, R.id.birthday_tv, "field 'birthdayTv'", AppCompatTextView.class);
        target.bioTv = Utils.findRequiredViewAsType(source, R.id.bio_tv, "field 'bioTv'", AppCompatTextView.class);
        target.mSortLayout = Utils.findRequiredViewAsType(source, R.id.sortlayout, "field 'mSortLayout'", SortLayout.class);
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        viewBackImg = view;
        // The debouncing listener ignores repeat clicks that arrive before its short lockout
        // clears, so a quick double tap reaches onViewClicked once. doClick is its callback.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.avatar_ll, "method 'onViewClicked'");
        viewAvatarLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.name_ll, "method 'onViewClicked'");
        viewNameLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.country_ll, "method 'onViewClicked'");
        viewCountryLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.birthday_ll, "method 'onViewClicked'");
        viewBirthdayLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bio_ll, "method 'onViewClicked'");
        viewBioLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local before clearing the field, so the activity's fields can still
        // be nulled below, while a second call finds null and throws.
        UserInfoEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headImg = null;
        target.nameTv = null;
        target.genderIv = null;
        target.countryTv = null;
        target.birthdayTv = null;
        target.bioTv = null;
        target.mSortLayout = null;

        // Each listener is an anonymous class that captured the activity, so removing it stops
        // these views from keeping the activity reachable.
        viewBackImg.setOnClickListener(null);
        viewBackImg = null;
        viewAvatarLl.setOnClickListener(null);
        viewAvatarLl = null;
        viewNameLl.setOnClickListener(null);
        viewNameLl = null;
        viewCountryLl.setOnClickListener(null);
        viewCountryLl = null;
        viewBirthdayLl.setOnClickListener(null);
        viewBirthdayLl = null;
        viewBioLl.setOnClickListener(null);
        viewBioLl = null;
    }
}
