package com.valrera.android.xsbusi.service;

/**
 * The second withdraw page's state; a new balance marks it expired.
 */
public class WithdrawServiceV6 {

    public static volatile boolean isExpired = true;
}
