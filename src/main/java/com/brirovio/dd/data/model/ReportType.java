package com.brirovio.dd.data.model;

/**
 * What a report is about; sent by name.
 */
public enum ReportType {
    user
}
