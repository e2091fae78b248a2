/*
 * Holds one server reply parsed by Gson from the JSON fields code, message, messageI18n and data,
 * with data typed by the caller's generic parameter. Callers test isSuccess and read a display
 * message that prefers the I18nRepo text for the messageI18n key.
 */
package com.brirovio.dd.data.resource;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.repository.I18nRepo;

public class ApiResponse<T> {
    @SerializedName("code")
    private ResultCode code;

    @SerializedName("message")
    private String message;

    @SerializedName("messageI18n")
    private String messageI18n;

    @SerializedName("data")
    private T data;

    public String getMessageI18n() {
        return messageI18n;
    }

    public void setCode(ResultCode code) {
        this.code = code;
    }

    public ResultCode getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Falls back to the raw message when I18nRepo yields null or an empty string for the key.
     */
    public String getLocalizedMessage() {
        String message = I18nRepo.getInstance().getResource(messageI18n);
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A null code counts as failure, the same as any F_ value.
     */
    public boolean isSuccess() {
        return code == ResultCode.S_OK;
    }
}
