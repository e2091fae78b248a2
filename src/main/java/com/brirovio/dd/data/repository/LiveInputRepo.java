package com.brirovio.dd.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirovio.dd.MainApplication;

/**
 * The send type LiveInputDialog opens with (0 plain chat, 1 to 3 bullet screens), kept between rooms.
 */
public class LiveInputRepo {

    private static final String NAME = "live_input";
    private static final String INPUT_TYPE = "input_type";

    private final SharedPreferences mPreferences =
            MainApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);

    public int getInputType() {
        return mPreferences.getInt(INPUT_TYPE, 0);
    }

    public void putInputType(int inputType) {
        mPreferences.edit().putInt(INPUT_TYPE, inputType).apply();
    }
}
