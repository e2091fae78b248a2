/*
 * Declares one Retrofit POST endpoint that sends a FileUploadTokenParam inside a BaseParam body
 * and delivers the resulting FileUploadToken as LiveData wrapped in ApiResponse.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.FileUploadTokenParam;
import com.brirovio.dd.data.model.FileUploadToken;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FileUploadService {
    @POST("/cgi/file/get/token")
    LiveData<ApiResponse<FileUploadToken>> fetchUploadToken(@Body BaseParam<FileUploadTokenParam> param);
}
