/*
 * Holds the state of a country picker as three LiveData values that are filled from CountryRepo on
 * a background thread. Each request method hands a loader to the ThreadUtils executor. The loader
 * reads the repo and publishes with postValue, which may be called from a thread other than the
 * main thread. A country list and its section index map are posted together from the same list.
 * fetchCountryApi is separate: it only builds a Retrofit call, and the caller runs it.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.service.MiscService;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.repository.CountryRepo;
import com.brirovio.dd.net.core.RetrofitClient;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.app.util.ThreadUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class SelectCountryViewModel extends ViewModel {
    private CountryRepo countryRepo;
    private MutableLiveData<Country> selectedCountry;
    private MutableLiveData<List<Country>> countries;
    private MutableLiveData<Map<String, Integer>> sectionIndexes;

    public SelectCountryViewModel() {
        countryRepo = new CountryRepo();
        selectedCountry = new MutableLiveData<>();
        countries = new MutableLiveData<>();
        sectionIndexes = new MutableLiveData<>();
    }

    /**
     * When the repo has no country for the code, the default country is posted instead, so an
     * unknown code still produces a selection.
     */
    private void loadCountry(String countryCode) {
        Country country = countryRepo.getCountry(countryCode);
        if (country == null) {
            country = countryRepo.getDefaultCountry();
        }
        selectedCountry.postValue(country);
    }

    private void loadCountries() {
        List<Country> data = countryRepo.getCountries();
        countries.postValue(data);
        // The indexes are computed from the same list that was just posted, which keeps the two
        // observers in step. Both values are posted, so observers may see the list before its
        // indexes arrive.
        sectionIndexes.postValue(countryRepo.getSectionIndexs(data));
    }

    private void loadLoginCountries() {
        List<Country> data = countryRepo.getLoginCountry();
        countries.postValue(data);
        // Same pairing as loadCountries, but built from the login country list. Whichever loader
        // posts last decides what both observers hold.
        sectionIndexes.postValue(countryRepo.getSectionIndexs(data));
    }

    public void requestCountries() {
        ThreadUtils.getInstance().execute(this::loadCountries);
    }

    public MutableLiveData<List<Country>> getCountries() {
        return countries;
    }

    /**
     * Returns an unexecuted Call. The caller must execute or enqueue it, and this ViewModel does
     * not store the result.
     */
    public Call<ApiResponse<List<Country>>> fetchCountryApi() {
       return  RetrofitClient.createService(MiscService.class).fetchCountry();
    }

    public void requestCountry(String code) {
        ThreadUtils.getInstance().execute(() -> loadCountry(code));
    }

    public MutableLiveData<Country> getSelectedCountry() {
        return selectedCountry;
    }

    /**
     * Uses postValue, so this may be called from any thread. Observers receive the value later on
     * the main thread.
     */
    public void setSelectedCountry(Country selectedCountry) {
        this.selectedCountry.postValue(selectedCountry);
    }

    public void requestLoginCountries() {
        ThreadUtils.getInstance().execute(this::loadLoginCountries);
    }

    public Country getDefaultCountry() {
        return countryRepo.getDefaultCountry();
    }

    public MutableLiveData<Map<String, Integer>> getSectionIndexes() {
        return sectionIndexes;
    }
}
