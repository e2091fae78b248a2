/*
 * Exposes the app's miscellaneous server calls as one-line wrappers: task center count, reports,
 * two string lists, bulletins, countries and tags, version info, hot countries and the
 * IP-to-country lookup. Each method builds a MiscService through ApiClient, wraps any parameters
 * in BaseParam and returns the resulting LiveData. The view model keeps no state, so nothing is
 * cached between calls.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.app.util.AppUtil;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.LanguageParam;
import com.brirovio.dd.data.http.param.ReportParam;
import com.brirovio.dd.data.http.service.MiscService;
import com.brirovio.dd.data.model.AppRedPointCount;
import com.brirovio.dd.data.model.Bulletin;
import com.brirovio.dd.data.model.CountryAndTag;
import com.brirovio.dd.data.model.CountryTag;
import com.brirovio.dd.data.model.IpToCountry;
import com.brirovio.dd.data.model.ReportType;
import com.brirovio.dd.data.model.VersionInfo;

import java.util.List;

public class MiscViewModel extends ViewModel {

    public LiveData<ApiResponse<AppRedPointCount>> fetchTaskCenterCount2() {
        return ApiClient.createService(MiscService.class).fetchTaskCenterCount(new BaseParam<>());
    }

    /**
     * pic and remark are passed unchanged, and the reply carries no typed payload, only the
     * response itself.
     */
    public LiveData<ApiResponse> report2(long userId, ReportType reportType, String pic, String remark) {
        ReportParam reportParam = new ReportParam(userId, reportType, pic, remark);
        return ApiClient.createService(MiscService.class).report(new BaseParam<>(reportParam));
    }

    public LiveData<ApiResponse<List<String>>> fetchSpecialIdRes2() {
        return ApiClient.createService(MiscService.class).fetchSpecialIdRes(new BaseParam<>());
    }

    public LiveData<ApiResponse<List<Bulletin>>> getBulletins() {
        return ApiClient.createService(MiscService.class).fetchBulletins(new BaseParam<>());
    }

    /**
     * Reads the app language from AppUtil on each call, so a request uses the language in effect
     * at that moment, not one captured when the view model was created.
     */
    public LiveData<ApiResponse<CountryAndTag>> getCountryAndTags() {
        LanguageParam param = new LanguageParam(AppUtil.getLanguage());
        return ApiClient.createService(MiscService.class).fetchCountriesAndTags(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<VersionInfo>> fetchVersionInfo2() {
        return ApiClient.createService(MiscService.class).fetchVersionInfo(new BaseParam<>());
    }

    public LiveData<ApiResponse<List<CountryTag>>> fetchHotCountries2() {
        // Same language parameter as getCountryAndTags, read fresh on each call.
        LanguageParam param = new LanguageParam(AppUtil.getLanguage());
        return ApiClient.createService(MiscService.class).fetchHotCountries(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<List<String>>> fetchWebpRes2() {
        return ApiClient.createService(MiscService.class).fetchWebpRes(new BaseParam<>());
    }

    public LiveData<ApiResponse<IpToCountry>> fetchIpToCountry() {
        return ApiClient.createService(MiscService.class).ipToCountry(new BaseParam<>());
    }
}
