/*
 * A checked exception with no message or fields of its own.
 */
package com.eltator.gamesdk.net.exception;

public class TimeoutException extends Exception {
}
