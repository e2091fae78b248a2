package com.brirovio.dd.data.model;

/**
 * The reply to sending an SMS code; callers only check its success.
 */
public class SMSCode {
}
