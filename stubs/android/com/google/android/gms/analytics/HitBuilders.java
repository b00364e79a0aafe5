/*
 * Stand-in for Google Analytics (a service that can't be reached here): a plain stand-in written
 * for this app. Builds the fields of a hit.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    static final String HIT_TYPE = "hitType";

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put(HIT_TYPE, "screenview");
            return hit;
        }
    }
}
