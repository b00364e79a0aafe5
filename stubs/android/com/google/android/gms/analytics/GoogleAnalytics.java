/*
 * Stand-in for Google Analytics (a service that can't be reached here): a plain stand-in written
 * for this app. Hands out trackers whose hits are written to the log (tag "Analytics").
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
