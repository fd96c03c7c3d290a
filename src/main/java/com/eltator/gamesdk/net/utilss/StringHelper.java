/*
 * Returns true for a null, empty or whitespace-only string; trim removes characters up to U+0020.
 */
package com.eltator.gamesdk.net.utilss;

public class StringHelper {

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
