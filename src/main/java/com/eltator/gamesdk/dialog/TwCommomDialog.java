/*
 * A DialogFragment that builds its view in code instead of from a layout. It stacks the title, the
 * message, a confirm button and an optional cancel button in a vertical LinearLayout. The
 * constructor stores all four settings, and onCreateView reads them when the view is built.
 */
package com.eltator.gamesdk.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message and a confirm button that runs the given listener; with
 * onlyConfirm false it also has a cancel button that closes it.
 */
public class TwCommomDialog extends DialogFragment {

    private String title;
    private String msg;
    private boolean onlyConfirm;
    private View.OnClickListener confirmListener;

    public TwCommomDialog(String title, String msg, boolean onlyConfirm, View.OnClickListener confirmListener) {
        this.title = title;
        this.msg = msg;
        this.onlyConfirm = onlyConfirm;
        this.confirmListener = confirmListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes pixels, so the 48 is not scaled for screen density.
        layout.setPadding(48, 48, 48, 48);
        TextView titleView = new TextView(getActivity());
        titleView.setText(title);
        // TextView.setTextSize with one argument uses sp, so the title scales with the user's font
        // size.
        titleView.setTextSize(18);
        layout.addView(titleView);
        TextView msgView = new TextView(getActivity());
        msgView.setText(msg);
        layout.addView(msgView);
        Button confirm = new Button(getActivity());
        confirm.setText("确定");
        // The confirm button only runs the given listener; the dialog closes only if that listener
        // dismisses it.
        confirm.setOnClickListener(confirmListener);
        layout.addView(confirm);
        // With onlyConfirm false, a cancel button is added below the confirm button.
        if (!onlyConfirm) {
            Button cancel = new Button(getActivity());
            cancel.setText("取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel just dismisses the dialog and never calls the confirm listener.
                    dismiss();
                }
            });
            layout.addView(cancel);
        }
        return layout;
    }
}
