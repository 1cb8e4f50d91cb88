package com.valrera.android.xsbusi.module;

/**
 * The user's account on the server.
 */
public class AccountInfo extends BaseRespBean {
    public Data data;

    public static class Data {
        public String balance;
    }
}
