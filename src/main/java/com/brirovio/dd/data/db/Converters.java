/*
 * Room type converters that store a List<String> column as Gson JSON text and read it back.
 */
package com.brirovio.dd.data.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stores string lists (chat user labels) as JSON text.
 */
public class Converters {

    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromList(List<String> list) {
        // A null list is stored as SQL NULL, not as JSON text.
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List<String> toList(String json) {
        // The TypeToken keeps the String element type, which plain List.class would lose to
        // erasure.
        return json == null ? null : GSON.fromJson(json, new TypeToken<List<String>>() {}.getType());
    }
}
