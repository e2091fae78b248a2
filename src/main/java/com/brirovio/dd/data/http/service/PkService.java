/*
 * Declares the live PK endpoints: fetching, inviting, accepting, rejecting or cancelling an
 * invitation, quitting or giving up, record and opponent lists, search, do-not-disturb setup,
 * recommendations, random and heart invites, and touch. Most methods return LiveData, which needs
 * a LiveData call adapter on the Retrofit instance. The last three return Call; each sends nothing
 * until execute() or enqueue() and runs only once. Many calls share BaseParam<PkTargetUserParam>,
 * while quit and give-up take PkParam.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.CancelInvitationParam;
import com.brirovio.dd.data.http.param.LiveParam;
import com.brirovio.dd.data.http.param.PkOnoffParam;
import com.brirovio.dd.data.http.param.PkPageParam;
import com.brirovio.dd.data.http.param.PkParam;
import com.brirovio.dd.data.http.param.PkTargetUserParam;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.PkRecommend;
import com.brirovio.dd.data.model.PkRecord;
import com.brirovio.dd.data.model.PkSetup;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PkService {

    @POST("/cgi/live/pk/get")
    LiveData<ApiResponse<PkData>> fetchPk(@Body BaseParam<PkTargetUserParam> param);

    @POST("/cgi/live/pk/invite")
    LiveData<ApiResponse<PkData>> invite(@Body BaseParam<PkTargetUserParam> param);

    @POST("/cgi/live/pk/quit")
    LiveData <ApiResponse> quitPk(@Body BaseParam<PkParam> param);

    @POST("/cgi/live/pk/invite/cancel")
    LiveData <ApiResponse> cancelInvitation(@Body BaseParam<CancelInvitationParam> param);

    @POST("/cgi/live/pk/invite/accept")
    LiveData <ApiResponse<PkData>> acceptInvitation(@Body BaseParam<PkTargetUserParam> param);

    @POST("/cgi/live/pk/invite/reject")
    LiveData <ApiResponse> rejectInvitation(@Body BaseParam<PkTargetUserParam> param);

    @POST("/cgi/live/pk/giveup")
    LiveData <ApiResponse> giveUpPk(@Body BaseParam<PkParam> param);

    @POST("/cgi/live/pk/list/record")
    LiveData <ApiResponse<List<PkRecord>>> fetchPkRecords(@Body BaseParam<PkPageParam> param);

    /**
     * Listing and searching PK opponents share the PkPageParam body and the List<PkGrade> result,
     * and differ only in path.
     */
    @POST("/cgi/live/pk/list/idle")
    LiveData <ApiResponse<List<PkGrade>>> fetchPkGrades(@Body BaseParam<PkPageParam> param);

    @POST("/cgi/live/pk/search/idle")
    LiveData <ApiResponse<List<PkGrade>>> searchPkGrades(@Body BaseParam<PkPageParam> param);

    @POST("/cgi/live/pk/NoDisturbance")
    LiveData <ApiResponse<PkSetup>> fetchSetup(@Body BaseParam<PkOnoffParam> param);

    @POST("/cgi/live/pk/list/recommended")
    LiveData <ApiResponse<PkRecommend>> fetchPkRecommendList(@Body BaseParam param);

    /**
     * Both invite variants mirror invite() in parameter and PkData result but return Call, so the
     * caller chooses synchronous execute() or asynchronous enqueue().
     */
    @POST("/cgi/live/pk/random/invite")
    Call <ApiResponse<PkData>> randomInviteByBac(@Body BaseParam<PkTargetUserParam> param);

    @POST("/cgi/live/pk/heart/invite")
    Call <ApiResponse<PkData>> heartInviteByBac(@Body BaseParam<PkTargetUserParam> param);

    @POST("/cgi/live/pk/touch")
    Call <ApiResponse> touch(@Body BaseParam<LiveParam> param);

}
