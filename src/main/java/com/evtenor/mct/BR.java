/*
 * Fixed integer IDs for data-binding names: _all is 0, and visible, checked and device follow.
 */
package com.evtenor.mct;

public class BR {
    public static final int _all = 0;
    public static final int visible = 1;
    public static final int checked = 2;
    public static final int device = 3;
}
