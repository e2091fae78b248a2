/*
 * Implements the AppsFlyer conversion and attribution callbacks with empty bodies, so any results
 * delivered to it are received and dropped.
 */
package com.brirovio.dd.analytics;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

class ConversionListener implements AppsFlyerConversionListener {
    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
    }

    @Override
    public void onConversionDataFail(String s) {
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> conversionData) {
    }

    @Override
    public void onAttributionFailure(String s) {
    }
}
