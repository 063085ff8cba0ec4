/*
 * Envelope of a request sent to the server over MQTT: the api name, this host's id as clientId,
 * the protocol version and the api's own data object.
 */
package com.evtenor.mct.model;

public class JsonRequest {

    private String api;
    private String clientId;
    private String ver;
    private Object data;

    public void setApi(String api) {
        this.api = api;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
