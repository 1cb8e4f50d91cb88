/*
 * Holds the fields of one offered packet; each new instance gets a random UUID as its cid.
 */
package com.valrera.android.xsbusi.module;

import java.util.UUID;

/**
 * One offered packet, kept until it is claimed; cid names it.
 */
public class RedPacketRewardConfig {
    public String cid = UUID.randomUUID().toString();
    public int real_source;
    public int source;
    public float value;
    public int type;
    public boolean anti;
    public boolean extr_reward;
    public boolean full_rv;
    public String uwAmount;
    public boolean hasWithdrawPop;
    public boolean isMoveDown;
    public int index;
    public int red_id;
    public int redUIType;
    public int next_num;
    public int lv;
    public boolean ishc;
}
