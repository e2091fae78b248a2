/*
 * Declares miscellaneous app endpoints: startup config, bubble resources, version, bulletins, task
 * counts, IP-based country, reports, feedback, country lists, splash ads, skins and resource
 * lists. Methods returning retrofit2.Call do nothing until the caller runs execute() or enqueue().
 * A Call instance runs only once, so a retry needs clone(). Methods returning LiveData rely on a
 * LiveData call adapter registered on the Retrofit instance. Every path begins with "/", so it
 * resolves against the base URL's host.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.ChargeFeedbackParam;
import com.brirovio.dd.data.http.param.FeedbackParam;
import com.brirovio.dd.data.http.param.LanguageParam;
import com.brirovio.dd.data.http.param.PageParam;
import com.brirovio.dd.data.http.param.ReportParam;
import com.brirovio.dd.data.model.AppConfs;
import com.brirovio.dd.data.model.AppRedPointCount;
import com.brirovio.dd.data.model.Bulletin;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.model.CountryAndTag;
import com.brirovio.dd.data.model.CountryTag;
import com.brirovio.dd.data.model.FeedbackRecord;
import com.brirovio.dd.data.model.IpToCountry;
import com.brirovio.dd.data.model.Skin;
import com.brirovio.dd.data.model.SplashAd;
import com.brirovio.dd.data.model.VersionInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface MiscService {

    @POST("/cgi/splash/get/conf")
    Call<ApiResponse<AppConfs>> fetchAppConfs(@Body BaseParam param);

    /**
     * Returned as a Call with a Map<String,String> payload, so the converter must produce string
     * keys and string values for every entry.
     */
    @POST("/cgi/shop/res/bubbles")
    Call<ApiResponse<Map<String,String>>> fetchBubbleConf(@Body BaseParam param);

    @POST("/cgi/version")
    LiveData<ApiResponse<VersionInfo>> fetchVersionInfo(@Body BaseParam param);

    @POST("/cgi/announcement")
    LiveData<ApiResponse<List<Bulletin>>> fetchBulletins(@Body BaseParam param);

    @POST("/cgi/event/task/lightUpCount")
    LiveData<ApiResponse<AppRedPointCount>> fetchTaskCenterCount(@Body BaseParam param);

    @POST("/cgi/country")
    LiveData<ApiResponse<IpToCountry>> ipToCountry(@Body BaseParam param);

    @POST("/cgi/report")
    LiveData <ApiResponse> report(@Body BaseParam<ReportParam> param);

    @POST("/cgi/feedback")
    LiveData <ApiResponse> addFeedback(@Body BaseParam<FeedbackParam> param);

    @POST("/cgi/chargefeedback")
    LiveData <ApiResponse> chargefeedback(@Body BaseParam<ChargeFeedbackParam> param);

    @GET("/cgi/tour/countries")
    Call<ApiResponse<List<Country>>> fetchCountry();

    @POST("/cgi/main/countries")
    LiveData <ApiResponse<List<CountryTag>>> fetchHotCountries(@Body BaseParam<LanguageParam> param);

    @POST("/cgi/main/countriesTags")
    LiveData <ApiResponse<CountryAndTag>> fetchCountriesAndTags(@Body BaseParam<LanguageParam> param);

    @POST("/cgi/feedback/list")
    LiveData <ApiResponse<List<FeedbackRecord>>> fetchFeedbackRecords(@Body BaseParam<PageParam> param);

    /**
     * Two splash ad endpoints coexist: this one sends a bare BaseParam and yields one SplashAd,
     * while fetchSplashAd2 sends a LanguageParam and yields a list.
     */
    @POST("/cgi/screen/ad")
    Call<ApiResponse<SplashAd>> fetchSplashAd(@Body BaseParam param);

    @POST("/cgi/screen/ad/v2")
    Call<ApiResponse<List<SplashAd>>> fetchSplashAd2(@Body BaseParam<LanguageParam> param);

    @POST("/cgi/skin")
    LiveData <ApiResponse<Skin>>  fetchSkin(@Body BaseParam param);

    /**
     * Both resource endpoints return their lists as plain strings with no typed model.
     */
    @POST("/cgi/res/webp")
    LiveData <ApiResponse<List<String>>>  fetchWebpRes(@Body BaseParam param);

    @POST("/cgi/shortId/resource")
    LiveData <ApiResponse<List<String>>>  fetchSpecialIdRes(@Body BaseParam param);

}
