/*
 * Stand-in for the Facebook sign-in SDK (a service that can't be reached here): a plain stand-in
 * written for this app. Receives the outcome of a log-in.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
