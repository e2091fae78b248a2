/*
 * Declares POST endpoints under /cgi/redPack for price lookup, sending, sent and received record
 * pages, detail, opening, per-anchor info, rain skin and rain opening. The BaseParam payload type
 * picks the key: RedPackIdParam for one red pack, ContactPageParam for paged records and
 * AnchorParam for an anchor. Results come back as LiveData of ApiResponse.
 */
package com.brirovio.dd.data.http.service

import androidx.lifecycle.LiveData
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.data.http.param.AnchorParam
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.ContactPageParam
import com.brirovio.dd.data.http.param.RedPackIdParam
import com.brirovio.dd.data.http.param.SendRedPackParam
import com.brirovio.dd.data.model.RedPackDetail
import com.brirovio.dd.data.model.RedPackInfo
import com.brirovio.dd.data.model.RedPackPrice
import com.brirovio.dd.data.model.RedPackRainOpen
import com.brirovio.dd.data.model.RedPackRecord
import com.brirovio.dd.data.model.Skin
import retrofit2.http.Body
import retrofit2.http.POST

interface RedPackService {

    @POST("/cgi/redPack/price")
    fun fetchRedPackPrice(@Body param: BaseParam<Any>): LiveData<ApiResponse<RedPackPrice>>

    @POST("/cgi/redPack/send")
    fun sendRedPack(@Body param: BaseParam<SendRedPackParam>): LiveData<ApiResponse<Any>>

    /**
     * Sent and received records share ContactPageParam paging and the RedPackRecord list shape;
     * only the path differs.
     */
    @POST("/cgi/redPack/records/send")
    fun fetchRedPackRecordSendOut(@Body param: BaseParam<ContactPageParam>): LiveData<ApiResponse<List<RedPackRecord>>>

    @POST("/cgi/redPack/get")
    fun getRedPackDetail(@Body param: BaseParam<RedPackIdParam>): LiveData<ApiResponse<RedPackDetail>>

    @POST("/cgi/redPack/records/receive")
    fun fetchRedPackRecordReceive(@Body param: BaseParam<ContactPageParam>): LiveData<ApiResponse<List<RedPackRecord>>>

    /**
     * Returns the same RedPackDetail type as getRedPackDetail, but through the open path instead
     * of the get path.
     */
    @POST("/cgi/redPack/open")
    fun openRedPack(@Body param: BaseParam<RedPackIdParam>): LiveData<ApiResponse<RedPackDetail>>

    @POST("/cgi/redPack/info")
    fun fetchRedPackInfo(@Body param: BaseParam<AnchorParam>): LiveData<ApiResponse<RedPackInfo>>

    @POST("/cgi/redPack/skin")
    fun fetchRedPackRainSkin(@Body param: BaseParam<Any>): LiveData<ApiResponse<Skin>>

    @POST("/cgi/redPack/open/rain")
    fun rainOpen(@Body param: BaseParam<RedPackIdParam>): LiveData<ApiResponse<RedPackRainOpen>>

}
