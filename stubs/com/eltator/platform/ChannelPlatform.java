package com.eltator.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.UUID;

/**
 * Stand-in for the channel platform's account and payment SDK that Tsdk wraps (a sign-in and
 * billing service, not rebuilt here). Sign-in shows one plain dialog with an account field: an
 * account signs in with a user id that stays the same for that account and a new token each
 * time; an empty field or cancel fails. Billing answers unpaid unless a test has set its answer.
 */
public class ChannelPlatform {

    public static final int PAY_PAID = 0;
    public static final int PAY_UNPAID = 1;
    public static final int PAY_CANCELLED = 2;

    private static int billingAnswer = PAY_UNPAID;

    public interface LoginListener {
        void onLoginSuccess(String userId, String userName, String token);

        void onLoginFail(String reason);
    }

    public interface PayListener {
        void onPayResult(int result);
    }

    public static void login(Activity activity, final LoginListener listener) {
        final EditText account = new EditText(activity);
        account.setHint("账号");
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(account)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = account.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            listener.onLoginFail("empty account");
                            return;
                        }
                        String userId = Long.toString(UUID.nameUUIDFromBytes(name.getBytes()).getMostSignificantBits() & Long.MAX_VALUE);
                        listener.onLoginSuccess(userId, name, UUID.randomUUID().toString());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLoginFail("cancelled");
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onLoginFail("cancelled");
                    }
                })
                .show();
    }

    public static void pay(Activity activity, int price, String productId, PayListener listener) {
        listener.onPayResult(billingAnswer);
    }

    /** For tests only: the answer billing gives from now on. */
    public static void setBillingAnswer(int answer) {
        billingAnswer = answer;
    }
}
