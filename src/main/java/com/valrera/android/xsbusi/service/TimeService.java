package com.valrera.android.xsbusi.service;

/**
 * The clock the daily counters follow.
 */
public class TimeService {

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
