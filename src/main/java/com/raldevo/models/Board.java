/*
 * Holds one level's player cell, pits and chasers, and advances them a turn at a time. The
 * constructor sizes everything from BoardSettings and draws positions from a seeded Random,
 * placing pits, then Draculas, then zombies, each clear of the pits and the player. A caller
 * applies makeMove, then runRound clamps the player, re-sorts and steps every chaser, and resolves
 * pit, capture, scoring and victory. Chasers that reach a pit are flagged isDestructing instead of
 * removed, and every overlap test and victory() skip flagged ones.
 */
package com.raldevo.models;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.raldevo.IScoreListener;
import com.raldevo.enums.GameState;
import com.raldevo.enums.MonsterType;
import com.raldevo.enums.Move;

import java.util.Random;

public class Board
{
    public static final String TAG = Board.class.getSimpleName();

    private static final float SLOW_ZOMBIE_SPEED = .50f;
    private static final float DRACULA_SPEED = 1.f;
    private static final float CENTER_PIT_Y_OFFSET = 0.33f;
    private static final int NUM_LEVELS_TO_ADD_DRACULA = 4;

    /**
     * Optional; while null, runRound still flags pit kills but reports their score nowhere.
     */
    private IScoreListener scoreListener = null;
    private SuperRectangle.RectangleComparer distanceToPlayerComparer = new SuperRectangle.RectangleComparer();
    private Vector2 vector1 = new Vector2();
    private Vector2 vector2 = new Vector2();
    /**
     * Only rand picks pit and chaser positions, so the same seed, level and settings give the same
     * layout; blink rates and labels use MathUtils instead.
     */
    private long seed;
    private Random rand;
    public BoardSettings boardSettings;

    private SuperRectangle player;
    private Array<SuperRectangle> pits;
    /**
     * Holds both zombies and Draculas.
     */
    private Array<SuperRectangle> zombies;
    private Array<ScoreText> scoreTexts;

    private int level;

    /**
     * Leaves player, collections and settings null; clone fills in the ones it needs.
     */
    public Board()
    {

    }

    public void registerListener(IScoreListener listener)
    {
        this.scoreListener = listener;
    }

    /**
     * Shares boardSettings by reference and rebuilds player, zombies and pits through the
     * SuperRectangle copy constructor. level, seed, rand, scoreTexts and the listener stay unset,
     * so runRound on the clone adds no labels (removeZombiesInPits checks for null) and reports no
     * score.
     */
    public Board clone()
    {
        Board clone = new Board();
        clone.boardSettings = this.boardSettings;
        clone.player = new SuperRectangle(player);

        clone.zombies = new Array<SuperRectangle>();
        for (SuperRectangle rec : zombies)
            clone.zombies.add(new SuperRectangle(rec));

        clone.pits = new Array<SuperRectangle>();
        for (SuperRectangle rec : pits)
            clone.pits.add(new SuperRectangle(rec));

        return clone;
    }

    public Board(int level, BoardSettings boardsettings)
    {
        this(level, boardsettings, System.currentTimeMillis());
    }

    /**
     * The player is placed before any spawn because every spawn checks against it; a 6-by-3 board
     * passes floor(3) and floor(1.5), i.e. 3 and 1. Pits come first so both chaser kinds avoid
     * them, and Draculas precede zombies so zombie placement avoids them too.
     */
    public Board(int level, BoardSettings boardSettings, long seed)
    {
        this.level = level;
        this.boardSettings = boardSettings;
        this.seed = seed;
        rand = new Random(seed);

        player = new SuperRectangle(
            (float) Math.floor(boardSettings.getWidth() / 2.f),
            (float) Math.floor(boardSettings.getHeight() / 2.f));
        player.width = 1.f;
        player.height = 1.f;

        pits = new Array<SuperRectangle>();
        spawnPits();

        zombies = new Array<SuperRectangle>();
        scoreTexts = new Array<ScoreText>();

        spawnDracula();
        spawnZombies();
    }

    /**
     * The order settles ties: falling in a pit loses even if a chaser also arrived, chasers just
     * flagged by removeZombiesInPits no longer count as touching, and victory is checked only once
     * capture is ruled out. The listener hears the score each round, including 0.
     */
    public GameState runRound()
    {
        clipPlayerBoundaries();
        updateZombieDistances();
        this.moveZombies();

        if (playerInPit())
            return GameState.FELL_IN_PIT;

        int zombiesRemoved = removeZombiesInPits();
        if (scoreListener != null)
            scoreListener.addScore(zombiesRemoved);

        if (playerTouchingZombie())
            return GameState.EATEN;

        if (victory())
            return GameState.SURVIVED;

        return GameState.SURVIVING;

    }

    public SuperRectangle getPlayer()
    {
        return player;
    }

    public Array<SuperRectangle> getZombies()
    {
        return zombies;
    }

    public Array<SuperRectangle> getPits()
    {
        return pits;
    }

    public long getSeed()
    {
        return this.seed;
    }

    /**
     * Clamps to 0..width-1 and 0..height-1; makeMove never clamps, so with width 6 a move to x 6
     * is pulled back to 5 here, before chasers aim.
     */
    public void clipPlayerBoundaries()
    {
        if (player.x < 0)
            player.x = 0;
        if (player.x > this.boardSettings.getWidth() - 1)
            player.x = this.boardSettings.getWidth() - 1;

        if (player.y < 0)
            player.y = 0;
        if (player.y > this.boardSettings.getHeight() - 1)
            player.y = this.boardSettings.getHeight() - 1;
    }

    /**
     * moveZombies walks the list in this sorted order, which decides who moves first and so who
     * gets blocked.
     */
    private void updateZombieDistances()
    {
        for (int i = 0; i < zombies.size; i++)
        {
            SuperRectangle zombie = zombies.get(i);
            setDistanceToPlayer(zombie);
        }

        zombies.sort(distanceToPlayerComparer);
    }

    /**
     * Each live chaser steps moveSpeed along x, then separately along y, toward the player, so a
     * chaser blocked on one axis can still move on the other. A step is undone if it lands on
     * another live chaser, unless it also lands on a pit or the player, so chasers can still walk
     * into pits and onto the player. A zombie at x 1 chasing a player at x 3 reaches 1.5; on an
     * equal coordinate it does not move on that axis.
     */
    public void moveZombies()
    {
        for (int i = 0; i < zombies.size; i++)
        {
            SuperRectangle zombie = zombies.get(i);

            if (zombie.isDestructing)
                continue;

            Vector2 direction = new Vector2(player.getX() - zombie.getX(), player.getY() - zombie.getY());

            if (direction.x > 0)
            {
                zombie.x += zombie.getMoveSpeed();

                // if after moving on top of other zombies, and you're not going
                // on top of player
                if (overlapsRectangles(zombie, zombies) && !overlapsRectangles(zombie, pits)
                        && !zombie.overlaps(player))
                    zombie.x -= zombie.getMoveSpeed();
            }
            else if (direction.x < 0)
            {
                zombie.x -= zombie.getMoveSpeed();

                if (overlapsRectangles(zombie, zombies) && !overlapsRectangles(zombie, pits)
                        && !zombie.overlaps(player))
                    zombie.x += zombie.getMoveSpeed();
            }

            if (direction.y > 0)
            {
                zombie.y += zombie.getMoveSpeed();

                // if after moving on top of other zombies, and you're not going
                // on top of player
                if (overlapsRectangles(zombie, zombies) && !overlapsRectangles(zombie, pits)
                        && !zombie.overlaps(player))
                    zombie.y -= zombie.getMoveSpeed();
            }
            else if (direction.y < 0)
            {
                zombie.y -= zombie.getMoveSpeed();

                if (overlapsRectangles(zombie, zombies) && !overlapsRectangles(zombie, pits)
                        && !zombie.overlaps(player))
                    zombie.y += zombie.getMoveSpeed();
            }
        }
    }



    /**
     * Squared distance between centers is enough for sorting; centers 3 apart in x and 1 in y give
     * 10.
     */
    public void setDistanceToPlayer(SuperRectangle zombie)
    {
        zombie.getCenter(vector1);
        player.getCenter(vector2);
        float distance = Math.abs(vector1.dst2(vector2));
        zombie.setDistanceFromPlayer(distance);
    }

    /**
     * libGDX Rectangle.overlaps is strict, so a pit only sharing an edge with the player does not
     * count.
     */
    public boolean playerInPit()
    {
        return overlapsRectangles(player, pits);
    }

    public boolean playerTouchingZombie()
    {
        return overlapsRectangles(player, zombies);
    }

    /**
     * Only chasers not yet flagged count. The k-th new kill this round is worth k, so three in one
     * round score 1+2+3 = 6. Each kill gets a "+k" label at the chaser's position before the snap,
     * replaced by "wow" about 2% of the time.
     */
    public int removeZombiesInPits()
    {
        int score = 0;
        int numZombiesInPits = 0;
        for (int i = zombies.size - 1; i >= 0; i--)
        {
            SuperRectangle zombie = zombies.get(i);
            if (overlapsRectangles(zombie, pits) && !zombie.isDestructing)
            {
                zombie.isDestructing = true;
                numZombiesInPits += 1;
                score += numZombiesInPits;

                if (scoreTexts != null)
                {
                    String scoreMessage = "+" + numZombiesInPits;
                    if (MathUtils.random() > 0.98)
                    {
                        scoreMessage = "wow";
                    }
                    scoreTexts.add(new ScoreText(scoreMessage, new Vector2(zombie.getX(), zombie.getY())));
                }

                // Snaps the chaser onto its pit, shifted down by CENTER_PIT_Y_OFFSET.
                SuperRectangle pit = getOverlappingRectangle(zombie, pits);
                if (pit != null)
                {
                    zombie.setX(pit.getX());
                    zombie.setY(pit.getY() - CENTER_PIT_Y_OFFSET);
                }
            }
        }
        return score;
    }

    /**
     * No bounds check; clipPlayerBoundaries corrects the position at the next runRound.
     */
    public void movePlayerRight()
    {
        player.x += boardSettings.SPACE_WIDTH;
    }

    public void movePlayerLeft()
    {
        player.x -= boardSettings.SPACE_WIDTH;
    }

    public void movePlayerUp()
    {
        player.y += boardSettings.SPACE_HEIGHT;
    }

    public void movePlayerDown()
    {
        player.y -= boardSettings.SPACE_HEIGHT;
    }

    /**
     * True when every chaser is flagged, including an empty list.
     */
    public boolean victory()
    {
        for (SuperRectangle rec : this.zombies)
        {
            if (rec.isDestructing)
                continue;
            return false;
        }
        return true;
    }

    /**
     * Skips rec itself by identity and any flagged entry, stopping at the first hit;
     * getOverlappingRectangle uses the same rule but returns the hit or null.
     */
    public boolean overlapsRectangles(Rectangle rec, Array<SuperRectangle> rectangles)
    {
        boolean overlaps = false;
        for (int i = 0; i < rectangles.size; i++)
        {
            SuperRectangle r2 = rectangles.get(i);
            if (rec != r2 && rec.overlaps(r2) && !r2.isDestructing)
            {
                overlaps = true;
                break;
            }
        }
        return overlaps;
    }

    public SuperRectangle getOverlappingRectangle(Rectangle rec, Array<SuperRectangle> rectangles)
    {
        SuperRectangle result = null;
        for (int i = 0; i < rectangles.size; i++)
        {
            SuperRectangle r2 = rectangles.get(i);
            if (rec != r2 && rec.overlaps(r2) && !r2.isDestructing)
            {
                result = r2;
                break;
            }
        }
        return result;
    }

    /**
     * After 101 redraws the last candidate is kept even if it overlaps, so exactly getNumberOfPits
     * pits are added.
     */
    private void spawnPits()
    {
        for (int i = 0; i < boardSettings.getNumberOfPits(); i++)
        {
            SuperRectangle rec = getRandomSuperRectangle();
            int attempt = 0;
            while (rec.overlaps(this.player) || overlapsRectangles(rec, pits))
            {
                if (attempt++ > 100)
                    break;
                rec = getRandomSuperRectangle();
            }
            pits.add(rec);
        }
    }

    /**
     * Here 101 failed redraws stop spawning entirely, so a crowded board can hold fewer zombies
     * than requested. Blink rate is 3500 plus 0..10000.
     */
    private void spawnZombies()
    {
        for (int i = 0; i < boardSettings.getNumberOfZombies(); i++)
        {
            SuperRectangle rec = getRandomSuperRectangle();
            int attempt = 0;
            while (overlapsRectangles(rec, zombies) || overlapsRectangles(rec, pits) || this.player.overlaps(rec))
            {
                if (attempt++ > 100)
                {
                    Gdx.app.log(TAG, "UNABLE TO ADD MORE ZOMBIES");
                    return;
                }
                rec = getRandomSuperRectangle();
            }

            rec.setType(MonsterType.ZOMBIE);
            rec.setMoveSpeed(SLOW_ZOMBIE_SPEED);
            rec.setBlinkRate(3500L + MathUtils.random(10000));
            setDistanceToPlayer(rec);
            zombies.add(rec);
        }
    }

    /**
     * Integer division adds none for levels 0 to 3, one for 4 to 7, two from 8; candidates are
     * redrawn, without a limit, until clear of pits and the player.
     */
    private void spawnDracula()
    {
        // add one dracula every 4 levels or so.
        for (int i = 0; i < level / NUM_LEVELS_TO_ADD_DRACULA; i++)
        {
            SuperRectangle rec = getRandomSuperRectangle();

            while (overlapsRectangles(rec, pits) || this.player.overlaps(rec))
            {
                rec = getRandomSuperRectangle();
            }

            rec.setType(MonsterType.DRACULA);
            rec.setMoveSpeed(DRACULA_SPEED);
            rec.setBlinkRate(2300L + MathUtils.random(2000));
            zombies.add(rec);
        }
    }

    /**
     * nextInt(width - 1) yields 0..width-2, so with width 6 x falls in 0..4 and the last column
     * and row are never picked.
     */
    private SuperRectangle getRandomSuperRectangle()
    {
        SuperRectangle rec = new SuperRectangle(rand.nextInt(this.boardSettings.getWidth() - 1),
                rand.nextInt(this.boardSettings.getHeight() - 1));
        rec.width = this.boardSettings.SPACE_WIDTH;
        rec.height = this.boardSettings.SPACE_HEIGHT;
        return rec;
    }

    private boolean onEdgeOfBoard(Rectangle rec)
    {
        return (rec.getX() == 0 || rec.getY() == 0 || rec.getX() == this.boardSettings.getWidth() - 1
                || rec.getY() == this.boardSettings.getHeight() - 1);
    }

    /**
     * Diagonals apply one vertical and one horizontal step; SIT leaves the player in place so only
     * chasers move.
     */
    public void makeMove(Move direction)
    {
        switch (direction)
        {
            case UP:
                movePlayerUp();
                break;
            case DOWN:
                movePlayerDown();
                break;
            case LEFT:
                movePlayerLeft();
                break;
            case RIGHT:
                movePlayerRight();
                break;
            case UPRIGHT:
                movePlayerUp();
                movePlayerRight();
                break;
            case UPLEFT:
                movePlayerUp();
                movePlayerLeft();
                break;
            case DOWNRIGHT:
                movePlayerDown();
                movePlayerRight();
                break;
            case DOWNLEFT:
                movePlayerDown();
                movePlayerLeft();
                break;
            case SIT:
                break;
        }
    }

    public Array<ScoreText> getScoreTexts()
    {
        return scoreTexts;
    }
}
