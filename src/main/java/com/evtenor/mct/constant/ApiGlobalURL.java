/*
 * Mutable static MQTT broker settings. HOST is built from IP once, when the class loads, so
 * reassigning IP later leaves HOST unchanged.
 */
package com.evtenor.mct.constant;

public class ApiGlobalURL {

    public static String IP = "mqtt.vendor.example";

    public static String USERNAME = "MQTT_USERNAME"; //账号
    public static String PASSWORD = "MQTT_PASSWORD"; //密码
    public static String HOST = "tcp://"+IP+":1883"; //连接地址

}
