package com.valrera.android.xsbusi.module;

/**
 * Merges needed per packet (rate) while the packet count is within times {from, to} (-1 an open
 * bound).
 */
public class CombineRule {
    public int[] times;
    public int rate;
}
