/*
 * Builds the dialog and its five NumberPicker wheels once, on the first show, and keeps one
 * Calendar, selected, as the single record of the chosen time. Each wheel change rebuilds selected
 * from all wheels in onPicked and clamps it to start..end. updatePickers then resets every wheel's
 * bounds and value from it. Wheel visibility is read only when the view is built, so the setShow
 * setters take effect before the first show or after onDestroy, which drops the dialog so the next
 * show builds it anew.
 */
package com.brirovio.date_picker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Wheels for year, month, day and (optionally) hour and minute, limited to the range from
 * startTime to endTime. OK reports the chosen time in milliseconds to the callback.
 */
public class DatePickerDialog {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Context context;
    private final Callback callback;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    /**
     * The time every wheel shows and OK reports; it is kept inside start..end.
     */
    private final Calendar selected = Calendar.getInstance();
    private boolean cancelable = true;
    private boolean scrollLoop = true;
    private boolean canShowAnim = true;
    private boolean showYear = true;
    private boolean showMonth = true;
    private boolean showDay = true;
    /**
     * Off by default, which hides the hour and minute wheels; they still hold selected's hour and
     * minute, so onPicked keeps those fields unchanged.
     */
    private boolean canShowPreciseTime;
    private AlertDialog dialog;
    private NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;

    public DatePickerDialog(Context context, Callback callback, long startTime, long endTime) {
        this.context = context;
        this.callback = callback;
        start.setTimeInMillis(startTime);
        end.setTimeInMillis(endTime);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    public void setShowYear(boolean showYear) {
        this.showYear = showYear;
    }

    public void setShowMonth(boolean showMonth) {
        this.showMonth = showMonth;
    }

    public void setShowDay(boolean showDay) {
        this.showDay = showDay;
    }

    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
    }

    /**
     * Opens at timestamp, moved into the range if it lies outside.
     */
    public void show(long timestamp) {
        // Only the first show builds the view; later shows reuse it with its wheels.
        if (dialog == null) {
            LinearLayout root = new LinearLayout(context);
            root.setGravity(android.view.Gravity.CENTER);
            yearPicker = addPicker(root, showYear);
            monthPicker = addPicker(root, showMonth);
            dayPicker = addPicker(root, showDay);
            hourPicker = addPicker(root, canShowPreciseTime);
            minutePicker = addPicker(root, canShowPreciseTime);
            dialog = new AlertDialog.Builder(context)
                    .setView(root)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok,
                            (d, which) -> callback.onTimeSelected(selected.getTimeInMillis()))
                    .create();
        }
        dialog.setCancelable(cancelable);
        if (dialog.getWindow() != null && !canShowAnim) {
            dialog.getWindow().setWindowAnimations(0);
        }
        // Clamps into the range: with start 1000 and end 5000, a timestamp of 9000 opens at 5000
        // and one of 200 opens at 1000.
        selected.setTimeInMillis(Math.max(start.getTimeInMillis(), Math.min(end.getTimeInMillis(), timestamp)));
        // The wheels get their bounds and values before the dialog appears.
        updatePickers();
        dialog.show();
    }

    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private NumberPicker addPicker(LinearLayout root, boolean visible) {
        NumberPicker picker = new NumberPicker(context);
        picker.setVisibility(visible ? View.VISIBLE : View.GONE);
        picker.setOnValueChangedListener((p, oldVal, newVal) -> onPicked());
        root.addView(picker);
        return picker;
    }

    private void onPicked() {
        // The month wheel shows 1 to 12 while Calendar counts months from 0. The day is set to 1
        // first so the month's real length can be read before the day is chosen.
        selected.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1,
                hourPicker.getValue(), minutePicker.getValue());
        // Caps the day at the month's length: moving from January 31 to February in a non-leap
        // year gives February 28, where setting 31 directly would roll over into March.
        selected.set(Calendar.DAY_OF_MONTH,
                Math.min(dayPicker.getValue(), selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // A wheel change can still leave the range. With start 2020-03-15 and selected 2021-02-10,
        // moving the year to 2020 gives 2020-02-10, which snaps to start, including start's hour
        // and minute.
        if (selected.before(start)) selected.setTimeInMillis(start.getTimeInMillis());
        if (selected.after(end)) selected.setTimeInMillis(end.getTimeInMillis());
        updatePickers();
    }

    /**
     * Each wheel's bounds follow the columns to its left: the first and last year of the range
     * limit the months, the first and last month the days, and so on.
     */
    private void updatePickers() {
        // These stay true while every wheel to the left sits on start's or end's value, and only
        // then does that edge bound the next wheel.
        boolean atStart = true, atEnd = true;
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        NumberPicker[] pickers = {yearPicker, monthPicker, dayPicker, hourPicker, minutePicker};
        for (int i = 0; i < fields.length; i++) {
            int f = fields[i];
            // Calendar.MONTH counts from 0, so the month wheel is shifted by 1.
            int offset = f == Calendar.MONTH ? 1 : 0;
            // Off the edge, the bounds come from selected itself, so the day wheel's maximum
            // follows selected's month and year.
            int min = atStart ? start.get(f) : selected.getActualMinimum(f);
            int max = atEnd ? end.get(f) : selected.getActualMaximum(f);
            int value = selected.get(f);
            pickers[i].setMinValue(min + offset);
            pickers[i].setMaxValue(max + offset);
            pickers[i].setValue(value + offset);
            // Wrapping is set again on each update, so setScrollLoop also applies to a dialog that
            // is already built.
            pickers[i].setWrapSelectorWheel(scrollLoop);
            // With start 2020-03-15 and selected in March 2020, the day wheel starts at 15; in
            // April 2020 it starts at 1.
            atStart &= value == min;
            atEnd &= value == max;
        }
    }
}
