/*
 * HashMap of request parameters. The two-argument constructor starts the map with one entry.
 */
package com.evtenor.mct.model;

import java.util.HashMap;

/**
 * RequestDataMap
 */
public class RequestData extends HashMap<String, Object> {

    public RequestData() {
        super();
    }

    public RequestData(String key, Object obj) {
        super.put(key, obj);
    }

}
