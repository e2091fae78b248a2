/*
 * A TagAdapter with no tags: count and weight are 0, createView returns null and bindView does
 * nothing.
 */
package com.brirovio.dd.ui.widget.cloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class EmptyTagAdapter extends TagAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public View createView(Context context, int position, ViewGroup parent) {
        return null;
    }

    @Override
    public void bindView(View view, int position) {

    }

    @Override
    public int getWeight(int position) {
        return 0;
    }
}
