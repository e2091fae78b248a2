/*
 * Two read-only CountryTag lists, one of countries and one of tags, sharing a single item type.
 */
package com.brirovio.dd.data.model;

import java.util.List;

public class CountryAndTag {
    private List<CountryTag> countries;
    private List<CountryTag> tags;

    public List<CountryTag> getCountries() {
        return countries;
    }

    public List<CountryTag> getTags() {
        return tags;
    }
}
