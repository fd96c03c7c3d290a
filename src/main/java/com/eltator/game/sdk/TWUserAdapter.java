package com.eltator.game.sdk;

/**
 * The channel's user adapter, made by TWSDK through its (Activity) constructor.
 */
public abstract class TWUserAdapter {

    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    /**
     * Whether this adapter handles the named method.
     */
    public abstract boolean isSupportMethod(String method);
}
