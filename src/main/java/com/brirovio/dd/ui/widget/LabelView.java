/*
 * Shows a horizontal row of label images from a mixed list of image URLs and drawable resource
 * ids. setData filters out unusable entries and copies the rest into items. refreshItems then
 * matches the child views to that list by index, reusing existing image views, adding new ones and
 * removing extras. Strings are loaded with Glide, and Integers are set as resources.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brirovio.dd.R;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class LabelView extends LinearLayoutCompat {

    private int itemSpacing;
    private LinkedList<Object> items;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LabelView);
        // Spacing defaults to 0 px.
        itemSpacing = ta.getDimensionPixelSize(R.styleable.LabelView_labelSpacing, 0);
        ta.recycle();
        items = new LinkedList<>();
        setOrientation(HORIZONTAL);
    }

    private void refreshItems() {
        // Trims surplus children from the end first: 3 children and 2 items removes 1 view
        // starting at index 2.
        if (items.size() < getChildCount()) {
            removeViews(items.size(), getChildCount() - items.size());
        }

        final int size = items.size();
        for (int i = 0; i < size; i++) {
            final Object item = items.get(i);
            // Assumes every child is an ImageView; null here means index i has no child yet.
            ImageView iv = (ImageView) getChildAt(i);
            if (iv == null) {
                iv = new AppCompatImageView(getContext());
                // New children take their width from the image and the row's full height, and
                // adjustViewBounds keeps the image's aspect ratio.
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                iv.setAdjustViewBounds(true);
                // The margin is set only when a child is created, so a reused view keeps the
                // spacing it already had.
                lp.leftMargin = i == 0 ? 0 : itemSpacing;
                //只在添加最后一项时请求布局，避免重复测量
                if (i == size - 1) addView(iv, i, lp);
                else addViewInLayout(iv, i, lp);
            }
            if (item instanceof String) {
                Glide.with(iv)
                        .load(item)
                        .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                        .into(iv);
            } else if (item instanceof Integer) {
                iv.setImageResource((Integer) item);
            }
        }
    }

    public void setData(Collection<?> labels) {
        // Cleared up front so that null or empty input leaves no stale items behind.
        items.clear();
        if (labels == null || labels.isEmpty()) {
            removeAllViews();
            return;
        }

        // Filtering removes entries from the caller's own collection, so that collection must
        // support Iterator.remove whenever it holds entries to drop; for example [url, 0, null]
        // becomes [url].
        for (Iterator<?> iterator = labels.iterator(); iterator.hasNext(); ) {
            final Object next = iterator.next();
            if (next == null) {
                iterator.remove();
                continue;
            }
            if (next instanceof String && TextUtils.isEmpty((String) next)) {
                iterator.remove();
                continue;
            }
            if (next instanceof Integer && ((int) next) == 0) {
                iterator.remove();
                continue;
            }
        }
        // Every entry may have been filtered out, and that case is handled like empty input.
        if (labels.isEmpty()) {
            removeAllViews();
            return;
        }

        items.addAll(labels);
        refreshItems();
    }
}
