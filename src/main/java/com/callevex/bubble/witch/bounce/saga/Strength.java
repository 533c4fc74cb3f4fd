package com.callevex.bubble.witch.bounce.saga;

/**
 * The data Utilities.getStrengthData reads from strength.txt; nothing reads a member of it.
 */
public class Strength {
}
