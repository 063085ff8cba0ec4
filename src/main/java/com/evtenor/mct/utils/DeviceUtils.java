/*
 * Identity of this host. The device id is made once and kept in the preferences: the Android id
 * when the system has one, otherwise the MAC without colons, otherwise a random id. It names the
 * host to the server, as MQTT client id and in the binding QR code.
 */
package com.evtenor.mct.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.evtenor.mct.R;
import com.evtenor.mct.constant.DeviceType;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DeviceUtils {

    /**
     * Preference key of the stored id; changing it would make an installed host generate, and
     * report, a new id.
     */
    private static final String KEY_DEV_ID = "DevId";
    /** Android 在无法读取 MAC 时返回的地址 */
    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    private static final DeviceUtils INSTANCE = new DeviceUtils();

    private DeviceUtils() {
    }

    public static DeviceUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two first callers cannot both generate and store different ids, which the
     * random branch would do.
     */
    public synchronized String getDevId(Context context) {
        SPUtils sp = SPUtils.getInstance(context);
        String id = sp.getParam(KEY_DEV_ID, "");
        // A stored id is returned as is, so the id stays the same even if the Android id or MAC
        // changes later.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The Android id can be null or empty, and only then is the MAC used.
        if (TextUtils.isEmpty(id)) {
            String mac = getMac();
            // A MAC of "AA:BB:CC:DD:EE:FF" gives "aabbccddeeff"; the placeholder address would
            // give every such host the same id, so 16 random hex digits are used instead.
            id = UNKNOWN_MAC.equals(mac) ? UUID.randomUUID().toString().replace("-", "").substring(0, 16)
                    : mac.replace(":", "").toLowerCase();
        }
        sp.setParam(KEY_DEV_ID, id);
        return id;
    }

    /**
     * 本机 MAC 地址(优先 wlan0、eth0)，取不到时为 02:00:00:00:00:00
     */
    public String getMac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            byte[] found = null;
            // Interfaces without a six-byte address and loopback are skipped; wlan0 or eth0 wins
            // and ends the search, otherwise the first usable interface is kept.
            for (NetworkInterface ni : all) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length != 6 || ni.isLoopback()) {
                    continue;
                }
                if ("wlan0".equals(ni.getName()) || "eth0".equals(ni.getName())) {
                    found = mac;
                    break;
                }
                if (found == null) {
                    found = mac;
                }
            }
            if (found != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : found) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte is printed as two hex digits, so a negative byte such as -1
                    // becomes "FF".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // 无网络接口
        }
        // Reached when no interface qualifies or listing the interfaces throws.
        return UNKNOWN_MAC;
    }

    /**
     * 设备类型对应的图标
     */
    public int getDevIconId(String devType) {
        // Checked first because a switch on a null String throws NullPointerException.
        if (devType == null) {
            return R.mipmap.app_logo;
        }
        switch (devType) {
            case DeviceType.SIX_SWITCH:
            case DeviceType.SCENE_SWITCH:
            case DeviceType.SINGLE_TOUCH_SWITCH:
            case DeviceType.DOUBLE_TOUCH_SWITCH:
            case DeviceType.THREE_TOUCH_SWITCH:
            case DeviceType.FOUR_TOUCH_SWITCH:
            case DeviceType.STICKER_ONE:
            case DeviceType.STICKER_TWE:
            case DeviceType.STICKER_THREE:
            case DeviceType.STICKER_FOUR:
            case DeviceType.STICKER_SIX:
                return R.mipmap.switch_on;
            case DeviceType.LIGHT_MODULE:
                return R.mipmap.ic_dev_lamp_o;
            case DeviceType.RGB_MODULE:
                return R.mipmap.color_on;
            case DeviceType.VRV_AIR_CONDITIONER:
                return R.mipmap.air_condition_on;
            default:
                return R.mipmap.app_logo;
        }
    }
}
