// Stand-in for the Aliyun player (not served): player error codes.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_DATASOURCE_EMPTYURL
}
