/*
 * Drives the game screen through Robolectric's main looper. launch builds the activity,
 * allowPermissions grants the pending permission request and waits for the sign-in dialog, and
 * signIn fills in and confirms that dialog. waitFor polls a condition while idling the looper, and
 * find and textOf walk a view tree depth-first. setMetaData writes the package's meta-data Bundle
 * in place, so values set before a launch or init are what the app then reads.
 */
package com.eltator.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/**
 * Drives the game screen as a user would, for the tests and the Start host.
 */
public class GameScreen {

    /** Starts the launcher activity as the host does. */
    public static ActivityController<EltatorH5GameActivity> launch() {
        // setup runs create, start, post-create, resume and visible, so the activity is on screen
        // when it is returned.
        return Robolectric.buildActivity(EltatorH5GameActivity.class).setup();
    }

    /** Answers the permission request, then waits until the SDK's delayed login asks to sign in. */
    public static AlertDialog allowPermissions(EltatorH5GameActivity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A new int array holds only zeros, which equals PERMISSION_GRANTED, so every requested
        // permission is reported as granted.
        int[] results = new int[request.requestedPermissions.length];
        // Granting them in the shadow application as well keeps later permission checks consistent
        // with the results passed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return waitForSignIn();
    }

    public static AlertDialog waitForSignIn() {
        // The latest dialog counts as the sign-in only once it is showing and holds an EditText;
        // other alert dialogs, such as the exit one, do not match.
        waitFor(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && latest.isShowing() && find(latest.getWindow().getDecorView(), EditText.class) != null;
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types the account into the sign-in dialog and presses 登录. */
    public static void signIn(AlertDialog signIn, String account) {
        find(signIn.getWindow().getDecorView(), EditText.class).setText(account);
        // The idle after the click runs the handlers the sign-in posted to the main looper before
        // signIn returns.
        signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static void waitFor(BooleanSupplier condition) {
        // At most 100 rounds of a 50 ms sleep and a looper idle, about 5 s in all; the condition
        // is checked before each round, so a condition that already holds returns at once.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it, and the loop carries on.
                Thread.currentThread().interrupt();
            }
            idle();
        }
        // One last check after the loop fails the test with this message if the condition never
        // held.
        assertTrue("waited 5 s in vain", condition.getAsBoolean());
    }

    public static void idle() {
        // Runs every task that is due now on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void setMetaData(String key, Object value) {
        // getInternalMutablePackageInfo gives the live meta-data Bundle, so a put here changes
        // what the app reads without reinstalling.
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        // Integer values go in with putInt and every other value is cast to String, so any other
        // type throws ClassCastException.
        if (value instanceof Integer) {
            metaData.putInt(key, (Integer) value);
        } else {
            metaData.putString(key, (String) value);
        }
    }

    /**
     * Depth-first with the parent checked before its children; returns the first match, or null
     * when there is none.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a dialog shows, one after another. */
    public static String textOf(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        appendText(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    static void appendText(View view, StringBuilder text) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so a title "A" above a button "B" gives "[A][B]".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
