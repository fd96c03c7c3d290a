package com.eltator.gamesdk.net.net;

/**
 * A request's HTTP status (0 when no answer came, 408 on a timeout) and the body it got.
 */
public class HttpCallResult {

    public int state;
    /**
     * null when no body was read, as on a timeout or a failed connection.
     */
    public String result;
}
