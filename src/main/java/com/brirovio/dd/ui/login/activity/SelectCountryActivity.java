/*
 * Shows a searchable country list and returns the tapped Country to the caller with RESULT_OK
 * under the extra "country". initViews builds the adapter over one shared countries list and
 * subscribes to the view model's country LiveData. initListeners uses that adapter, so initViews
 * must run first. With the is_login extra, loadData asks fetchCountryApi first and falls back to
 * requestLoginCountries; without it, it calls requestCountries. A search keyword shows a separate
 * filtered list and leaves the shared list whole.
 */
package com.brirovio.dd.ui.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.google.android.material.appbar.AppBarLayout;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.repository.CountryRepo;
import com.brirovio.dd.net.core.ResultCallback;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.login.adapter.SelectCountryAdapter;
import com.brirovio.dd.ui.widget.SideBar;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.dd.vm.SelectCountryViewModel;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryActivity extends BaseActivity {

    @BindView(R.id.select_country_appbar)
    AppBarLayout appBar;
    @BindView(R.id.view_state_bar)
    View viewStateBar;

    @BindView(R.id.select_country_iv_clear)
    AppCompatImageView mClearIv;
    @BindView(R.id.select_country_edt_word)
    AppCompatEditText mWordEdt;
    @BindView(R.id.select_country_rv_country)
    RecyclerView mCountryRv;
    @BindView(R.id.select_country_sb_index)
    SideBar mIndexSb;

    /**
     * The list the adapter was built on. setCountries and the login fetch refill this same
     * instance in place. filterCountries only reads it, and an empty keyword puts the adapter back
     * on it.
     */
    private List<Country> countries;
    private SelectCountryAdapter adapter;

    private Unbinder binding;

    /**
     * Read from the is_login extra. It chooses the remote fetch path in loadData.
     */
    private boolean isLogin;

    private SelectCountryViewModel viewModel;

    /**
     * The picked Country comes back to the caller's onActivityResult under reqItemCode, as the
     * "country" extra.
     */
    public static void start(Activity activity, boolean isLogin, int reqItemCode) {
        Intent intent = new Intent(activity, SelectCountryActivity.class);
        intent.putExtra("is_login", isLogin);
        activity.startActivityForResult(intent, reqItemCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_country;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        isLogin = getIntent().getBooleanExtra("is_login", false);
        countries = new ArrayList<>();
        adapter = new SelectCountryAdapter(countries);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemSelected(adapter, view, position));
        viewModel = ViewModelProviders.of(this).get(SelectCountryViewModel.class);
        // Each emission of the view model's list replaces the shared list's contents through
        // setCountries.
        viewModel.getCountries().observe(this, list -> setCountries(list));
    }

    @Override
    protected void initListeners() {
        binding = ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBarOff(this, viewStateBar);

        mClearIv.setOnClickListener(view -> clearInput(view));
        mWordEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Typing hides the side index, because section positions only fit the full list.
                // An empty keyword puts the adapter back on the shared countries list, so later
                // refills of that list are shown.
                if (text.length() > 0) {
                    mClearIv.setVisibility(View.VISIBLE);
                    mIndexSb.setVisibility(View.GONE);
                } else {
                    mClearIv.setVisibility(View.GONE);
                    mIndexSb.setVisibility(View.VISIBLE);
                    adapter.setNewData(countries);
                    adapter.notifyDataSetChanged();
                    return;
                }
                filterCountries(text);
            }
        });
        LinearLayoutManager mgr = new LinearLayoutManager(this);
        mCountryRv.setLayoutManager(mgr);
        mCountryRv.setAdapter(adapter);
        // The adapter shows this layout when its current data is empty, for example when a keyword
        // matches no country.
        adapter.setEmptyView(R.layout.no_result, mCountryRv);
        // Only the letter decides the scroll target. scrollToLetter looks it up in the view
        // model's section map, and letterIndex is not used.
        mIndexSb.setOnLetterChangedListener((letterIndex, letter) -> scrollToLetter(mgr, letterIndex, letter));
    }

    @Override
    protected void loadData() {
        if (isLogin) {
            // On success the response is written straight into the shared list. A network failure
            // or an unsuccessful response both fall back to requestLoginCountries.
            viewModel.fetchCountryApi().enqueue(new ResultCallback<ApiResponse<List<Country>>>() {
                @Override
                public void onFailed(String msg) {
                    viewModel.requestLoginCountries();
                }

                @Override
                public void onSucceed(ApiResponse<List<Country>> response) {
                    if (response.isSuccess()) {
                        List<Country> loginCountries = response.getData();
                        // The login countries are changed in place, with the code prefix and the
                        // flag, so the return value is not needed here.
                        prepareCountries(loginCountries);
                        countries.clear();
                        countries.addAll(loginCountries);
                        adapter.notifyDataSetChanged();
                    } else {
                        viewModel.requestLoginCountries();
                    }
                }
            });
        } else {
            viewModel.requestCountries();
        }
    }

    /**
     * First gives each code a leading "+", so "86" becomes "+86". Then, for each local CountryRepo
     * country, it copies the flag onto the first login country whose code is now equal. Login
     * countries with no match keep their flag as it was. The cost is one comparison per repo and
     * login pair.
     */
    private List<Country> prepareCountries(List<Country> loginCountries) {
        for (Country country : loginCountries) {
            if (country.getCode().indexOf("+") != 0)
                country.setCode("+" + country.getCode());
        }
        CountryRepo countryRepo = new CountryRepo();
        List<Country> countries = countryRepo.getCountries();
        for (Country country : countries) {
            for (Country loginCountry : loginCountries) {
                if (loginCountry.getCode().equals(country.getCode())) {
                    Logger2.logDebug("fzt", loginCountry.toString());
                    loginCountry.setFlag(country.getFlag());
                    break;
                }
            }
        }
        return loginCountries;
    }

    @Override
    protected void onDestroy() {
        binding.unbind();
        super.onDestroy();
    }

    @OnClick
    void onClick(View view) {
        int id = view.getId();
        switch (id) {

            case R.id.select_country_iv_back: {
                finish();
            }
            break;
            case R.id.select_country_iv_clear: {
                // Clearing the text fires afterTextChanged with empty text, which brings back the
                // full list and the side index.
                mWordEdt.getText().clear();
                break;
            }
        }
    }

    private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        // Reads from this.adapter, whose data is the filtered list while a keyword is entered, so
        // the position matches the row that was tapped.
        Country country = this.adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("country", country);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Fills the shared list in place, so the adapter keeps its reference and needs only a change
     * notification.
     */
    private void setCountries(List countries) {
        this.countries.clear();
        this.countries.addAll(countries);
        adapter.notifyDataSetChanged();
    }

    private void clearInput(View view) {
        mWordEdt.getText().clear();
    }

    private void filterCountries(String keyword) {
        List<Country> temp = new ArrayList<>();
        for (Country country : countries) {
            // An all-digit keyword matches the dialing code as a substring. Any other keyword
            // matches the full name, ignoring case. For example, "44" keeps codes that contain
            // "44", and "ger" keeps names that contain "GER" after upper-casing.
            if (keyword.matches("\\d+")) {
                if (country.getCode().contains(keyword)) {
                    temp.add(country);
                }
            } else {
                if (country.getFullName().toUpperCase().contains(keyword.toUpperCase())) {
                    temp.add(country);
                }
            }
        }
        // From here the adapter shows temp instead of countries. The empty-keyword branch switches
        // it back.
        adapter.setNewData(temp);
        adapter.notifyDataSetChanged();
    }

    private void scrollToLetter(LinearLayoutManager mgr, int letterIndex, String letter) {
        appBar.setExpanded(false);
        // The section map itself must already be set, or getValue() returns null. A letter that is
        // not in the map scrolls to row 0.
        Integer index = viewModel.getSectionIndexes().getValue().get(letter);
        mgr.scrollToPositionWithOffset(index == null ? 0 : index, 0);
    }
}
