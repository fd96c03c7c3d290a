package com.eltator.gamesdk.net.context;

import java.security.Key;

/**
 * The device id and the key it is encrypted with before it is sent as uuid.
 */
public class TwApplicationContext {

    /**
     * One shared instance made at class load; its public fields are unguarded and null until set.
     */
    private static final TwApplicationContext context = new TwApplicationContext();

    public Key privateKey;
    public String UDID;

    public static TwApplicationContext shareContext() {
        return context;
    }
}
