/*
 * Declares two no-argument callbacks, onSelectAll and onSelectNone, for implementers to handle.
 */
package com.evtenor.mct.impl;

public interface OnSelectListener {

    void onSelectAll();

    void onSelectNone();
}
