package com.valrera.android.xsbusi.module;

/**
 * The answer to a packet request: code "0" with the config, or an error code and message.
 */
public class RedPacketConfigResult {
    public String code;
    public String msg;
    public RedPacketRewardConfig config;

    public RedPacketConfigResult(int code, String msg, RedPacketRewardConfig config) {
        this.code = String.valueOf(code);
        this.msg = msg;
        this.config = config;
    }
}
