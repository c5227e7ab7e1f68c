/*
 * Outcomes runRound reports for a board: playing, pit, eaten, survived.
 */
package com.raldevo.enums;

public enum GameState
{
    SURVIVING,
    FELL_IN_PIT,
    EATEN,
    SURVIVED
}
