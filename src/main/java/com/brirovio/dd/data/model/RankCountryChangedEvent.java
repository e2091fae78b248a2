package com.brirovio.dd.data.model;

/**
 * Posted when the country of the rank lists changes.
 */
public class RankCountryChangedEvent {
    private final String country;

    public RankCountryChangedEvent(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}
