package android.support.v4.content;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for the support library's ContextCompat, which no registry here serves: hands the
 * permission check on to the framework's own Context.checkPermission.
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // This has no null check, while the support library throws IllegalArgumentException for a
        // null permission.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
