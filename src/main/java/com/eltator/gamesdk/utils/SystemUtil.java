/*
 * Reads the device brand, model and OS release from Build, and the type of the active network from
 * ConnectivityManager.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The active network's ConnectivityManager type, or -1 with none. */
    public static int getNetwordType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // The result is a ConnectivityManager constant, for example 1 for TYPE_WIFI or 0 for
        // TYPE_MOBILE; a missing manager also gives -1.
        return info == null ? -1 : info.getType();
    }
}
