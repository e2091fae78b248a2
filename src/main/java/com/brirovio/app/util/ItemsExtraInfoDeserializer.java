/*
 * Gson deserializer that picks a concrete BaseItemsExtraInfo subtype from the object's "type"
 * field, which must match a LiveItems constant name.
 */
package com.brirovio.app.util;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.brirovio.dd.data.model.BaseItemsExtraInfo;
import com.brirovio.dd.data.model.HappyTimeExtraInfo;
import com.brirovio.dd.data.model.LiveItems;
import com.brirovio.dd.data.model.TrumpExtraInfo;

import java.lang.reflect.Type;

public class ItemsExtraInfoDeserializer implements JsonDeserializer<BaseItemsExtraInfo> {
    /**
     * LiveItems.valueOf throws IllegalArgumentException for a name it does not know. TRUMP and
     * RED_PACKET are parsed into their own classes; any other known type yields an empty
     * BaseItemsExtraInfo that ignores the JSON.
     */
    @Override
    public BaseItemsExtraInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject gsonObject = json.getAsJsonObject();
        JsonElement type = gsonObject.get("type");
        LiveItems liveItems = LiveItems.valueOf(type.getAsString());
        BaseItemsExtraInfo result;
        switch (liveItems) {
            case TRUMP:
                // A fresh Gson has no custom adapters registered, so the subtype is parsed by
                // plain reflection rather than coming back through this deserializer.
                result = new Gson().fromJson(json, TrumpExtraInfo.class);
                break;
            case RED_PACKET:
                result = new Gson().fromJson(json, HappyTimeExtraInfo.class);
                break;
            default:
                result = new BaseItemsExtraInfo();
                break;
        }
        return result;
    }
}
