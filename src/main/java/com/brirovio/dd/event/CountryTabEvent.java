/*
 * Immutable holder of a title string, stored as given, null included.
 */
package com.brirovio.dd.event;

public class CountryTabEvent {
    private final String title;

    public CountryTabEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
