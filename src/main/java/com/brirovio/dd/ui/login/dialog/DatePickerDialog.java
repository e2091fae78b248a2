/*
 * Shows a date picker in a dialog, seeded with a date set beforehand through setDate. Date changes
 * are reported to a listener that is also set beforehand. Both values are read only when
 * onCreateDialog runs, so setting them after the dialog is created does not change the shown
 * picker. The picker view is bound in onCreateDialog and released in onDestroyView. show commits
 * with state loss allowed and logs a failure instead of throwing.
 */
package com.brirovio.dd.ui.login.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.app.util.Logger2;

public class DatePickerDialog extends AppCompatDialogFragment {

    @BindView(R.id.date_picker_dp_date)
    DatePicker mDateDp;

    private Unbinder unbinder;
    private DatePicker.OnDateChangedListener dateChangedListener;
    /**
     * All three fields default to 0. Year and day are replaced in onCreateDialog, but month 0 is
     * passed through unchanged, and DatePicker reads it as January because it counts months from
     * zero.
     */
    private int year;
    private int month;
    private int dayOfMonth;

    public DatePickerDialog() {
        
    }

    public void setDate(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public void setDateChangedListener(DatePicker.OnDateChangedListener dateChangedListener) {
        this.dateChangedListener = dateChangedListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.dialog_date_picker, null);
        unbinder = ButterKnife.bind(this, root);

        Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        dialog.setContentView(root);

        // Unset year and day fall back to 1990 and the first of the month
        mDateDp.init(year == 0 ? 1990: year, month,
                dayOfMonth == 0 ? 1: dayOfMonth, dateChangedListener);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(null != unbinder){
            unbinder.unbind();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("DatePickerDialog", e.getLocalizedMessage());
        }
    }
}
