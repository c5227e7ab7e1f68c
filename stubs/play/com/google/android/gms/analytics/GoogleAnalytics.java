// Stand-in for Google Analytics' GoogleAnalytics: one instance per process that hands out
// trackers and records whether an activity's tracking is started. Nothing leaves the machine.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Tracker> trackers = new ArrayList<Tracker>();
    private final List<Activity> trackedActivities = new ArrayList<Activity>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** Hits are only kept here, so there is no batch to dispatch. */
    public void setLocalDispatchPeriod(int seconds) {
    }

    public Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker();
        trackers.add(tracker);
        return tracker;
    }

    public void reportActivityStart(Activity activity) {
        trackedActivities.add(activity);
    }

    public void reportActivityStop(Activity activity) {
        trackedActivities.remove(activity);
    }

    public List<Tracker> getTrackers() {
        return trackers;
    }

    public boolean isTracking(Activity activity) {
        return trackedActivities.contains(activity);
    }
}
