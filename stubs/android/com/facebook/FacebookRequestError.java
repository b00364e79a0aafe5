/*
 * Stand-in for the Facebook sign-in SDK (a service that can't be reached here): a plain stand-in
 * written for this app. Why a Graph request failed.
 */
package com.facebook;

public class FacebookRequestError {
    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: " + errorMessage + "}";
    }
}
