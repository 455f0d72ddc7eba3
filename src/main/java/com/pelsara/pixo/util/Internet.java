package com.pelsara.pixo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Process-wide view of the device's network state: whether any network is up, and the name of
 * the Wi-Fi network the device is on.
 */
public class Internet {

    /** What WifiInfo reports when the SSID is hidden or not yet known. */
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private static Internet instance;

    private final Context context;

    private Internet(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The first caller's context (its application context) is kept; later arguments are ignored.
     */
    public static synchronized Internet getInstance(Context context) {
        if (instance == null) {
            instance = new Internet(context);
        }
        return instance;
    }

    /**
     * True while some network is connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The current Wi-Fi network's name without the quotes Android puts around it, or null when
     * the device is not associated with a Wi-Fi network or the name is unknown.
     */
    public String getSSID() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || !wifi.isWifiEnabled()) {
            return null;
        }
        WifiInfo info = wifi.getConnectionInfo();
        if (info == null || info.getNetworkId() == -1) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid == null || ssid.isEmpty() || UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
