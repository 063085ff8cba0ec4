/*
 * Kinds of loading shown while a request runs; msg is the text of the progress dialog.
 * NotShowLoading means no dialog is shown at all.
 */
package com.evtenor.mct;

public enum LoadingType {
    NotShowLoading("");

    public final String msg;

    LoadingType(String msg) {
        this.msg = msg;
    }
}
