/*
 * Wraps the RelationService calls for follows, blocks, dislikes, fans, follow lists, the
 * blacklist, visitors and the relation count, returning each reply as LiveData built through
 * ApiClient. Following also reports to AnalyticsTracker. Both follow methods log the followed ids
 * and a FOLLOW_CLICK event before the request is created, so the event is recorded even if the
 * server call later fails. Unfollowing logs nothing.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.ContactPageParam;
import com.brirovio.dd.data.http.param.FollowNewRecommendHostParam;
import com.brirovio.dd.data.http.param.OnoffIdParam;
import com.brirovio.dd.data.http.param.PageParam;
import com.brirovio.dd.data.http.service.RelationService;
import com.brirovio.dd.data.model.LiveUser;
import com.brirovio.dd.data.model.RelationCount;
import com.brirovio.dd.data.model.Visitor;

import java.util.ArrayList;
import java.util.List;

public class RelationViewModel extends ViewModel {
    public LiveData<ApiResponse<List<LiveUser>>> fetchBlacklist2(int page, int pageSize) {
        PageParam pageParam = new PageParam(page, pageSize);
        return ApiClient.createService(RelationService.class).fetchBlacklist(new BaseParam<>(pageParam));
    }

    /**
     * With isFollow false the list is sent as an unfollow and no analytics are logged. With true,
     * the same hostUids list goes to trackFollow and into the request.
     */
    public LiveData<ApiResponse<Object>> followNewRecommendHosts(List<Long> hostUids, boolean isFollow) {
        if (isFollow) {
            AnalyticsTracker.getInstance().trackFollow(hostUids);
            AnalyticsTracker.getInstance().logFirebaseEvent(EventType.FOLLOW_CLICK);
        }
        FollowNewRecommendHostParam params = new FollowNewRecommendHostParam(hostUids, isFollow);
        return ApiClient.createService(RelationService.class).followNewRecommendAnchors(new BaseParam<>(params));
    }

    /**
     * isBlock true blocks and false unblocks. The flag and uid use the same OnoffIdParam shape as
     * follow and dislike.
     */
    public LiveData<ApiResponse> blockUser(boolean isBlock, long uid) {
        OnoffIdParam params = new OnoffIdParam(isBlock, uid);
        return ApiClient.createService(RelationService.class).black(new BaseParam<>(params));
    }

    public LiveData<ApiResponse<RelationCount>> fetchRelationCount() {
        return ApiClient.createService(RelationService.class).count(new BaseParam<>());
    }

    /**
     * fetchFans2 sends the same ContactPageParam to a different endpoint, so uid selects whose
     * follows are listed.
     */
    public LiveData<ApiResponse<List<LiveUser>>> fetchFollows2(long uid, int page, int pageSize) {
        ContactPageParam params = new ContactPageParam(uid, page, pageSize);
        return ApiClient.createService(RelationService.class).fetchFollows(new BaseParam<>(params));
    }


    public LiveData<ApiResponse> dislikeUser(boolean isDislike, long uid) {
        OnoffIdParam params = new OnoffIdParam(isDislike, uid);
        return ApiClient.createService(RelationService.class).dislike(new BaseParam<>(params));
    }

    public LiveData<ApiResponse<Visitor>> fetchVisitor2() {
        return ApiClient.createService(RelationService.class).fetchVisitor(new BaseParam<>());
    }

    public LiveData<ApiResponse> followUser(boolean isFollow, long uid) {
        if (isFollow) {
            // Wraps the single uid in a one-element list so trackFollow receives the same shape as
            // in followNewRecommendHosts.
            List<Long> uids = new ArrayList<>(1);
            uids.add(uid);
            AnalyticsTracker.getInstance().trackFollow(uids);
            AnalyticsTracker.getInstance().logFirebaseEvent(EventType.FOLLOW_CLICK);
        }
        OnoffIdParam param = new OnoffIdParam(isFollow, uid);
        return ApiClient.createService(RelationService.class).follow(new BaseParam<>(param));
    }


    public LiveData<ApiResponse<List<LiveUser>>> fetchFans2(long uid, int page, int pageSize) {
        ContactPageParam params = new ContactPageParam(uid, page, pageSize);
        return ApiClient.createService(RelationService.class).fetchFans(new BaseParam<>(params));
    }
}
