/*
 * Builds a padded dialog with a spinner and a message, and keeps it in one of two slots: a static
 * slot shared across the process and a slot per instance. Both show paths build the dialog through
 * createLoadingDialog. The static show dismisses whatever the static slot held before filling it
 * again, while the instance show only overwrites its field.
 */
package com.eltator.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading dialog with a spinner and a line of text: the static pair serves the HTTP requests,
 * the instance pair the game page.
 */
public class TwLoadingDialog {

    private static Dialog sLoadingDialog;
    private Dialog mLoadingDialog;

    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
        // Dismisses the previous static dialog first, so repeated calls do not leave an earlier
        // one on screen with no reference left to close it.
        cancelDialogForLoading();
        sLoadingDialog = createLoadingDialog(context, msg, cancelable);
        sLoadingDialog.show();
        return sLoadingDialog;
    }

    public static void cancelDialogForLoading() {
        if (sLoadingDialog != null) {
            sLoadingDialog.dismiss();
            // Clearing the slot makes a second cancel a no-op instead of a second dismiss.
            sLoadingDialog = null;
        }
    }

    /**
     * Stores only the newest dialog; cancelCustomDialogForLoading dismisses whatever this field
     * holds when it is called.
     */
    public void showCustomDialogForLoading(Activity context, String msg, boolean cancelable) {
        mLoadingDialog = createLoadingDialog(context, msg, cancelable);
        mLoadingDialog.show();
    }

    public void cancelCustomDialogForLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    private static Dialog createLoadingDialog(Activity context, String msg, boolean cancelable) {
        LinearLayout layout = new LinearLayout(context);
        // setPadding takes raw pixels, so the 48 on each side is not scaled by screen density.
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        layout.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
