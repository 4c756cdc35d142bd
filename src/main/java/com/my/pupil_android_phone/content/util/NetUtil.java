/*
 * Answers connectivity questions from the active network that ConnectivityManager reports; with no
 * service or no active network, both checks return false.
 */
package com.my.pupil_android_phone.content.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态（minSdk 21，所以用 NetworkInfo）。
 */
public class NetUtil {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 是否有可用网络 */
    public static boolean isNetworking(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /** 当前网络是否是 WiFi */
    public static boolean isWIFI(Context context) {
        NetworkInfo info = activeInfo(context);
        // WiFi needs a connected active network of type TYPE_WIFI, so a connected mobile network
        // gives false here but true from isNetworking.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
