package com.valrera.android.xsbusi.module;

/**
 * The red-packet config: fullvideo packets use full-screen videos, which must play playTime
 * seconds; achiveTaskReward and achiveTaskNum are each task's reward and its goal in gates.
 */
public class RedPacketConfigV2 extends BaseRespBean {
    public Data data;

    public static class Data {
        public int fullvideo;
        public int playTime;
        public float[] achiveTaskReward;
        public int[] achiveTaskNum;
    }
}
