/*
 * Looks up the required date picker in the inflated view and assigns it to the dialog's field.
 * unbind nulls that field, and a second call throws because the target is cleared the first time.
 */
package com.brirovio.dd.ui.login.dialog;

import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class DatePickerDialog_ViewBinding implements Unbinder {
  private DatePickerDialog target;

  @UiThread
  public DatePickerDialog_ViewBinding(DatePickerDialog target, View source) {
    this.target = target;

    target.mDateDp = Utils.findRequiredViewAsType(source, R.id.date_picker_dp_date, "field 'mDateDp'", DatePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DatePickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateDp = null;
  }
}
