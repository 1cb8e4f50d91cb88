package com.valrera.android.xsbusi.module;

/**
 * Forced extra-reward rule: packet numbers {from, to} (-1 an open bound) and the gaps between
 * forced rewards.
 */
public class AdRule {
    public int[] times;
    public int[] rate;
}
