/*
 * The two outcomes of an IM connection attempt: success or failure.
 */
package com.brirovio.dd.data.model;

public enum IMState {
    CONNECT_SUCCESS,
    CONNECT_FAIL
}
