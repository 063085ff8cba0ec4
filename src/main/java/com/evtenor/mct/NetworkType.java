/*
 * Kind of the active network, as NetStateChangeReceiver reports it to its observers.
 */
package com.evtenor.mct;

public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_UNKNOWN
}
