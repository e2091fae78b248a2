/*
 * Read-only state of one number slot. It holds whether the number can be modified and is in use,
 * how long it stays valid, a first-edit flag, and three prices, for editing, buying and keeping
 * it.
 */
package com.brirovio.dd.data.model;

/**
 * An id of -1 means no number is set yet.
 */
public class BrightNumberData {
    private long id;
    private boolean modifiable;
    private long validTime;
    private boolean useState;
    private boolean firstEdit;
    private long editPrice;
    private long price;
    private long keepPrice;

    public long getId() {
        return id;
    }

    public boolean getModifiable() {
        return modifiable;
    }

    public long getValidTime() {
        return validTime;
    }

    public boolean getUseState() {
        return useState;
    }

    public boolean getFirstEdit() {
        return firstEdit;
    }

    public long getEditPrice() {
        return editPrice;
    }

    public long getPrice() {
        return price;
    }

    public long getKeepPrice() {
        return keepPrice;
    }
}
