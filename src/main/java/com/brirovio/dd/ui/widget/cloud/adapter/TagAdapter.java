/*
 * Contract a tag cloud uses to get its item count, create and bind each item's view, and read each
 * item's weight; registerObserver accepts an observer and ignores it.
 */
package com.brirovio.dd.ui.widget.cloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class TagAdapter {

    public abstract int getCount();

    public abstract View createView(Context context, int position, ViewGroup parent);

    public abstract void bindView(View view, int position);

    public abstract int getWeight(int position);

    public interface Observer2 {
    }

    public void registerObserver(Observer2 observer) {
    }
}
