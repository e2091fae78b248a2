/*
 * Holds one Anchor in a public final field, set at construction.
 */
package com.brirovio.dd.event;

import com.brirovio.dd.data.model.Anchor;

public class NotInterestedEvent {
    public final Anchor anchor;

    public NotInterestedEvent(Anchor anchor) {
        this.anchor = anchor;
    }
}
