/*
 * Standard Base64 encoding with padding and no line breaks, done by java.util.Base64.
 */
package com.eltator.gamesdk.net.utilss;

public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
