/*
 * Looks up the application's manifest meta-data Bundle through PackageManager and reads one key
 * from it, either as an int or as a string.
 */
package com.eltator.game.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest; a missing entry reads as 0 or "".
 */
public class TWHttpUtils {

    public static int getIntFromMateData(String packageName, PackageManager packageManager, String key) {
        Bundle metaData = getMetaData(packageName, packageManager);
        // Bundle.getInt gives 0 both for a missing key and for a value that is not an int.
        return metaData == null ? 0 : metaData.getInt(key);
    }

    public static int getIntFromMateData(Context context, String key) {
        return getIntFromMateData(context.getPackageName(), context.getPackageManager(), key);
    }

    public static String getStringFromMateData(Context context, String key) {
        Bundle metaData = getMetaData(context.getPackageName(), context.getPackageManager());
        // Takes a value of any type and converts it with toString, so an int entry of 5 reads as
        // "5".
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? "" : value.toString();
    }

    private static Bundle getMetaData(String packageName, PackageManager packageManager) {
        try {
            // metaData is null when the manifest declares none, and the callers handle that like a
            // missing key.
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives null, which the callers turn into 0 or "".
            return null;
        }
    }
}
