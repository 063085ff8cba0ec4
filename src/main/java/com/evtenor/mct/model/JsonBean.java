/*
 * Base for JSON messages, carrying api, ver and clientId through getters and setters. RequestBase
 * extends it to add a data map.
 */
package com.evtenor.mct.model;

import java.io.Serializable;

/**
 * Json 串的抽象
 */
public class JsonBean implements Serializable {

    private String api;
    /**
     * Defaults to "1001", so every message carries a version unless setVer replaces it.
     */
    private String ver = "1001";
    private String clientId;

    public JsonBean() {
    }

    /**
     * 设置当前接口
     */
    public void setApi(String api) {
        this.api = api;
    }

    /**
     * 获取当前接口
     */
    public String getApi() {
        return api;
    }

    /**
     * 设置版本号
     */
    public void setVer(String ver) {
        this.ver = ver;
    }

    /**
     * 获取版本号
     */
    public String getVer() {
        return ver;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

}
