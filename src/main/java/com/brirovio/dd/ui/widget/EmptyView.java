/*
 * Placeholder layout with an image and two tip lines, inflated into itself during construction.
 * Each setter only changes one of those three bound children, so all of them rely on the
 * constructor having run bind first.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.like.lite.R;

public class EmptyView extends LinearLayoutCompat {

    @BindView(R.id.empty_tv_tips1)
    AppCompatTextView mTips1Tv;
    @BindView(R.id.empty_tv_tips2)
    AppCompatTextView mTips2Tv;
    @BindView(R.id.empty_iv)
    AppCompatImageView mIv;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's views as children, and bind then
        // resolves the three fields among them.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.emptyview, this));
    }

    public void setTips1Visible(boolean visible){
        // GONE rather than INVISIBLE, so the hidden tip also gives up its space in the layout.
        mTips1Tv.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public void setOnRefreshListener(OnClickListener listener) {
    }

    public void setImageViewTopMargin(int topMargin){
        // Assumes the image's layout params are MarginLayoutParams; any other type makes this cast
        // throw ClassCastException.
        MarginLayoutParams lp = (MarginLayoutParams) mIv.getLayoutParams();
        lp.topMargin = topMargin;
        // Setting the params again is what requests a new layout; changing topMargin alone does
        // not.
        mIv.setLayoutParams(lp);
    }

    public void setImg(@DrawableRes int res) {
        // Takes a drawable resource id.
        mIv.setImageResource(res);
    }

    public void setTips1(CharSequence text) {
        mTips1Tv.setText(text);
    }

    /**
     * The int overloads take a string resource id, not a number to display.
     */
    public void setTips1(@StringRes int text) { mTips1Tv.setText(text);
    }

    public void setTips2(CharSequence text) {
        mTips2Tv.setText(text);
    }

    public void setTips2(@StringRes int text) {
        mTips2Tv.setText(text);
    }


}
