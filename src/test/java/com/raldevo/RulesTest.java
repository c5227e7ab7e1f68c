/*
 * Tests the game's rules directly on Board, BoardSettings and Solver, with no screen involved.
 * Tests that play a round build a board from a level and a seed, apply moves, and check the
 * returned GameState and the points sent to a registered listener. The helpers share the setup:
 * seeded builds a board with its level's own settings, scoreOf sums the listener's points into a
 * one-element array, and play makes one move and then runs one round. Gdx.app is replaced once,
 * before any test, so code that logs through it has an object to call.
 */
package com.raldevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.raldevo.enums.GameState;
import com.raldevo.enums.MonsterType;
import com.raldevo.enums.Move;
import com.raldevo.models.Board;
import com.raldevo.models.BoardSettings;
import com.raldevo.models.SuperRectangle;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.EnumSet;

/**
 * The rules the jobs rest on, on seeded boards whose layouts are fixed by their seeds. Level 1
 * is a 6x3 board with the player at (3,1). Seed 1: every move loses; DOWN traps a zombie as the
 * player is eaten; DOWNLEFT falls into a pit beside a zombie. Seed 3: UP UP RIGHT UP RIGHT DOWN
 * wins. Level 2, seed 1: UP traps three zombies at once.
 */
public class RulesTest {

    /**
     * The proxy answers every Application method with null. That fits the void log methods, but a
     * call with a primitive result would throw NullPointerException out of the proxy.
     */
    @BeforeClass
    public static void logToNowhere() {
        // The Solver logs through Gdx.app; no Android host runs these rules.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class<?>[]{Application.class}, (proxy, method, args) -> null);
    }

    /**
     * Using the level's own settings means that, within one level, only the seed differs between
     * two boards.
     */
    private static Board seeded(int level, long seed) {
        return new Board(level, new BoardSettings(level), seed);
    }

    /**
     * Uses a one-element array because a lambda can only capture effectively final locals. The
     * listener adds each reported amount to slot 0.
     */
    private static int[] scoreOf(Board board) {
        int[] score = {0};
        board.registerListener(points -> score[0] += points);
        return score;
    }

    /**
     * makeMove shifts the player, as the clipping test shows, and runRound then resolves the round
     * and returns its state.
     */
    private static GameState play(Board board, Move move) {
        board.makeMove(move);
        return board.runRound();
    }

    @Test
    public void aRoundsOutcomesComeInOrder() {
        Board pit = seeded(1, 1);
        int[] pitScore = scoreOf(pit);
        // A fall wins over a catch: the state is FELL_IN_PIT even though the player is also
        // touching a zombie.
        assertEquals(GameState.FELL_IN_PIT, play(pit, Move.DOWNLEFT));
        assertTrue("caught as well", pit.playerTouchingZombie());
        assertEquals("a fall scores nothing", 0, pitScore[0]);

        Board eaten = seeded(1, 1);
        int[] eatenScore = scoreOf(eaten);
        assertEquals(GameState.EATEN, play(eaten, Move.DOWN));
        assertEquals("zombies trapped as the player is eaten still score", 1, eatenScore[0]);

        Board won = seeded(1, 3);
        // Each of the first five moves must leave the game running; only the sixth ends it, with
        // SURVIVED.
        for (Move move : new Move[]{Move.UP, Move.UP, Move.RIGHT, Move.UP, Move.RIGHT}) {
            assertEquals(GameState.SURVIVING, play(won, move));
        }
        assertEquals(GameState.SURVIVED, play(won, Move.DOWN));
    }

    @Test
    public void trappedZombiesScoreOneTwoThreeAndOnlyOnce() {
        Board board = seeded(2, 1);
        int[] score = scoreOf(board);
        assertEquals(GameState.SURVIVING, play(board, Move.UP));
        // Three zombies trapped in the same round score 1, 2 and 3 in turn, 6 in all rather than
        // 3.
        assertEquals(1 + 2 + 3, score[0]);
        int trapped = 0;
        for (SuperRectangle zombie : board.getZombies()) {
            trapped += zombie.isDestructing ? 1 : 0;
        }
        assertEquals(3, trapped);
        // A further pass over the pits returns 0. This is the check behind "only once".
        assertEquals(0, board.removeZombiesInPits());
    }

    @Test
    public void movesAreClippedAtTheBoardsEdges() {
        Board board = seeded(1, 3);
        // Four UPRIGHT moves from (3,1) would reach (7,5). Clipping stops the player at (5,2), the
        // last cell of the 6x3 board.
        for (int i = 0; i < 4; i++) {
            board.makeMove(Move.UPRIGHT);
        }
        board.clipPlayerBoundaries();
        assertEquals(5f, board.getPlayer().x, 0f);
        assertEquals(2f, board.getPlayer().y, 0f);
        // Nine DOWNLEFT moves from (5,2) would reach (-4,-7). Clipping holds the player at (0,0).
        for (int i = 0; i < 9; i++) {
            board.makeMove(Move.DOWNLEFT);
        }
        board.clipPlayerBoundaries();
        assertEquals(0f, board.getPlayer().x, 0f);
        assertEquals(0f, board.getPlayer().y, 0f);
    }

    @Test
    public void theBoardGrowsWithTheLevel() {
        // The arguments are width, height, zombies and pits, in that order.
        assertSettings(new BoardSettings(1), 6, 3, 3, 2);
        assertSettings(new BoardSettings(4), 8, 5, 9, 3);
        assertSettings(new BoardSettings(40), 17, 10, 81, 10);

        Board level4 = seeded(4, 1);
        // On the 8x5 board of level 4 the start (4,2) is width/2 and height/2 with integer
        // division, just as (3,1) is on 6x3.
        assertEquals(4f, level4.getPlayer().x, 0f);
        assertEquals(2f, level4.getPlayer().y, 0f);
        int draculas = 0;
        // Level 4 has exactly one DRACULA, with move speed 1. Level 3, checked below, has only
        // ZOMBIEs.
        for (SuperRectangle monster : level4.getZombies()) {
            if (monster.getType() == MonsterType.DRACULA) {
                draculas++;
                assertEquals(1f, monster.getMoveSpeed(), 0f);
            }
        }
        assertEquals(1, draculas);
        for (SuperRectangle monster : seeded(3, 1).getZombies()) {
            assertEquals(MonsterType.ZOMBIE, monster.getType());
        }
    }

    private static void assertSettings(BoardSettings settings, int width, int height, int zombies, int pits) {
        assertEquals(width, settings.getWidth());
        assertEquals(height, settings.getHeight());
        assertEquals(zombies, settings.getNumberOfZombies());
        assertEquals(pits, settings.getNumberOfPits());
    }

    @Test
    public void theSolverRejectsABoardThatEveryMoveLoses() {
        // getBestMove reports on the last boardSolvable call, so each test builds its own Solver.
        Solver solver = new Solver();
        assertFalse(solver.boardSolvable(seeded(1, 1)));
        // When no move survives, the best move falls back to SIT.
        assertEquals(Move.SIT, solver.getBestMove());
    }

    @Test
    public void theSolverHintsAMoveThatSurvives() {
        Solver solver = new Solver();
        Board board = seeded(1, 3);
        assertTrue(solver.boardSolvable(board));
        // Several first moves survive here, so the test accepts any one of these four.
        assertTrue(EnumSet.of(Move.UP, Move.UPRIGHT, Move.UPLEFT, Move.DOWNRIGHT).contains(solver.getBestMove()));
        // The player is still at its starting y of 1, so the search leaves this board's state as
        // it found it.
        assertEquals("the board itself is left as it was", 1f, board.getPlayer().y, 0f);
    }
}
