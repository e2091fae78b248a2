package com.brirovio.dd.data.model;

/**
 * ISO alpha-2 code of the country the server places the caller's IP in.
 */
public class IpToCountry {
    private String country;

    public String getCountry() {
        return country;
    }
}
