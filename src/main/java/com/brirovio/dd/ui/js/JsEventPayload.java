package com.brirovio.dd.ui.js;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Gson model for the JSON that onEvent receives; getEventValues returns an empty map instead of
 * null when eventValues is absent.
 */
public class JsEventPayload {
    @SerializedName("eventType")
    private String eventType;

    @SerializedName("eventValues")
    private Map<String, Object> eventValues;

    public String getEventType() {
        return eventType;
    }

    public Map<String, Object> getEventValues() {
        return null == eventValues ? new HashMap<>() : eventValues;
    }
}
