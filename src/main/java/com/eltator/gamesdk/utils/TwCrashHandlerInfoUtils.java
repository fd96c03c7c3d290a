/*
 * Stores a stack trace and a formatted timestamp as two SPUtils strings, reads the trace back, and
 * removes both entries together.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the last crash's stack trace, and its time under ERRORLOGTIME, until the server has it.
 */
public class TwCrashHandlerInfoUtils {

    private static final String CRASHHANDLERINFO = "CRASHHANDLERINFO";
    private static final String ERRORLOGTIME = "ERRORLOGTIME";

    public static void saveCrashHandlerInfo(Context context, String info) {
        SPUtils.put(context, CRASHHANDLERINFO, info);
        // Locale.US keeps the digits ASCII whatever the device locale; the time is taken in the
        // default time zone.
        SPUtils.put(context, ERRORLOGTIME, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
    }

    public static String getCrashHandlerInfo(Context context) {
        // Returns "" when no trace has been saved.
        return (String) SPUtils.get(context, CRASHHANDLERINFO, "");
    }

    public static void delCrashHandlerInfo(Context context) {
        // Both keys are removed, so a stale time is not left without its trace.
        SPUtils.remove(context, CRASHHANDLERINFO);
        SPUtils.remove(context, ERRORLOGTIME);
    }
}
