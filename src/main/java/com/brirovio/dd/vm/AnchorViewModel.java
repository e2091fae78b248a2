/*
 * Builds request bodies for the anchor endpoints and returns the LiveData the service call gives
 * back, holding no state of its own. Each method either wraps its arguments in a parameter object
 * inside BaseParam and calls one AnchorService method through service(), or forwards its arguments
 * unchanged to another method in this class. Retargeting getHotAnchors, getFollowAnchors,
 * loadNewLives or fetchSearchRecommendAnchors therefore changes every alias that forwards to it.
 * Nothing is cached here, so repeated calls reach the service each time.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.ContactPageParam;
import com.brirovio.dd.data.http.param.HotLiveParam;
import com.brirovio.dd.data.http.param.PageParam;
import com.brirovio.dd.data.http.param.SearchParam;
import com.brirovio.dd.data.http.param.ValidParam;
import com.brirovio.dd.data.http.service.AnchorService;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.LiveHotData;
import com.brirovio.dd.data.model.LiveRoomId;
import com.brirovio.dd.data.model.RecommendAnchor;
import com.brirovio.dd.data.model.TurntableValid;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.net.core.ApiClient;

import java.util.List;

/**
 * Anchor lists and the anchor's live room key. Each method returns a new network LiveData; the
 * hot list by country and tag serves every screen that pages through live rooms.
 */
public class AnchorViewModel extends ViewModel {

    /**
     * Asks ApiClient for an AnchorService on every call rather than keeping one in a field;
     * whether that builds a new instance is up to ApiClient.
     */
    private AnchorService service() {
        return ApiClient.createService(AnchorService.class);
    }

    /**
     * Every hot-list alias below funnels into this method, so country, tag, offset and limit reach
     * HotLiveParam in exactly this order.
     */
    public LiveData<ApiResponse<LiveHotData>> getHotAnchors(String country, String tag, int offset, int limit) {
        return service().fetchHotAnchors(new BaseParam<>(new HotLiveParam(country, tag, offset, limit)));
    }

    public LiveData<ApiResponse<LiveHotData>> loadHotLives(String country, String tag, int offset, int limit) {
        return getHotAnchors(country, tag, offset, limit);
    }

    public LiveData<ApiResponse<LiveHotData>> fetchLiveByCountry(String country, String tag, int offset, int limit) {
        return getHotAnchors(country, tag, offset, limit);
    }

    public LiveData<ApiResponse<LiveHotData>> fetchCountryAnchors(String country, String tag, int offset, int limit) {
        return getHotAnchors(country, tag, offset, limit);
    }

    public LiveData<ApiResponse<LiveHotData>> loadAnchorsByTag(String country, String tag, int offset, int limit) {
        return getHotAnchors(country, tag, offset, limit);
    }

    /**
     * The only hot-list variant without filter arguments; callers that need a country or tag must
     * use one of the forms above.
     */
    public LiveData<ApiResponse<LiveHotData>> loadHotAnchors(int offset, int limit) {
        return getHotAnchors("", "", offset, limit);
    }

    /**
     * Follow and new-anchor lists share PageParam, which carries only the offset and limit.
     */
    public LiveData<ApiResponse<List<Anchor>>> getFollowAnchors(int offset, int limit) {
        return service().fetchFollowAnchors(new BaseParam<>(new PageParam(offset, limit)));
    }

    public LiveData<ApiResponse<List<Anchor>>> loadFollowedAnchors(int offset, int limit) {
        return getFollowAnchors(offset, limit);
    }

    /**
     * loadNewAnchors forwards here, so both names return the same request.
     */
    public LiveData<ApiResponse<List<Anchor>>> loadNewLives(int offset, int limit) {
        return service().fetchNewAnchors(new BaseParam<>(new PageParam(offset, limit)));
    }

    public LiveData<ApiResponse<List<Anchor>>> loadNewAnchors(int offset, int limit) {
        return loadNewLives(offset, limit);
    }

    /**
     * The search page's recommendations.
     */
    public LiveData<ApiResponse<List<Anchor>>> fetchSearchRecommendAnchors(int offset, int limit) {
        return service().fetchSearchRecommendAnchors(new BaseParam<>(new PageParam(offset, limit)));
    }

    /**
     * Returns exactly what fetchSearchRecommendAnchors returns for the same offset and limit.
     */
    public LiveData<ApiResponse<List<Anchor>>> loadTopAnchors(int offset, int limit) {
        return fetchSearchRecommendAnchors(offset, limit);
    }

    /**
     * The keyword comes last in this signature, but it is passed to SearchParam after offset and
     * limit in the same order.
     */
    public LiveData<ApiResponse<List<Anchor>>> searchAnchors(int offset, int limit, String keyword) {
        return service().searchAnchors(new BaseParam<>(new SearchParam(offset, limit, keyword)));
    }

    /**
     * Hosts offered after registering.
     */
    public LiveData<ApiResponse<List<RecommendAnchor>>> getRecommendAnchors(int offset, int limit) {
        return service().fetchNewRecommendAnchors(new BaseParam<>(new PageParam(offset, limit)));
    }

    /**
     * Hosts offered while the follow list is empty.
     */
    public LiveData<ApiResponse<List<Anchor>>> getFollowRecommendAnchors(int offset, int limit) {
        return service().fetchFollowRecommendAnchors(new BaseParam<>(new PageParam(offset, limit)));
    }

    /**
     * Hosts offered when uid's live has ended.
     */
    public LiveData<ApiResponse<List<Anchor>>> fetchRecommendHosts(long uid, int offset, int limit) {
        // ContactPageParam adds the uid of the finished live to the usual offset and limit.
        return service().fetchLiveFinishAnchors(new BaseParam<>(new ContactPageParam(uid, offset, limit)));
    }

    /**
     * Sends a BaseParam built without a payload; fetchTurntableValid does the same.
     */
    public LiveData<ApiResponse<LiveRoomId>> fetchLiveRoomId() {
        return service().getLiveRoomId(new BaseParam<>());
    }

    /**
     * The raw LiveData cast, with its unchecked warning suppressed, hands the service's result
     * back typed as ApiResponse<Object>, so callers cannot read a typed body from it.
     */
    @SuppressWarnings("unchecked")
    public LiveData<ApiResponse<Object>> updateLiveRoomId(String roomKey) {
        return (LiveData) service().setLiveRoomId(new BaseParam<>(new LiveRoomId(roomKey)));
    }

    /**
     * Reads through the service's liveRoomIdValid call and pairs with updateTurntableValid, which
     * writes through setLiveRoomIdValid.
     */
    public LiveData<ApiResponse<TurntableValid>> fetchTurntableValid() {
        return service().liveRoomIdValid(new BaseParam<>());
    }

    @SuppressWarnings("unchecked")
    public LiveData<ApiResponse<Object>> updateTurntableValid(boolean valid) {
        // ValidParam wraps the flag; the same raw cast as in updateLiveRoomId applies.
        return (LiveData) service().setLiveRoomIdValid(new BaseParam<>(new ValidParam(valid)));
    }
}
