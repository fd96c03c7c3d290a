package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's shared preferences, holding strings.
 */
public class SPUtils {

    private static final String FILE_NAME = "eltator_sdk";

    public static void put(Context context, String key, String value) {
        // commit, not apply: the crash handler writes just before the process ends
        getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * The default must be a String or null; any other type throws ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        return getPreferences(context).getString(key, (String) defaultObject);
    }

    /**
     * Commits synchronously, like put.
     */
    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
