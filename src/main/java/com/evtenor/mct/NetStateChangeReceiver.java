/*
 * Listens for connectivity changes and tells every registered observer whether the device is now
 * offline or online, and on which kind of network. registerReceiver/unRegisterReceiver attach the
 * one shared receiver to a context; observers are kept in a static list.
 */
package com.evtenor.mct;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance is registered with every context, so observers live in a class-wide static
 * list and are not tied to any one receiver object.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {

    public interface NetStateChangeObserver {
        void onNetDisconnected();

        void onNetConnected(NetworkType networkType);
    }

    private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();
    private static final List<NetStateChangeObserver> sObservers = new ArrayList<>();

    /**
     * Each call registers the shared instance again with the given context; if two contexts are
     * registered at once, each delivers the broadcast, so observers hear about one change twice.
     */
    public static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(INSTANCE, filter);
    }

    /**
     * Android throws IllegalArgumentException when the receiver is not registered with that
     * context; catching it lets callers unregister without tracking whether they registered.
     */
    public static void unRegisterReceiver(Context context) {
        try {
            context.unregisterReceiver(INSTANCE);
        } catch (IllegalArgumentException e) {
            // 未注册
        }
    }

    /**
     * Null and already present observers are ignored, so each observer gets one callback per
     * delivered broadcast.
     */
    public static synchronized void registerObserver(NetStateChangeObserver observer) {
        if (observer != null && !sObservers.contains(observer)) {
            sObservers.add(observer);
        }
    }

    /**
     * Static synchronized methods lock NetStateChangeReceiver.class, the same monitor onReceive
     * takes while copying the list.
     */
    public static synchronized void unRegisterObserver(NetStateChangeObserver observer) {
        sObservers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both leave info null, which is
        // reported to every observer as a disconnect.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        List<NetStateChangeObserver> observers;
        // Copying under the lock lets an observer register or unregister from inside its callback
        // without a ConcurrentModificationException, and the callbacks themselves run outside the
        // lock.
        synchronized (NetStateChangeReceiver.class) {
            observers = new ArrayList<>(sObservers);
        }
        for (NetStateChangeObserver observer : observers) {
            if (info != null && info.isConnected()) {
                observer.onNetConnected(getNetworkType(info));
            } else {
                observer.onNetDisconnected();
            }
        }
    }

    /**
     * Wi-Fi is checked first; any type that is neither Wi-Fi nor mobile, ethernet for example,
     * returns NETWORK_UNKNOWN before the subtype is read.
     */
    private static NetworkType getNetworkType(NetworkInfo info) {
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        // Only the mobile subtypes listed here are classified: NETWORK_TYPE_HSPAP gives
        // NETWORK_3G, LTE gives NETWORK_4G, and any other subtype falls to NETWORK_UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
