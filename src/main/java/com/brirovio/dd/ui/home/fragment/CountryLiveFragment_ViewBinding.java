/*
 * Butter Knife binding: the constructor runs the parent binding and then assigns mTagRv from the
 * view with id live_rv_country_tag, failing if that view is missing or of the wrong type; unbind
 * clears the field and throws if it is called a second time.
 */
package com.brirovio.dd.ui.home.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class CountryLiveFragment_ViewBinding extends BaseLiveFragment_ViewBinding {
  private CountryLiveFragment target;

  @UiThread
  public CountryLiveFragment_ViewBinding(CountryLiveFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTagRv = Utils.findRequiredViewAsType(source, R.id.live_rv_country_tag, "field 'mTagRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CountryLiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagRv = null;

    super.unbind();
  }
}
