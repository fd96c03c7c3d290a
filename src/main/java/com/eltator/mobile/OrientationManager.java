package com.eltator.mobile;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Turns the game screen to the orientation the SDK param H5GAME_ORIENTATION names: "landscape"
 * or "portrait"; any other value leaves the orientation as it is.
 */
public class OrientationManager {

    public void setOrientation(Activity activity, String orientation) {
        // Putting the constant first means a null orientation falls through and leaves the
        // orientation unchanged, with no NullPointerException.
        if ("landscape".equals(orientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("portrait".equals(orientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
