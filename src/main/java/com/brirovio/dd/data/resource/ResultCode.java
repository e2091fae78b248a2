/*
 * Status codes carried in ApiResponse.code, where S_OK alone means success and ResponseCallback
 * opens the login screen for F_AUTH and F_BAN.
 */
package com.brirovio.dd.data.resource;

public enum ResultCode {
    S_OK,
    F_DUPLICATE,
    F_NEED_REG,
    F_NOT_FOUND,
    F_NOT_ENOUGH,
    F_BALANCE,
    F_EXPIRE,
    F_ILLEGAL_PARAMS,
    F_PASSWORD,
    F_EXT_ACCESS,
    F_FORBIDDEN,
    F_FORBIDDEN_NOBLE,
    F_SMSCODE,
    F_PERMISSION,
    F_AUTH,
    F_BAN,
    F_UNKNOWN,
    F_RESTARTED
}
