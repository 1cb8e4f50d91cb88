/*
 * Runs the red-packet service against the GameServer that SdkTestSupport starts, with configs
 * loaded and each test as a new user. The tests cover merge progress and the combine rate,
 * first-packet and server refusals, the forced extra-reward pattern, claims with their spoken
 * amounts, task rewards, the 2048 and daily counters, and prop use. The helpers packet, claim and
 * task wrap the service calls. They read the answer either from the bridge queue, where bridge()
 * passes over other callback types, or from a queue that the callback fills. Within a test, each
 * accepted packet is the next gate on GameServer, so amounts and balances follow the order of
 * calls. Two tests change the static XSBusi.serverUrl and restore it in finally, so later tests in
 * the same JVM reach the right server.
 */
package com.valrera.android.xsbusi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.gamemodule.RedPacketRewardResult;
import com.valrera.android.xsbusi.module.RedPacketConfigResult;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class RedPacketJobsTest extends SdkTestSupport {

    /**
     * Reads the next redpacket_progress callback: allPro is the number of merges one packet needs,
     * and currentPro is how many have been counted so far.
     */
    private void assertProgress(int all, int current) throws InterruptedException {
        JSONObject progress = bridge("redpacket_progress");
        assertEquals(all, progress.getIntValue("allPro"));
        assertEquals(current, progress.getIntValue("currentPro"));
    }

    /**
     * The packet comes back only through the red_conf bridge callback, not from the call. Each
     * accepted packet moves the user on one gate on GameServer.
     */
    private JSONObject packet(int source) throws InterruptedException {
        redPacket().getWinRewardConfig(source);
        return bridge("red_conf");
    }

    @Test
    public void mergesCountTowardsAPacket() throws Exception {
        RedPacketServiceV3 service = redPacket();
        // The server's rate for the first packet is 3.
        service.reportSynthetic();
        assertProgress(3, 1);
        service.reportSynthetic();
        assertProgress(3, 2);
        service.reportSynthetic();
        JSONObject conf = bridge("red_conf");
        assertEquals("0", conf.getString("code"));
        JSONObject config = conf.getJSONObject("config");
        // These values follow from GameServer's offer for gate 1: amount 0.30, level 1 + 1/10 = 1,
        // and nextLevelTitleCount 10 - 1 % 10 = 9.
        assertEquals(0.3f, config.getFloatValue("value"), 0.001f);
        assertEquals(3, config.getIntValue("redUIType"));
        assertEquals(9, config.getIntValue("next_num"));
        assertEquals(1, config.getIntValue("lv"));
        assertEquals(1, XSBusiSdk.getSUCCCount());

        // After the reset the server's rate of 3 counts the merges.
        service.reportSynthetic();
        // The count is now 1, which is still inside the rule up to 4, so the rate stays 3 and
        // progress starts again at 1.
        assertProgress(3, 1);
        service.reportSynthetic();
        assertProgress(3, 2);
    }

    @Test
    public void combineRateFallsBackOutsideEveryRule() throws Exception {
        // The server's rules cover packets up to 4 and 8 to 10; 6 is in neither.
        redPacket().setSUCCCount(6);
        redPacket().reportSynthetic();
        // Count 6 matches no rule, and the rate falls back to 3.
        assertProgress(3, 1);
        redPacket().reportSynthetic();
        redPacket().reportSynthetic();
        assertEquals("0", bridge("red_conf").getString("code"));
        redPacket().reportSynthetic();
        // Count 7 also matches no rule, so the rate is 3 again.
        assertProgress(3, 1);

        // From packet 9 on the rule for 8 to 10 gives 4.
        redPacket().setSUCCCount(9);
        DataCenter.remove("remaining_count");
        redPacket().reportSynthetic();
        redPacket().reportSynthetic();
        redPacket().reportSynthetic();
        redPacket().reportSynthetic();
        assertEquals("0", bridge("red_conf").getString("code"));
        redPacket().reportSynthetic();
        // The rate follows the count at the time. Count 9 gives 4, and after the packet the count
        // is 10, which still lies in 8 to 10, so the rate stays 4 rather than the 5 of the rule
        // from 11 on.
        assertProgress(4, 1);
    }

    @Test
    public void firstPacketOnceAndServerErrors() throws Exception {
        // Source 7 reports gate 1, so GameServer now holds 1 gate for this user.
        JSONObject first = packet(7);
        assertEquals("0", first.getString("code"));
        assertEquals(3, first.getJSONObject("config").getIntValue("redUIType"));

        JSONObject again = packet(7);
        assertEquals("-1", again.getString("code"));
        assertEquals("您已领取过新人奖励", again.getString("msg"));

        // The local count was lost: the server refuses a gate it already gave.
        redPacket().setSUCCCount(0);
        // The SDK reports gate 1 again. GameServer refuses it with 1002 because 1 <= its stored 1
        // gate, and the SDK passes the message on with code -1.
        JSONObject refused = packet(1);
        assertEquals("-1", refused.getString("code"));
        assertEquals("第1关的红包已发放", refused.getString("msg"));

        // Nothing listens on port 1, so the request fails to connect and the network-error message
        // comes back.
        XSBusi.serverUrl = "http://127.0.0.1:1/";
        try {
            assertEquals("红包配置读取失败，请检查您的网络链接", packet(1).getString("msg"));
        } finally {
            XSBusi.serverUrl = XSBusi.getMetaData("XS_SERVER_URL");
        }
    }

    @Test
    public void extraRewardFollowsTheForcedRule() throws Exception {
        // Rule: from packet 1 on, gaps of 2 then 3, repeating.
        boolean[] expected = {false, true, false, false, true, false, true};
        // Each pass asks for the next packet, so gate equals the loop number. With forceCfgs times
        // [1,-1] and rate [2,3], the gaps from 0 give extra rewards at 2, 5 (2+3) and 7 (5+2).
        for (int gate = 1; gate <= expected.length; gate++) {
            JSONObject config = packet(1).getJSONObject("config");
            assertEquals("packet " + gate, expected[gate - 1], config.getBooleanValue("extr_reward"));
            // For source 1, redUIType is 5 when the extra reward is set and 2 otherwise.
            assertEquals(expected[gate - 1] ? 5 : 2, config.getIntValue("redUIType"));
        }
    }

    /**
     * Waits up to five seconds for the callback, then fails.
     */
    private RedPacketRewardResult claim(String cid, boolean watched) throws InterruptedException {
        BlockingQueue<RedPacketRewardResult> results = new LinkedBlockingQueue<>();
        redPacket().getRedPacketReward(cid, watched, results::add);
        return await(results);
    }

    /**
     * The last amount handed to the voice engine, once the engine is ready.
     */
    private static String lastSpoken() {
        // Null until an amount has been played.
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (speech == null) {
            return null;
        }
        // Firing onInit with SUCCESS makes VoicePlay's listener call speak. waitFor calls this on
        // every poll, which speaks the same text again, so the last spoken text does not change.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(speech).getLastSpokenText();
    }

    private static void assertSpoken(String expected) throws InterruptedException {
        // Idles the main looper between checks for up to five seconds, so the listener can run.
        waitFor(expected, () -> expected.equals(lastSpoken()));
    }

    @Test
    public void claimsPayBaseOrDoubleAfterAVideo() throws Exception {
        // Gives the SDK a set-up activity through AdVideoHelper.mainActivity before any claim.
        AdVideoHelper.mainActivity = new WeakReference<>(Robolectric.buildActivity(Activity.class).setup().get());
        // Gate 1 is offered at 0.30, and with no video the claim is not doubled, so the balance is
        // 0.30.
        RedPacketRewardResult first = claim(packet(7).getJSONObject("config").getString("cid"), false);
        assertEquals("0", first.code);
        assertEquals(0.3f, first.value, 0.001f);
        assertFalse(first.video);
        assertEquals("0.30", XSBusiSdk.getUserAmount());
        assertSpoken("到账0.30元");

        // Packet 2 has the extra reward: the ad plays and it claims at rewardType 1, through the
        // bridge when no callback is given.
        JSONObject extra = packet(1).getJSONObject("config");
        assertTrue(extra.getBooleanValue("extr_reward"));
        redPacket().getRedPacketReward(extra.getString("cid"), false, null);
        JSONObject claimed = bridge("red_claim");
        assertEquals("0", claimed.getString("code"));
        // Gate 2 is offered at 0.10 + 2/100 = 0.12, and rewardType 1 doubles it to 0.24. The
        // balance becomes 0.30 + 0.24 = 0.54.
        assertEquals(0.24f, claimed.getFloatValue("value"), 0.001f);
        assertTrue(claimed.getBooleanValue("video"));
        assertEquals("0.54", XSBusiSdk.getUserAmount());

        RedPacketRewardResult plain = claim(packet(1).getJSONObject("config").getString("cid"), false);
        // Gate 3 is offered at 0.10 + 0.03 = 0.13 and paid without doubling.
        assertEquals(0.13f, plain.value, 0.001f);
        assertSpoken("到账0.13元");
        // Packet 4 is past the server's voiceIndex of 3: its amount is not spoken.
        RedPacketRewardResult watched = claim(packet(1).getJSONObject("config").getString("cid"), true);
        // Gate 4 is offered at 0.14, and the watched video doubles it to 0.28. The balance is 0.30
        // + 0.24 + 0.13 + 0.28 = 0.95.
        assertEquals(0.28f, watched.value, 0.001f);
        // Gives any speech for packet 4 time to start before checking that the last text is still
        // packet 3's.
        Thread.sleep(200);
        assertSpoken("到账0.13元");
        assertTrue(watched.video);
        assertEquals("0.95", XSBusiSdk.getUserAmount());

        // This cid was never offered.
        RedPacketRewardResult unknown = claim("no-such-cid", false);
        assertEquals("-1", unknown.code);
        assertEquals("未找到红包配置", unknown.msg);

        // A claim answered as done but with no data fails, and the packet can be claimed again.
        String cid = packet(1).getJSONObject("config").getString("cid");
        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        HttpServer noData = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        noData.createContext("/", exchange -> {
            byte[] body = "{\"code\":\"0\",\"msg\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        noData.start();
        XSBusi.serverUrl = "http://127.0.0.1:" + noData.getAddress().getPort() + "/";
        try {
            // Code 0 without a data object is still taken as a failed claim.
            assertEquals("-1", claim(cid, false).code);
        } finally {
            XSBusi.serverUrl = XSBusi.getMetaData("XS_SERVER_URL");
            noData.stop(0);
        }
        // The failed claim never reached GameServer, so the offer for gate 5 is still held there
        // and is paid now.
        assertEquals("0", claim(cid, false).code);
    }

    private RedPacketConfigResult task(int taskId) throws InterruptedException {
        BlockingQueue<RedPacketConfigResult> results = new LinkedBlockingQueue<>();
        XSBusiSdk.getAchiveTaskRewardConfig(taskId, results::add);
        return await(results);
    }

    @Test
    public void taskRewardsFromTheServer() throws Exception {
        // Indexes into the server's achiveTaskReward [0.5,1.0,0,2.0]. Index 4 and -1 fall outside
        // it and give 0.
        assertEquals(0.5f, redPacket().getAchiveTaskRewardValue(0), 0.001f);
        assertEquals(1.0f, redPacket().getAchiveTaskRewardValue(1), 0.001f);
        assertEquals(0f, redPacket().getAchiveTaskRewardValue(4), 0.001f);
        assertEquals(0f, redPacket().getAchiveTaskRewardValue(-1), 0.001f);

        // Task 0 needs 1 gate on GameServer and the user has 0, so the server refuses it with
        // 1006, which the SDK returns as code -1.
        RedPacketConfigResult early = task(0);
        assertEquals("-1", early.code);
        assertEquals("任务未完成", early.msg);

        // Reports gate 1, which meets task 0's goal.
        packet(7);
        RedPacketConfigResult reached = task(0);
        assertEquals("0", reached.code);
        assertEquals(0.5f, reached.config.value, 0.001f);
        assertEquals(1006, reached.config.source);
        // Task 0 is below HC_TASK_FROM (2), so GameServer sends huanChongStatus false.
        assertFalse(reached.config.ishc);
    }

    @Test
    public void counters2048AndDailyCountsStartAgainOnANewDay() throws Exception {
        RedPacketServiceV3 service = redPacket();
        service.report2048();
        bridge("update_goal_num");
        // Waits up to five seconds for key_bear_date to be stored before reading the counts.
        for (int i = 0; i < 500 && DataCenter.getString("key_bear_date", null) == null; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, service.get2048Count());
        assertEquals(1, service.getDaily2048Count());
        service.sub2048Count(1);
        assertEquals(0, service.get2048Count());

        packet(7);
        assertEquals(1, service.getDailySUCCount());
        service.setAntiMode(1);
        assertTrue(service.getAntiMode());

        // Setting both stored dates to a past day makes the daily counts read 0 and turns anti
        // mode off.
        DataCenter.putString("key_bear_date", "00-01-01");
        DataCenter.putString("SUC_DAILY_DATE", "00-01-01");
        assertEquals(0, service.getDaily2048Count());
        assertEquals(0, service.getDailySUCCount());
        assertFalse(service.getAntiMode());
    }

    @Test
    public void usingAPropPlaysTheAdThenGrantsIt() throws Exception {
        redPacket().onUseProps(3);
        JSONObject used = bridge("use_item");
        // The callback carries the type of the used item back as item_type.
        assertEquals("2", used.getString("code"));
        assertEquals(3, used.getIntValue("item_type"));
    }
}
