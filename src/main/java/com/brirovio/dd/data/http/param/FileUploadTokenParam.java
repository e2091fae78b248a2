/*
 * Carries a single fileName string for Gson, set once in the constructor.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class FileUploadTokenParam {
    @SerializedName("fileName")
    private String mFileName;

    public FileUploadTokenParam(String fileName) {
        mFileName = fileName;
    }
}
