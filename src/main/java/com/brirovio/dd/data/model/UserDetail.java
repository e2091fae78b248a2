package com.brirovio.dd.data.model;

import java.util.List;

public class UserDetail {
    private int age;
    private String bio;
    private List<String> covers;

    public int getAge() {
        return age;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public List<String> getCovers() {
        return covers;
    }
}
