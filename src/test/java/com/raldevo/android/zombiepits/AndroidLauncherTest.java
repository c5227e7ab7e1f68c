/*
 * Launches the Android activity under Robolectric through Player and checks what the first frames
 * leave behind: the main menu and its buttons, the loaded icons and skin, analytics tracking, and
 * a banner that is hidden and paused. The second test drives the activity's lifecycle through the
 * controller. It checks that GameHelper and the banner follow along: started on launch, handed the
 * activity result, stopped on stop, and destroyed on destroy.
 */
package com.raldevo.android.zombiepits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.example.games.basegameutils.GameHelper;
import com.raldevo.ZombieGame;
import com.raldevo.screens.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric launches the activity and the stand-in plays the GL thread (see Player).
 * Also the activity's lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void startShowsTheMainMenu() {
        Player player = new Player();
        ZombieGame game = player.game();
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        for (String button : new String[]{"Sign in with Google", "SEED", "Options", "About"}) {
            assertNotNull(button, player.button(button));
        }
        assertEquals(32, game.resources.mManIcon.getWidth());
        assertEquals(3, game.resources.mZombieIcons.size());
        assertNotNull(game.resources.mKillZombies);
        assertNotNull(game.resources.skin);
        assertTrue(GoogleAnalytics.getInstance(player.activity).isTracking(player.activity));

        // The banner starts out hidden and paused; JobsTest shows it becoming visible after a
        // death.
        AdView banner = player.activity.findViewById(R.id.bannerAd);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(banner.isPaused());
    }

    @Test
    public void lifecycleReachesGameHelperAndBanner() {
        Player player = new Player();
        GameHelper gameHelper = player.gameHelper();
        assertTrue(gameHelper.isStarted());

        // 105 is the request code the leaderboard is started with in JobsTest, so this result
        // reaches GameHelper as it would after viewing high scores.
        shadowOf(player.activity).callOnActivityResult(105, Activity.RESULT_CANCELED, null);
        assertEquals(105, gameHelper.getLastRequestCode());

        player.gl.answering(player.controller::pause);
        player.controller.stop();
        assertFalse(gameHelper.isStarted());
        player.controller.destroy();
        assertTrue(((AdView) player.activity.findViewById(R.id.bannerAd)).isDestroyed());
    }
}
