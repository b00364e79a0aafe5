/*
 * Stand-in for the Facebook sign-in SDK (a service that can't be reached here): a plain stand-in
 * written for this app. A failed log-in.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
