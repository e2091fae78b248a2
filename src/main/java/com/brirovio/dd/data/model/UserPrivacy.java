package com.brirovio.dd.data.model;

public class UserPrivacy {
    private long birthday;

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }
}
