/*
 * Holds the api, ver and clientId fields that DevSceneBean inherits directly.
 */
package com.evtenor.mct.model;

public class BaseBean {
    public String api;
    public String ver;
    public String clientId;
}
