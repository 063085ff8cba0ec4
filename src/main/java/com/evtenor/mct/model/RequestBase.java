/*
 * Request message that adds a key-value data map to the JsonBean header fields.
 */
package com.evtenor.mct.model;

/**
 * 请求手机APP<==>音乐MCT，以及服务器数据
 */
public class RequestBase extends JsonBean {
    //RequestData
    private RequestData data;

    public RequestData getData() {
        return this.data;
    }

    public void setData(RequestData data) {
        this.data = data;
    }

    /**
     * Creates the map on first use, so callers can add parameters without calling setData. Putting
     * an existing key replaces its earlier value.
     */
    public void setDataParams(String key, Object obj) {
        if (data == null) {
            data = new RequestData();
        }
        data.put(key, obj);
    }

    @Override
    public String toString() {
        return "RequestBase{" +
                "data=" + data +
                '}';
    }
}
