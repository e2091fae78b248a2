/*
 * Inflates the net_error layout into itself and binds its two tip text views through ButterKnife,
 * then exposes setters that take either text or a string resource for each. The tip fields are
 * filled by the generated NetErrorView_ViewBinding during bind, so they are non-null only after
 * the constructor finishes.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.like.lite.R;

public class NetErrorView extends LinearLayoutCompat {

    @BindView(R.id.empty_tv_tips1)
    AppCompatTextView mTips1Tv;
    @BindView(R.id.empty_tv_tips2)
    AppCompatTextView mTips2Tv;

    public NetErrorView(Context context) {
        this(context, null);
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated views as this view's children.
        View view = inflater.inflate(R.layout.net_error, this);
        // Fills mTips1Tv and mTips2Tv; bind throws if either id is missing from the layout.
        ButterKnife.bind(this, view);
    }


    public void setOnRefreshListener(OnClickListener listener) {
    }

    public void setTips1(CharSequence text) {
        mTips1Tv.setText(text);
    }

    /**
     * The resource id is resolved by the text view when it is set.
     */
    public void setTips1(@StringRes int resId) {
        mTips1Tv.setText(resId);
    }

    public void setTips2(CharSequence text) {
        mTips2Tv.setText(text);
    }

    public void setTips2(@StringRes int resId) {
        mTips2Tv.setText(resId);
    }
}
