/*
 * Immutable wrapper around one ChargeSupportedCountry, stored as passed to the constructor with no
 * null check, and returned by getCountry.
 */
package com.brirovio.dd.event;

import com.brirovio.dd.data.model.ChargeSupportedCountry;

public class ChargeCountrySelectedEvent {
    private final ChargeSupportedCountry country;

    public ChargeCountrySelectedEvent(ChargeSupportedCountry country) {
        this.country = country;
    }

    public ChargeSupportedCountry getCountry() {
        return country;
    }
}
