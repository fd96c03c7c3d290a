package com.eltator.game.sdk;

import com.eltator.game.sdk.verify.TwUser;

/**
 * What the game hands the SDK to hear the results of init, login, pay, logout and exit.
 */
public interface TwSDKCallBack {

    /**
     * Gets code 1.
     */
    void onInitResult(int code);

    void onLoginResult(TwUser user, boolean isSuccess);

    /**
     * Gets 10, 11 or 33 for pay success, fail or cancel.
     */
    void onPayResult(int payState);

    void onLogoutResult(int state);

    void onExitResult(boolean isExit);
}
