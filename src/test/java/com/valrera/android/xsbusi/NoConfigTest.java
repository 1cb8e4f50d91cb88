/*
 * Checks the red-packet SDK when it starts without the server's configs: loadConfigs returns
 * false, so SdkTestSupport skips XSBusi.init and its wait for configs. A packet request then
 * answers through the bridge with code -1 and the config-read error, and a task-reward request
 * gives the same message through its callback.
 */
package com.valrera.android.xsbusi;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.valrera.android.xsbusi.module.RedPacketConfigResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class NoConfigTest extends SdkTestSupport {

    @Override
    protected boolean loadConfigs() {
        return false;
    }

    @Test
    public void packetsNeedTheServersConfig() throws Exception {
        redPacket().getWinRewardConfig(7);
        JSONObject conf = bridge("red_conf");
        assertEquals("-1", conf.getString("code"));
        assertEquals("红包配置读取失败", conf.getString("msg"));

        BlockingQueue<RedPacketConfigResult> results = new LinkedBlockingQueue<>();
        XSBusiSdk.getAchiveTaskRewardConfig(0, results::add);
        assertEquals("红包配置读取失败", await(results).msg);
    }
}
