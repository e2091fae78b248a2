/*
 * Holds only whether the checked id is already registered.
 */
package com.brirovio.dd.data.model;

public class CheckId {
    private boolean registered;

    public boolean isRegistered() {
        return registered;
    }
}
