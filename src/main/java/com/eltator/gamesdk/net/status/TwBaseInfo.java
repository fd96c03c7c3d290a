package com.eltator.gamesdk.net.status;

import android.content.Context;

/**
 * The game's app info, set from the manifest's meta-data when the application and the SDK start.
 */
public class TwBaseInfo {

    /**
     * Static and unguarded; each field stays null until set.
     */
    public static String gAppId;
    public static String gAppKey;
    public static String gChannelId;
    public static Context gContext;
    public static Object gSessionObj;
}
