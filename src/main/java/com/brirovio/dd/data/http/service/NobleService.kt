/*
 * Declares POST endpoints under /cgi/noble for the caller's noble info, the noble rank, buying,
 * the mystery switch and titles. Each call takes a BaseParam body and returns LiveData of
 * ApiResponse, so observers receive the result rather than the caller waiting on it.
 */
package com.brirovio.dd.data.http.service

import androidx.lifecycle.LiveData
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.NobleTitleParam
import com.brirovio.dd.data.http.param.OnoffParam
import com.brirovio.dd.data.im.payload.live.LiveOnoff
import com.brirovio.dd.data.model.NobleInfo
import com.brirovio.dd.data.model.NobleRank
import com.brirovio.dd.data.model.NobleTitle
import com.brirovio.dd.data.model.NobleTitleRecord
import retrofit2.http.Body
import retrofit2.http.POST

interface NobleService {

    @POST("/cgi/noble/mine")
    fun fetchNobleInfo(@Body param: BaseParam<Any>): LiveData<ApiResponse<NobleInfo>>

    @POST("/cgi/noble/rank")
    fun fetchRank(@Body param: BaseParam<Any>): LiveData<ApiResponse<NobleRank>>

    @POST("/cgi/noble/buy")
    fun buyNoble(@Body param: BaseParam<Any>): LiveData<ApiResponse<Any>>

    /**
     * Sends an OnoffParam to change the mystery setting; fetchMysteryState below reads it back as
     * a LiveOnoff.
     */
    @POST("/cgi/noble/mystery/set")
    fun setMystery(@Body param: BaseParam<OnoffParam>): LiveData<ApiResponse<Any>>

    @POST("/cgi/noble/mystery/stat")
    fun fetchMysteryState(@Body param: BaseParam<Any>): LiveData<ApiResponse<LiveOnoff>>
    
    @POST("/cgi/noble/title/set")
    fun setTitle(@Body param: BaseParam<NobleTitleParam>): LiveData<ApiResponse<Any>>

    @POST("/cgi/noble/title/get")
    fun getTitle(@Body param: BaseParam<Any>): LiveData<ApiResponse<NobleTitle>>

    /**
     * Returns the whole title record history as one list inside a single ApiResponse.
     */
    @POST("/cgi/noble/title/record")
    fun fetchNobleTitleRecord(@Body param: BaseParam<Any>): LiveData<ApiResponse<List<NobleTitleRecord>>>

}
