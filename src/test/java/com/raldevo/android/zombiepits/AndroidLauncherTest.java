package com.raldevo.android.zombiepits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.raldevo.ZombieGame;
import com.raldevo.gpu.GlThreadStandIn;
import com.raldevo.screens.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: Robolectric launches the activity and the stand-in plays the GL thread. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void startShowsTheMainMenu() {
        AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        GlThreadStandIn gl = new GlThreadStandIn(activity);
        gl.frames(3);

        ZombieGame game = (ZombieGame) activity.getApplicationListener();
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        assertEquals(3, game.resources.mZombieIcons.size());
        assertNotNull(game.resources.mKillZombies);
        assertNotNull(game.resources.skin);
        assertTrue(GoogleAnalytics.getInstance(activity).isTracking(activity));

        AdView banner = activity.findViewById(R.id.bannerAd);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(banner.isPaused());
    }
}
