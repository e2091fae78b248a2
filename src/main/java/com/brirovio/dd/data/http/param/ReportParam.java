/*
 * Combines a userId, a ReportType value and two strings, pic and remark; Gson writes reportType in
 * whatever form the ReportType type serializes to.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.ReportType;

public class ReportParam {
    @SerializedName("userId")
    private long mUserId;
    @SerializedName("reportType")
    private ReportType mReportType;
    @SerializedName("pic")
    private String mPic;
    @SerializedName("remark")
    private String mRemark;

    public ReportParam(long userId, ReportType reportType, String pic, String remark) {
        mUserId = userId;
        mReportType = reportType;
        mPic = pic;
        mRemark = remark;
    }
}
