/*
 * Stand-in for the Firebase instance id (push service; can't be reached here): a plain stand-in
 * written for this app. The push token is a random value made on first request and kept until
 * deleteInstanceId(); the next request then makes a new one.
 */
package com.google.firebase.iid;

import java.io.IOException;
import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final SecureRandom random = new SecureRandom();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            StringBuilder hex = new StringBuilder();
            byte[] bytes = new byte[32];
            random.nextBytes(bytes);
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            token = hex.toString();
        }
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }
}
