/*
 * Charge page data: the list of charge methods, a separate Google Play catalog entry, and two
 * flags, one for official charging and one for the Google entrance, all read-only.
 */
package com.brirovio.dd.data.model;

import java.util.List;

public class ChargeList {
    private List<ChargeMethod> chargeMethodList;
    private ChargeMethod gpCatalog;
    private boolean officialCharge;
    private boolean googleChargeEntrance;

    public List<ChargeMethod> getChargeMethodList() {
        return chargeMethodList;
    }

    public ChargeMethod getGpCatalog() {
        return gpCatalog;
    }

    public boolean isOfficialCharge() {
        return officialCharge;
    }

    public boolean isGoogleChargeEntrance() {
        return googleChargeEntrance;
    }
}
