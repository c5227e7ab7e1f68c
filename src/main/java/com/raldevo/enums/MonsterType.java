/*
 * Chaser kinds Board spawns, each given its own speed and blink rate.
 */
package com.raldevo.enums;

public enum MonsterType
{
    ZOMBIE,
    DRACULA;
}
