/*
 * Server answer for an offered packet: the amount comes as a string, with the tags and level
 * alongside it in Data.
 */
package com.valrera.android.xsbusi.module;

/**
 * A packet the server offers.
 */
public class RedPacketValue extends BaseRespBean {
    public Data data;

    public static class Data {
        public String amount;
        public int antiTag;
        public int videoMultipleTag;
        public boolean huanChongStatus;
        public int nextLevelTitleCount;
        public int level;
    }
}
