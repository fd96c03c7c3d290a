/*
 * Always throws an IllegalArgumentException with the message and never returns normally.
 */
package com.eltator.gamesdk.net.http.utils;

public class Exceptions {

    public static void illegalArgument(String msg) {
        throw new IllegalArgumentException(msg);
    }
}
