/*
 * Plays the game's jobs end to end through the launched app. Player taps, presses keys and
 * advances frames, and the test then checks the screen shown, the board held by PlayScreen, and
 * the score. It also checks the side effects on analytics, the banner ad, the leaderboard and the
 * managed GL resources. Timed waits such as framesFor(1600) let animations and delayed screen
 * changes finish before the checks run. Where a test needs the expected layout, it builds a board
 * from the same level and seed itself and replays the same moves on it.
 */
package com.raldevo.android.zombiepits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.raldevo.enums.Move;
import com.raldevo.models.Board;
import com.raldevo.models.BoardSettings;
import com.raldevo.models.MoveArrow;
import com.raldevo.models.ScoreText;
import com.raldevo.models.SuperRectangle;
import com.raldevo.screens.AboutScreen;
import com.raldevo.screens.DeathScreen;
import com.raldevo.screens.MainMenuScreen;
import com.raldevo.screens.PlayScreen;
import com.raldevo.screens.PreferencesScreen;
import com.raldevo.screens.VictoryScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

/**
 * The game's jobs, each played from the launched app as a player plays it. Seeded boards come
 * from the SEED dialog: level 1 with seed 3 puts the player at (3,1) of a 6x3 board, and is won
 * by UP UP RIGHT UP RIGHT DOWN; UP traps a zombie, then DOWNRIGHT falls into a pit and DOWN is
 * eaten. Level 2 with seed 3 traps two zombies at once with UP.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * The id the tests expect both on submitted scores and in the leaderboard intent's extra.
     */
    private static final String LEADERBOARD = "YOUR_LEADERBOARD_ID";

    @Test
    public void newGame() {
        Player player = new Player();
        // A tap on an empty spot of the menu starts an unseeded game at level 1.
        player.tapEmpty();
        assertTrue(player.game().getScreen() instanceof PlayScreen);
        assertEquals(1, player.game().level);
        // The level reached and the screen name arrive in a single hit: the first one sent by the
        // newest tracker.
        List<Tracker> trackers = GoogleAnalytics.getInstance(player.activity).getTrackers();
        Map<String, String> hit = trackers.get(trackers.size() - 1).getSentHits().get(0);
        assertEquals("Reached Level 1", hit.get("action"));
        assertEquals("Playing Screen", hit.get("screenName"));

        player.waitForBoard();
        Board board = player.board();
        assertEquals(3f, board.getPlayer().x, 0f);
        assertEquals(1f, board.getPlayer().y, 0f);
        assertEquals(2, board.getPits().size);
        assertEquals(3, board.getZombies().size);
        // Keeps the largest arrow scale seen over 30 frames. Starting from 1, it must pass 1.1 for
        // the pulse to count.
        float pulse = 1f;
        for (int i = 0; i < 30; i++) {
            player.gl.frame();
            for (MoveArrow arrow : (MoveArrow[]) Player.get(player.play(), "moveArrows")) {
                pulse = Math.max(pulse, arrow.getScale());
            }
        }
        assertTrue("the hint arrow pulses", pulse > 1.1f);
    }

    @Test
    public void move() {
        Player player = new Player();
        player.playSeed("1", "3");
        // A board built from the same level and seed, replayed with the same moves, gives the
        // zombie layout the screen's board must match.
        Board expected = new Board(1, new BoardSettings(1), 3);

        player.tapArrow(Move.UP);
        assertRound(expected, Move.UP, player.board(), 3, 2);
        player.keys(Move.UP);
        // The second UP, sent by key, leaves the player at (3,2). Row 2 is the top of a 3-high
        // board, so the move was clipped.
        assertRound(expected, Move.UP, player.board(), 3, 2);
        player.tapPlayer();
        // Sitting keeps the player at (3,2), yet the zombies still take their turn, as the
        // reference board shows.
        assertRound(expected, Move.SIT, player.board(), 3, 2);
    }

    /**
     * Replays the move on the reference board, then compares the player's cell and the zombies'
     * string form. The two boards must therefore move their zombies identically every round.
     */
    private static void assertRound(Board expected, Move move, Board board, float x, float y) {
        expected.makeMove(move);
        expected.runRound();
        assertEquals(x, board.getPlayer().x, 0f);
        assertEquals(y, board.getPlayer().y, 0f);
        assertEquals(expected.getZombies().toString(), board.getZombies().toString());
    }

    @Test
    public void trapAndScore() {
        Player player = new Player();
        player.playSeed("2", "3");
        player.keys(Move.UP);
        // Two zombies trapped together score 1 + 2.
        assertEquals(1 + 2, player.game().score);
        int trapped = 0;
        for (SuperRectangle zombie : player.board().getZombies()) {
            trapped += zombie.isDestructing ? 1 : 0;
        }
        assertEquals(2, trapped);
        // There is one floating text per trapped zombie, each one "+1", "+2" or "wow".
        assertEquals(2, player.board().getScoreTexts().size);
        for (ScoreText text : player.board().getScoreTexts()) {
            assertTrue(text.getMessage(), text.getMessage().matches("\\+[12]|wow"));
        }
        // The texts are removed once they reach the player; this wait gives them time to arrive.
        player.gl.framesFor(1000);
        assertEquals("the texts reached the player", 0, player.board().getScoreTexts().size);
    }

    @Test
    public void death() {
        Player player = new Player();
        // Signing in is what lets the score reach the leaderboard, which is checked at the end.
        player.press("Sign in with Google");
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        player.playSeed("1", "3");
        // The frame buffer is read from the play screen before that screen goes away, so its
        // texture can be checked afterwards.
        FrameBuffer fbo = Player.get(player.play(), "fbo");
        player.keys(Move.UP, Move.DOWNRIGHT);
        // The death screen doesn't appear at once; the play screen stays until the wait below.
        assertTrue(player.game().getScreen() instanceof PlayScreen);
        player.gl.framesFor(1600);

        assertTrue(player.game().getScreen() instanceof DeathScreen);
        assertEquals("the menu's and the play screen's shaders are freed", shaders, ShaderProgram.getNumManagedShaderPrograms());
        // libGDX sets a texture's handle to 0 when it deletes it, so 0 shows the light map's
        // texture was released.
        assertEquals("the light map is freed", 0, fbo.getColorBufferTexture().getTextureObjectHandle());
        assertTrue(player.texts().contains("Fell into a pit.\nScore: 1"));
        AdView banner = player.activity.findViewById(R.id.bannerAd);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(banner.getLoadedRequest());
        // The single score of 1 is submitted once, as a long.
        assertEquals(List.of(1L), player.gameHelper().getApiClient().getSubmittedScores(LEADERBOARD));
    }

    @Test
    public void afterDeath() {
        Player player = new Player();
        player.press("Sign in with Google");
        player.playSeed("1", "3");
        // This time DOWN follows UP, so the player is eaten, still holding the 1 point from UP.
        player.keys(Move.UP, Move.DOWN);
        player.gl.framesFor(1600);
        assertTrue(player.texts().contains("Eaten by zombies.\nScore: 1"));

        player.press("View High Scores");
        ShadowActivity.IntentForResult leaderboard = shadowOf(player.activity).getNextStartedActivityForResult();
        // The leaderboard is started for a result with code 105; AndroidLauncherTest feeds that
        // same code back.
        assertEquals(105, leaderboard.requestCode);
        assertEquals(LEADERBOARD, leaderboard.intent.getStringExtra("leaderboardId"));

        player.press("Main Menu");
        assertTrue(player.game().getScreen() instanceof MainMenuScreen);
        // Going back to the menu resets the score to 0 and hides the banner again.
        assertEquals(0, player.game().score);
        AdView banner = player.activity.findViewById(R.id.bannerAd);
        assertEquals(View.GONE, banner.getVisibility());

        player.playSeed("2", "3");
        player.keys(Move.UP, Move.DOWN);
        player.gl.framesFor(1600);
        // Level 2, seed 3: UP traps two zombies for 3 points, then DOWN ends the game.
        assertTrue(player.texts().contains("Score: 3"));
        // A tap on the death screen starts over at level 1 with no score, not at the seeded level.
        player.tapEmpty();
        assertTrue(player.game().getScreen() instanceof PlayScreen);
        assertEquals(1, player.game().level);
        assertEquals(0, player.game().score);
    }

    @Test
    public void survive() {
        Player player = new Player();
        player.playSeed("1", "3");
        player.keys(Move.UP, Move.UP, Move.RIGHT, Move.UP, Move.RIGHT, Move.DOWN);
        player.gl.framesFor(1600);
        assertTrue(player.game().getScreen() instanceof VictoryScreen);

        player.tapEmpty();
        assertTrue(player.game().getScreen() instanceof PlayScreen);
        assertEquals(2, player.game().level);
        // Winning raises the level to 2 and keeps the 3 points earned.
        assertEquals(3, player.game().score);
        player.waitForBoard();
        // Matching level 2's width shows the new board was built for the raised level.
        assertEquals(new BoardSettings(2).getWidth(), player.board().boardSettings.getWidth());
    }

    @Test
    public void options() {
        Player player = new Player();
        // Counted on the first menu, before Options builds its stage.
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        player.press("Options");
        assertTrue(player.game().getScreen() instanceof PreferencesScreen);
        assertTrue(player.button("Man").isChecked());
        player.press("Woman");
        // An empty tap leaves Options for the menu and keeps the choice made there.
        player.tapEmpty();
        assertTrue(player.game().getScreen() instanceof MainMenuScreen);
        assertEquals("each stage left behind is freed", shaders, ShaderProgram.getNumManagedShaderPrograms());

        player.press("Options");
        assertTrue(player.button("Woman").isChecked());
        assertFalse(player.button("Man").isChecked());
        // Leaves Options, waits for the menu's buttons to slide in, then starts a game whose
        // player must carry the woman icon.
        player.tapEmpty();
        player.gl.framesFor(1100);
        player.tapEmpty();
        player.waitForBoard();
        assertSame(player.game().resources.mWomanIcon, player.board().getPlayer().getIcon());
    }

    @Test
    public void about() {
        Player player = new Player();
        player.press("About");
        assertTrue(player.game().getScreen() instanceof AboutScreen);
        assertTrue(player.texts().contains("Game by"));
        player.tapEmpty();
        assertTrue(player.game().getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void signIn() {
        Player player = new Player();
        assertFalse(player.gameHelper().isSignedIn());
        player.press("Sign in with Google");
        assertTrue(player.gameHelper().isSignedIn());
        // Once signed in, the button is gone, and it stays gone on the new menu built after About.
        assertNull(player.button("Sign in with Google"));

        player.press("About");
        player.tapEmpty();
        assertTrue(player.game().getScreen() instanceof MainMenuScreen);
        assertNull(player.button("Sign in with Google"));
    }

    @Test
    public void seededLevel() {
        Player player = new Player();
        // A level with no seed keeps the menu up and logs under its tag.
        player.seed("1", "");
        assertTrue(player.game().getScreen() instanceof MainMenuScreen);
        assertFalse(ShadowLog.getLogsForTag(MainMenuScreen.TAG).isEmpty());

        // The fields keep what was typed: the level stays 1.
        player.seed("", "3");
        assertTrue(player.game().getScreen() instanceof PlayScreen);
        assertEquals(1, player.game().level);
        // The same level and seed, built directly, give identical pits and zombies, so the seed
        // alone decides the layout.
        Board expected = new Board(1, new BoardSettings(1), 3);
        assertEquals(expected.getPits().toString(), player.board().getPits().toString());
        assertEquals(expected.getZombies().toString(), player.board().getZombies().toString());
    }
}
