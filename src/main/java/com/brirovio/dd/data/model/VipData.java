/*
 * A read-only pair of a UserBase named mine and a list of Vip levels.
 */
package com.brirovio.dd.data.model;

import java.util.List;

public class VipData {
    private UserBase mine;
    private List<Vip> vips;

    public UserBase getMine() {
        return mine;
    }

    public List<Vip> getVips() {
        return vips;
    }
}
