/*
 * Holds one int position in a public field, set at construction.
 */
package com.evtenor.mct.event;

public class TabSelectedEvent {

    public int position;

    public TabSelectedEvent(int position) {
        this.position = position;
    }
}
