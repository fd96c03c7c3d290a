/*
 * Checks whether a package is installed and reads the device's Android ID.
 */
package com.eltator.gamesdk.statistics.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class Util {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 fetch no extra info; getPackageInfo throws NameNotFoundException when the
            // package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The device's id, sent as uuid when it can't be encrypted. */
    public static String getDeviceParams(Context context) {
        // Settings.Secure.getString returns null when the setting is not present.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
