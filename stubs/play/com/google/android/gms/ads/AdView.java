// Stand-in for Google Mobile Ads' AdView: a plain View that keeps what it was told (size, unit,
// the request loaded, paused, destroyed) and shows no ad. Nothing leaves the machine.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdRequest loadedRequest;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /** No ad is fetched here, so the size and the unit id change nothing. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loadedRequest = request;
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
        destroyed = true;
    }

    public AdRequest getLoadedRequest() {
        return loadedRequest;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
