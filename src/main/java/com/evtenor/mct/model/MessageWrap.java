/*
 * Immutable key carrier. getInstance is the only way to create one, because the constructor is
 * private.
 */
package com.evtenor.mct.model;

public class MessageWrap {

    public final String key;

    public static MessageWrap getInstance(String key) {
        return new MessageWrap(key);
    }

    private MessageWrap(String key) {
        this.key = key;
    }
}
