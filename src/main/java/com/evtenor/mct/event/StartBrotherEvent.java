/*
 * Holds a SupportFragment reference in a public field, set at construction, for whoever receives
 * this event.
 */
package com.evtenor.mct.event;

import me.yokeyword.fragmentation.SupportFragment;

public class StartBrotherEvent {

    public SupportFragment targetFragment;

    public StartBrotherEvent(SupportFragment targetFragment) {
        this.targetFragment = targetFragment;
    }
}
