/*
 * A two-value enum, MAN or WOMAN, with no behavior.
 */
package com.raldevo.enums;

public enum Gender
{
    MAN,
    WOMAN
}
