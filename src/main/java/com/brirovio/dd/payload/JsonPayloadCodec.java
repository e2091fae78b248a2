package com.brirovio.dd.payload;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.TreeMap;

/**
 * The JSON envelope of encoded bodies, both ways: {"data": "<ScUtil.encrypt output>"}.
 */
public class JsonPayloadCodec {

    private static final String DATA = "data";

    public static String wrapData(String data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty(DATA, data);
        return envelope.toString();
    }

    /**
     * True only for an object whose one member is the string "data".
     */
    public static boolean isKnownResponse(String body) {
        return data(body) != null;
    }

    /**
     * The decoded contents of a wrapped body.
     */
    public static String unwrapData(String body) {
        return ScUtil.decrypt(null, data(body));
    }

    /**
     * The form that ScUtil.sign signs: the top-level members of a JSON object sorted by name, as
     * name=value joined by '&', with objects and arrays as their JSON text. Other text is signed
     * as it is.
     */
    public static String toQueryString(String json) {
        JsonObject object = object(json);
        if (object == null) {
            return json;
        }
        Map<String, JsonElement> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> member : object.entrySet()) {
            sorted.put(member.getKey(), member.getValue());
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, JsonElement> member : sorted.entrySet()) {
            JsonElement value = member.getValue();
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(member.getKey()).append('=')
                    .append(value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return query.toString();
    }

    private static String data(String body) {
        JsonObject object = object(body);
        if (object == null || object.size() != 1) {
            return null;
        }
        JsonElement data = object.get(DATA);
        return data != null && data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()
                ? data.getAsString() : null;
    }

    private static JsonObject object(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
