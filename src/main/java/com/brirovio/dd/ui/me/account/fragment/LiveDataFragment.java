/*
 * Shows one page of live statistics in either day or month mode, loading its data lazily through
 * UserViewModel. The request date comes from the text of tvSelectResult, so initViews must fill
 * that label before loadRecordData runs. A successful response fills the detail views, is passed
 * to the host's callback, and is cached for getRecordData. The date picker allows dates from three
 * months back up to the moment it is first opened. Picking a date rewrites the label and reloads.
 */
package com.brirovio.dd.ui.me.account.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.date_picker.DatePickerDialog;
import com.brirovio.dd.data.model.LiveRecordData;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.me.account.activity.LiveActivityIncomeRecordActivity;
import com.brirovio.app.util.TimeUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.UserViewModel;

import java.util.Calendar;
import java.util.Date;

public class LiveDataFragment extends LazyFragment {

    @BindView(R.id.tv_select_type)
    TextView tvSelectType;
    @BindView(R.id.ll_income)
    LinearLayoutCompat mLlIncome;
    @BindView(R.id.tv_select_result)
    TextView tvSelectResult;
    @BindView(R.id.tv_timeunit)
    TextView tvTimeUnit;
    @BindView(R.id.revenue_tv)
    TextView revenueTv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.valid_date_tv)
    TextView validDateTv;
    @BindView(R.id.ll_activity_income)
    LinearLayout llActivityIncome;
    @BindView(R.id.event_income_tv)
    TextView eventIncomeTv;
    @BindView(R.id.chat_gift_income_tv)
    TextView giftIncomeTv;
    /**
     * Set only through the two-argument constructor; the no-argument constructor leaves day mode
     * and a null callback.
     */
    private boolean monthMode;
    private UserViewModel userViewModel;
    private DatePickerDialog datePicker;
    /**
     * Both are epoch milliseconds; minDate is the picker's lower bound, and selectedDate is where
     * the picker opens.
     */
    private long minDate;
    private long selectedDate;
    private Unbinder unbinder;
    private RecordCallback callback;
    /**
     * Null until the first successful load.
     */
    private LiveRecordData recordData;

    public LiveDataFragment() {

    }

    public LiveDataFragment(boolean monthMode, RecordCallback callback) {
        this.monthMode = monthMode;
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_live_revenue;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        getContext();
        // Scoped to this fragment, so the view model lives as long as the fragment does.
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
    }

    @Override
    protected void initViews(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        if (monthMode) {
            tvSelectType.setText(getString(R.string.select_month));
            // Shows the current month; this text later becomes the request date.
            tvSelectResult.setText(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM"));
        } else {
            tvSelectType.setText(getString(R.string.select_day));
            tvSelectResult.setText(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"));
        }
        // Earliest selectable date is three months back
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -3);
        minDate = calendar.getTime().getTime();
        selectedDate = System.currentTimeMillis();
    }

    @Override
    protected void lazyLoadData() {
        loadRecordData();
    }

    private void showDatePicker() {
        // Built once and reused, so its range stays fixed from the first opening.
        if (datePicker == null) {
            datePicker = new DatePickerDialog(getContext(), timeMillis -> onDateSelected(timeMillis), minDate, System.currentTimeMillis());
            datePicker.setCancelable(false);
            datePicker.setScrollLoop(false);
            datePicker.setCanShowAnim(false);
            // Month mode hides the day column so only year and month can be picked.
            datePicker.setShowDay(!monthMode);
        }
        datePicker.show(selectedDate);
    }

    private void loadRecordData() {
        // In month mode the request date is the first day of the selected month
        String dateWithDay = monthMode ? tvSelectResult.getText().toString() + "-01" : tvSelectResult.getText().toString();
        userViewModel
                .getLiveData(dateWithDay, monthMode)
                .observe(this, this::handleRecordResult);
    }

    private void handleRecordResult(ApiResponse<LiveRecordData> response) {
        if (response.isSuccess()) {
            showRecord(response.getData());
        } else {
            // On failure the previous values stay on screen and only a toast is shown.
            ToastUtils.showShortText(response.getLocalizedMessage());
        }
    }

    private void showRecord(LiveRecordData recordData) {
        // The host is notified before the fields are filled, and the record is cached last. The
        // detail values come from the nested getData() object.
        if (callback != null)
            callback.onRecordLoaded(recordData);
        tvTimeUnit.setText(String.format(getString(R.string.effective_live_time), recordData.getData().getTimeUnit()));
        revenueTv.setText("" + recordData.getData().getIncome());
        timeTv.setText("" + recordData.getData().getDuration());
        validDateTv.setText("" + recordData.getData().getValidDate());
        eventIncomeTv.setText("" + recordData.getData().getBonus());
        giftIncomeTv.setText("" + recordData.getData().getChatGift());
        this.recordData = recordData;
    }

    @Override
    public void onDestroyView() {
        // Releases the dialog and then the view bindings before the views go away.
        if (datePicker != null)
            datePicker.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroyView();
    }

    private void onDateSelected(long timeMillis) {
        // Remembered so the next opening of the picker starts on this date.
        selectedDate = timeMillis;
        if (monthMode)
            tvSelectResult.setText(TimeUtils.formatTime(timeMillis, "yyyy-MM"));
        else
            tvSelectResult.setText(TimeUtils.formatTime(timeMillis, "yyyy-MM-dd"));
        loadRecordData();
    }

    @OnClick({R.id.ll_select, R.id.ll_income, R.id.ll_activity_income})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select:
                showDatePicker();
                break;
            case R.id.ll_income:
                // The flag picks the record list: true for the income entry, false for the
                // activity-income entry.
                LiveActivityIncomeRecordActivity.Companion.start(getContext(), true);
                break;
            case R.id.ll_activity_income:
                LiveActivityIncomeRecordActivity.Companion.start(getContext(), false);
                break;
        }

    }

    public LiveRecordData getRecordData() {
        return recordData;
    }

    /**
     * Implemented by the host so each page can push its loaded record to a shared display.
     */
    public interface RecordCallback {
        void onRecordLoaded(LiveRecordData recordData);
    }
}
