/*
 * Checks whether a string is in an array, using a linear equals search.
 */
package com.eltator.game.sdk.utils;

public class TWArrays {

    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            // A null element throws; a null value matches nothing.
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
