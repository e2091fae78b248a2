/*
 * Holds the upload and download urls and the content type that goes with the file. It has getters
 * only.
 */
package com.brirovio.dd.data.model;

public class FileUploadToken {
    private String uploadUrl;
    private String downloadUrl;
    private String contentType;

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getContentType() {
        return contentType;
    }
}
