/*
 * A gift category's id and title, read-only through getters.
 */
package com.brirovio.dd.data.model;

public class GiftCategories {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
