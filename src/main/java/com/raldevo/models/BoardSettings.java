/*
 * Turns a level number into board size and spawn counts, which Board reads along with the one-cell
 * space constants.
 */
package com.raldevo.models;

public class BoardSettings
{
    private static final float ASPECT_RATIO = 1920.f/1080.f;
    private static final int MAXIMUM_BOARD_WIDTH = 17;
    public static final float SPACE_HEIGHT = 1.f;
    public static final float SPACE_WIDTH = 1.f;

    private int numberOfZombies = 3;
    private int numberOfPits = 2;

    private int board_height = 5;
    private int board_width = 7;

    /**
     * The only constructor overwrites every field default. Level 0 gives width 6, height round(6 /
     * 1.78) = 3, one zombie and round(18 × 0.05) + 1 = 2 pits; width stops growing at 17.
     */
    public BoardSettings(int level)
    {
        // up the sizes of boards and zombies as level increases.
        board_width = (int) Math.floor(level / 2.f) + 6;
        if (board_width > MAXIMUM_BOARD_WIDTH)
            board_width = MAXIMUM_BOARD_WIDTH;

        board_height = Math.round(board_width / ASPECT_RATIO);

        numberOfZombies = level * 2 + 1;
        numberOfPits = Math.round(board_width * board_height * .05f) + 1;
    }

    public int getHeight()
    {
        return board_height;
    }

    public int getWidth()
    {
        return board_width;
    }

    public int getNumberOfZombies()
    {
        return numberOfZombies;
    }

    public int getNumberOfPits() {
        return numberOfPits;
    }
}
