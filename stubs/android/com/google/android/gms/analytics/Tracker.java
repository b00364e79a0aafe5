/*
 * Stand-in for Google Analytics (a service that can't be reached here): a plain stand-in written
 * for this app. Logs each hit it is sent, with the screen name set last, as
 * "hit <type> screen=<name> tracker=<id> <fields>" under the tag "Analytics".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> fields = new TreeMap<>(params);
        String type = fields.remove(HitBuilders.HIT_TYPE);
        Log.i("Analytics", "hit " + type + " screen=" + screenName + " tracker=" + trackingId + " " + fields);
    }
}
