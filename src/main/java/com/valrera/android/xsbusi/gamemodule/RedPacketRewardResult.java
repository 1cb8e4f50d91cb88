/*
 * Carries a claim's outcome to a RewardCallback. The constructors take the code as an int and
 * store it as a string, so success is checked as "0".
 */
package com.valrera.android.xsbusi.gamemodule;

/**
 * The answer to a claim: code "0" with the value paid, or an error code and message.
 */
public class RedPacketRewardResult {
    public String code;
    public String msg;
    public String cid;
    public int type;
    public float value;
    public int source;
    public boolean video;
    public boolean ishc;
    public boolean showWDGuide;

    /**
     * The short form leaves video false; ishc and showWDGuide stay false in both forms until set
     * on the object.
     */
    public RedPacketRewardResult(int code, String msg, String cid, int type, float value, int source) {
        this(code, msg, cid, type, value, source, false);
    }

    public RedPacketRewardResult(int code, String msg, String cid, int type, float value, int source, boolean video) {
        this.code = String.valueOf(code);
        this.msg = msg;
        this.cid = cid;
        this.type = type;
        this.value = value;
        this.source = source;
        this.video = video;
    }
}
