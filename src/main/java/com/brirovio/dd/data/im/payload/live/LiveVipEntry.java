package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * A VIP entering the room with a car: the user and the URL of the car animation.
 */
public class LiveVipEntry {

    @SerializedName("user")
    private LiveUser mUser;

    @SerializedName("car")
    private String mCar;

    public String getCar() {
        return mCar;
    }

    public LiveUser getUser() {
        return mUser;
    }
}
