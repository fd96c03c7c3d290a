package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's ActivityCompat, which no registry here serves: hands the
 * permission request on to the framework's own Activity.requestPermissions.
 */
public class ActivityCompat {

    /**
     * Unlike the support library, there is no API-level branch here: the framework call is always
     * made.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
