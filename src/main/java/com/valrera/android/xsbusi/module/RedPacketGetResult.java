package com.valrera.android.xsbusi.module;

/**
 * A claimed packet: the amount paid and the new balance.
 */
public class RedPacketGetResult extends BaseRespBean {
    public Data data;

    public static class Data {
        public String amount;
        public String balance;
    }
}
