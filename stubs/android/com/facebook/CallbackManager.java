/*
 * Stand-in for the Facebook sign-in SDK (a service that can't be reached here): a plain stand-in
 * written for this app. The log-in stand-in answers without an activity result, so there is
 * nothing for onActivityResult to pass on.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    /** Returns whether the result was a log-in result; the stand-in's never are. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
