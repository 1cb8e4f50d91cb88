/*
 * Server answer for the init config: code and msg sit in the BaseRespBean frame, and the switches,
 * ad rules and limits are parsed into the public fields of Data.
 */
package com.valrera.android.xsbusi.module;

import java.util.List;

/**
 * The SDK's switches and rules from the server.
 */
public class InitConfig extends BaseRespBean {
    public Data data;

    public static class Data {
        public int voiceIndex;
        public boolean qtsOpen;
        public boolean floatRed;
        public List<AdRule> forceCfgs;
        public String insertionConfig;
        public List<CombineRule> combineRules;
        public boolean uwPop;
        public int[] uwNum;
        public int hwPop;
        public boolean taskInsertion;
        public boolean interAd;
        public boolean coopChannel;
        public boolean attr;
        public boolean answerInsertion;
        public boolean forecast;
        public int firstWithdraw;
        public int withdrawSecondLimit;
    }
}
