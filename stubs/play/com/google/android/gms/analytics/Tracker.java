// Stand-in for Google Analytics' Tracker: keeps the hits sent, each with the screen name set when
// it was sent. Nothing leaves the machine.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();
    private String screenName;
    /** Nothing is tracked by itself here: only the hits sent are kept. */
    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(hit);
        if (screenName != null) {
            sent.put("screenName", screenName);
        }
        sentHits.add(sent);
    }

    public List<Map<String, String>> getSentHits() {
        return sentHits;
    }
}
