/*
 * Serves noble data in two ways. The noble list and the noble equity list are read from NobleRepo
 * on a ThreadUtils worker and posted into LiveData this view model owns. Info, purchase, title,
 * mystery mode, title records and rank go straight to NobleService and return LiveData for each
 * call. UI code observes getNobleList and getNobleEquityList once and calls refreshNobles or
 * refreshNobleEquities to reload them.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.NobleTitleParam;
import com.brirovio.dd.data.http.param.OnoffParam;
import com.brirovio.dd.data.http.service.NobleService;
import com.brirovio.dd.data.im.payload.live.LiveOnoff;
import com.brirovio.dd.data.model.Noble;
import com.brirovio.dd.data.model.NobleEquity;
import com.brirovio.dd.data.model.NobleInfo;
import com.brirovio.dd.data.model.NobleRank;
import com.brirovio.dd.data.model.NobleTitle;
import com.brirovio.dd.data.model.NobleTitleRecord;
import com.brirovio.dd.data.repository.NobleRepo;
import com.brirovio.app.util.ThreadUtils;

import java.util.List;

public class NobleViewModel extends ViewModel {
    /**
     * Shared by both loaders; they read from it off the main thread.
     */
    private NobleRepo nobleRepo;
    private MutableLiveData<List<Noble>> nobleList;
    private MutableLiveData<List<NobleEquity>> nobleEquityList;

    public NobleViewModel() {
        nobleRepo = new NobleRepo();
        nobleList = new MutableLiveData<>();
        nobleEquityList = new MutableLiveData<>();
    }


    /**
     * Runs on the executor thread, so postValue is needed to queue the list for the main thread;
     * setValue would throw off the main thread.
     */
    private void loadNobleEquities() {
        nobleEquityList.postValue(nobleRepo.getNobleEquityData());
    }

    /**
     * Posts whatever fetchNobleData returns, including null, to nobleList for delivery on the main
     * thread.
     */
    private void loadNobles() {
        nobleList.postValue(nobleRepo.fetchNobleData());
    }

    public MutableLiveData<List<Noble>> getNobleList() {
        return nobleList;
    }

    public void refreshNobleEquities() {
        // Returns at once; the new equity list reaches observers later through nobleEquityList.
        ThreadUtils.getInstance().execute(this::loadNobleEquities);
    }

    public MutableLiveData<List<NobleEquity>> getNobleEquityList() {
        return nobleEquityList;
    }

    public LiveData<ApiResponse<NobleInfo>> fetchNobleInfo2() {
        return ApiClient.createService(NobleService.class).fetchNobleInfo(new BaseParam<>());
    }


    /**
     * Takes no parameters; the buy request is sent with an empty BaseParam.
     */
    public LiveData<ApiResponse<Object>> buyNoble2() {
        return ApiClient.createService(NobleService.class).buyNoble(new BaseParam<>());
    }

    public LiveData<ApiResponse<LiveOnoff>> fetchMysteryState2() {
        return ApiClient.createService(NobleService.class).fetchMysteryState(new BaseParam<>());
    }

    public LiveData<ApiResponse<Object>> setTitle2(String title) {
        return ApiClient.createService(NobleService.class).setTitle(new BaseParam<>(new NobleTitleParam(title)));
    }

    public LiveData<ApiResponse<NobleTitle>> getTitle2() {
        return ApiClient.createService(NobleService.class).getTitle(new BaseParam<>());
    }

    /**
     * The boolean is wrapped in OnoffParam to switch mystery mode on or off.
     */
    public LiveData<ApiResponse<Object>> setMystery2(boolean value) {
        return ApiClient.createService(NobleService.class).setMystery(new BaseParam<>(new OnoffParam(value)));
    }

    public void refreshNobles() {
        // Returns at once; the reloaded list reaches observers later through nobleList.
        ThreadUtils.getInstance().execute(this::loadNobles);
    }

    public LiveData<ApiResponse<List<NobleTitleRecord>>> fetchNobleTitleRecords() {
        return ApiClient.createService(NobleService.class).fetchNobleTitleRecord(new BaseParam<>());
    }

    public LiveData<ApiResponse<NobleRank>> fetchRank2() {
        return ApiClient.createService(NobleService.class).fetchRank(new BaseParam<>());
    }
}
