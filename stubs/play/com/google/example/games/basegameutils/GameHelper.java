// Stand-in for the GameHelper sign-in helper of Google Play Games' samples: keeps the sign-in
// state and the lifecycle calls it gets. A user-initiated sign-in succeeds at once; no account
// or server is involved.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

    public static final int CLIENT_GAMES = 0x01;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private GameHelperListener listener;
    private GoogleApiClient apiClient;
    private int maxAutoSignInAttempts = 3;
    private int autoSignInAttempts;
    private boolean started;
    private boolean signedIn;
    private int lastRequestCode = -1;

    /** Every client is one stand-in here, whatever is asked for. */
    public GameHelper(Activity activity, int clientsToUse) {
    }

    /** The stand-in has no flow worth a log. */
    public void enableDebugLog(boolean enabled) {
    }

    public void setMaxAutoSignInAttempts(int max) {
        maxAutoSignInAttempts = max;
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
        apiClient = new GoogleApiClient();
    }

    /** Signs in by itself while automatic attempts are left; otherwise reports the failure. */
    public void onStart(Activity activity) {
        started = true;
        if (signedIn) {
            return;
        }
        if (autoSignInAttempts < maxAutoSignInAttempts) {
            autoSignInAttempts++;
            signIn();
        } else {
            listener.onSignInFailed();
        }
    }

    public void onStop() {
        started = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastRequestCode = requestCode;
    }

    public void beginUserInitiatedSignIn() {
        signIn();
    }

    public void signOut() {
        signedIn = false;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public boolean isStarted() {
        return started;
    }

    public int getLastRequestCode() {
        return lastRequestCode;
    }

    private void signIn() {
        signedIn = true;
        listener.onSignInSucceeded();
    }
}
