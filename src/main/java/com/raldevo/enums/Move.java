/*
 * Commands makeMove accepts: four straight steps, four diagonals, and SIT.
 */
package com.raldevo.enums;

public enum Move {
    UP, DOWN, LEFT, RIGHT,
    UPRIGHT, UPLEFT, DOWNRIGHT, DOWNLEFT,
    SIT;
}
