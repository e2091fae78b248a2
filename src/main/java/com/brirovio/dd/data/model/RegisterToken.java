package com.brirovio.dd.data.model;

/**
 * sToken holds the register token of the account being registered; register sends it.
 */
public class RegisterToken {
    public static String sToken = "";
}
