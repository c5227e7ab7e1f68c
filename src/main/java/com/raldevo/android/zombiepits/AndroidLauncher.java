/*
 * Android activity that hosts the game and acts as its platform bridge. It hands itself to
 * ZombieGame as both the game-services object and the ad listener. It stacks the game view and a
 * hidden banner in one RelativeLayout, handles Google Play Games sign-in through GameHelper, and
 * sends events through Google Analytics. Calls from the game thread that touch views or sign-in
 * are posted to the UI thread with runOnUiThread, and adShown is read or written only there.
 */
package com.raldevo.android.zombiepits;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.raldevo.IAdListener;
import com.raldevo.IGoogleServices;
import com.raldevo.ZombieGame;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

public class AndroidLauncher extends AndroidApplication implements IGoogleServices, GameHelper.GameHelperListener, IAdListener {

    private static final String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/developer?id=Example+Developer";
    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

    private GameHelper mGameHelper;
    private Tracker mTracker;

    private AdView adView;
    private boolean adShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        RelativeLayout layout = new RelativeLayout(this);

        // requestWindowFeature must run before any content is set, which holds because
        // setContentView comes at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        config.useAccelerometer = false;
        config.useCompass = false;
        // initializeForView returns the libGDX view instead of taking over the whole window, so
        // the ad banner can share the layout.
        View gameView = initializeForView(new ZombieGame(this, this), config);
        layout.addView(gameView);

        mGameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
        mGameHelper.enableDebugLog(true);
        // With zero automatic attempts, sign-in starts only through loginGPGS.
        mGameHelper.setMaxAutoSignInAttempts(0);
        mGameHelper.setup(this);

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // Hits are batched and dispatched every 1800 seconds, that is every half hour.
        analytics.setLocalDispatchPeriod(1800);

        mTracker = analytics.newTracker("YOUR_TRACKING_ID");
        mTracker.enableAutoActivityTracking(true);

        AdView admobView = createAdView();
        // Added after the game view, so the banner is drawn on top of it at the top edge.
        layout.addView(admobView);

        setContentView(layout);
    }

    /**
     * Builds a default request and loads it into the adView field; showAd calls it each time the
     * banner goes from hidden to shown.
     */
    private void startAdvertising(AdView admobView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private AdView createAdView() {
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        adView.setId(R.id.bannerAd);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        adView.setLayoutParams(params);
        adView.setBackgroundColor(Color.BLACK);
        // The banner starts hidden and paused, matching adShown being false, until showAd turns it
        // on.
        adView.setVisibility(View.GONE);
        adView.pause();
        return adView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // GameHelper needs the activity's start and stop calls to connect and disconnect its games
        // client.
        mGameHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGameHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner's resources before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding activity results lets GameHelper finish sign-in flows that open a separate
        // activity.
        mGameHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean getSignedInGPGS() {
        return mGameHelper.isSignedIn();
    }

    @Override
    public void loginGPGS() {
        try {
            // Sign-in shows UI, so it runs on the UI thread instead of the game thread that calls
            // it.
            runOnUiThread(new Runnable() {
                public void run() {
                    mGameHelper.beginUserInitiatedSignIn();
                }
            });
        } catch (final Exception ex) {
        }
    }

    public void signOut() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    mGameHelper.signOut();
                }
            });
        } catch (final Exception ex) {
        }
    }

    @Override
    public boolean signedIn() {
        return mGameHelper.isSignedIn();
    }

    @Override
    public void startTracking() {
        // ZombieGame.create calls this to report the activity as started to Analytics.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void stopTracking() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void sendTrackingLevel(int level){
        mTracker.setScreenName("Playing Screen");
        // For level 3 this sends category Level, action "Reached Level 3", label Level and value
        // 3.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Level")
                .setAction("Reached Level " + level)
                .setLabel("Level")
                .setValue(level)
                .build());
    }

    @Override
    public void submitScoreGPGS(int score) {
        // The leaderboard id comes from the string resource leaderboard, and the call goes through
        // GameHelper's API client.
        Games.Leaderboards.submitScore(mGameHelper.getApiClient(), getString(R.string.leaderboard), score);
    }

    @Override
    public void unlockAchievementGPGS(String achievementName) {
    }

    @Override
    public void getLeaderboardGPGS() {
        this.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGameHelper.getApiClient(), getString(R.string.leaderboard)), 105);
    }

    @Override
    public void getAchievementsGPGS() {
    }

    @Override
    public void onSignInFailed() {
        // Only logs the failure; the game learns the sign-in state by polling getSignedInGPGS or
        // signedIn.
        Gdx.app.log("YEA", "SIgn in failed");
    }

    @Override
    public void onSignInSucceeded() {

    }

    @Override
    public void showAd() {
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // A show request while the banner is already shown does nothing, so an ad
                        // is loaded only on each change from hidden to shown.
                        if (!adShown) {
                            adView.setVisibility(View.VISIBLE);
                            startAdvertising(adView);
                            adShown = true;
                        }
                    }
                });
    }

    @Override
    public void hideAd() {
        // adShown is checked on the UI thread, after any show posted before this hide.
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (adShown) {
                            adView.setVisibility(View.GONE);
                            // Pausing the hidden banner stops its ad activity until the next
                            // showAd loads a new ad.
                            adView.pause();
                            adShown = false;
                        }
                    }
                });
    }
}
