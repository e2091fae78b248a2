package com.brirovio.dd.data.model;

/**
 * The reply to reading the noble's custom title; no caller reads its fields.
 */
public class NobleTitle {
}
