package com.eltator.game.sdk;

/**
 * The channel's pay adapter, made by TWSDK through its (Activity) constructor.
 */
public interface TWPay {

    /**
     * Whether this adapter handles the named method.
     */
    boolean isSupportMethod(String method);

    /**
     * Starts the channel's payment for the given order.
     */
    void pay(TWPayParams params);
}
