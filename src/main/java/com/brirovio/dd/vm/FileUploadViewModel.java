/*
 * Uploads a file in two steps. First it requests an upload token from FileUploadService for the
 * file name and observes that LiveData on the given Activity or Fragment lifecycle. Each token
 * response then goes to uploadFile, which either hands the token and file to FileUploader or
 * reports the token failure. Every outcome is posted into the single uploadResult LiveData as an
 * ApiResponse carrying the file URL or an error, so callers observe getUploadResult rather than a
 * return value.
 */
package com.brirovio.dd.vm;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.FileUploadTokenParam;
import com.brirovio.dd.data.http.service.FileUploadService;
import com.brirovio.dd.data.model.FileUploadToken;
import com.brirovio.dd.loader.FileUploader;
import com.brirovio.app.util.Logger2;

import java.io.File;

public class FileUploadViewModel extends ViewModel {
    /**
     * Shared by every upload started on this instance, so concurrent uploads report into the same
     * stream and only the latest posted value is kept.
     */
    private MutableLiveData<ApiResponse<String>> uploadResult = new MutableLiveData<>();


    /**
     * When the token request failed, its code and localized message are copied into the result and
     * no upload is attempted. Results are sent with postValue because the uploader callbacks may
     * run off the main thread.
     */
    private void uploadFile(File file, ApiResponse<FileUploadToken> tokenResponse) {
        ApiResponse<String> response = new ApiResponse<>();
        if (tokenResponse.isSuccess()) {
            FileUploader.upload(tokenResponse.getData(), file, new FileUploader.FileUploadListener() {
                @Override
                public void onSuccess(String url) {
                    // Success is S_OK, with the uploaded file URL as the data.
                    response.setCode(ResultCode.S_OK);
                    response.setData(url);
                    uploadResult.postValue(response);
                    Logger2.logDebug("FileUploadViewModel", "upload succeed:" + url);
                }

                @Override
                public void onFailure2(String message) {
                    // Any upload failure is reported as F_UNKNOWN, with the uploader's message
                    // attached.
                    response.setCode(ResultCode.F_UNKNOWN);
                    response.setMessage(message);
                    uploadResult.postValue(response);
                    Logger2.logDebug("FileUploadViewModel", "upload faild:" + message);
                }
            });
        } else {
            response.setCode(tokenResponse.getCode());
            response.setMessage(tokenResponse.getLocalizedMessage());
            uploadResult.postValue(response);
            Logger2.logDebug("FileUploadViewModel", "upload faild:" + tokenResponse.getLocalizedMessage());
        }
    }

    private void onTokenForActivity(File file, ApiResponse<FileUploadToken> response) {
        uploadFile(file, response);
    }

    private void onTokenForFragment(File file, ApiResponse<FileUploadToken> response) {
        uploadFile(file, response);
    }

    public void uploadFromActivity(FragmentActivity activity, File file) {
        LiveData<ApiResponse<FileUploadToken>> tokenLiveData = fetchUploadToken2(file.getName());
        // The observer is never removed, so while the activity is alive, every new emission of the
        // token LiveData starts another upload of the same file.
        tokenLiveData.observe(activity, response -> onTokenForActivity(file, response));
    }

    public void uploadFromFragment(Fragment fragment, File file) {
        LiveData<ApiResponse<FileUploadToken>> tokenLiveData = fetchUploadToken2(file.getName());
        tokenLiveData.observe(fragment, response -> onTokenForFragment(file, response));
    }

    /**
     * Public, so a token can be fetched without starting an upload; the file name is the only
     * input.
     */
    public LiveData<ApiResponse<FileUploadToken>> fetchUploadToken2(String fileName) {
        BaseParam<FileUploadTokenParam> baseParam = new BaseParam<>(new FileUploadTokenParam(fileName));
        return ApiClient.createService(FileUploadService.class).fetchUploadToken(baseParam);
    }

    public MutableLiveData<ApiResponse<String>> getUploadResult() {
        return uploadResult;
    }

}
