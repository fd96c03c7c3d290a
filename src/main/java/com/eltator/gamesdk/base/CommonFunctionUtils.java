package com.eltator.gamesdk.base;

import android.content.Context;

import com.eltator.game.sdk.TWSDKTools;
import com.eltator.game.sdk.utils.TWHttpUtils;

/**
 * The channel's agent, site and control type, read from the manifest's meta-data.
 */
public class CommonFunctionUtils {

    /**
     * Each getter returns "" rather than null when the entry is missing or the package can't be
     * read.
     */
    public static String getAgentId(Context context) {
        return TWHttpUtils.getStringFromMateData(context, "ELTATOR_AGENT_ID");
    }

    public static String getSiteId(Context context) {
        return TWHttpUtils.getStringFromMateData(context, "ELTATOR_SITE_ID");
    }

    /** The comma-separated methods the user adapter supports. */
    public static String getControlType(Context context) {
        return TWHttpUtils.getStringFromMateData(context, "ELTATOR_CONTROL_TYPE");
    }

    public static boolean isNetWorkAvailable(Context context) {
        return TWSDKTools.isNetworkAvailable(context);
    }
}
