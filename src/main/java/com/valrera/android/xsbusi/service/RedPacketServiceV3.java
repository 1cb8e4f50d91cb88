/*
 * Runs the red-packet reward flow for a merge game and reports each step to the game through
 * bridge callbacks. Merges count down to the next packet. A server request then builds a
 * RedPacketRewardConfig, chooses its UI type and whether a video doubles it, and stores it in
 * rewardConfigMap by cid. A later claim looks that config up, may play an ad first, and posts the
 * claim. Counters live in DataCenter, and several reset when the formatted day from TimeService
 * changes. doingConfigTimes, rewardTimes and rewardDoingSet stop repeat requests while one is in
 * flight. The file also handles 2048-tile counts and video-gated prop use.
 */
package com.valrera.android.xsbusi.service;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.sdk.utils.ChannelTools;
import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.sdk.view.RewardToast;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.XSSdk;
import com.valrera.android.xsbusi.bridge.BridgeHelper;
import com.valrera.android.xsbusi.bridge.android.RedPacketConfigCallback;
import com.valrera.android.xsbusi.bridge.android.RewardCallback;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.gamemodule.RedPacketRewardResult;
import com.valrera.android.xsbusi.module.AdRule;
import com.valrera.android.xsbusi.module.BaseRespBean;
import com.valrera.android.xsbusi.module.CombineRule;
import com.valrera.android.xsbusi.module.RedPacketConfigResult;
import com.valrera.android.xsbusi.module.RedPacketConfigV2;
import com.valrera.android.xsbusi.module.RedPacketGetResult;
import com.valrera.android.xsbusi.module.RedPacketRewardConfig;
import com.valrera.android.xsbusi.module.RedPacketValue;
import com.valrera.android.xsbusi.utils.Utils;
import com.yzy.voice.VoicePlay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Typed on RedPacketConfigV2, the config fetched from getRequestAction. Its data part supplies
 * fullvideo, playTime and achiveTaskReward, so every read of config.data is guarded by
 * isConfigReady.
 */
public class RedPacketServiceV3 extends BaseService<RedPacketConfigV2> {
    /**
     * Starts true so the first update fetches the config. Only onUpdateConfigSuccess changes it,
     * and only to false.
     */
    private boolean expired = true;
    /**
     * Holds packets waiting to be claimed, keyed by cid. An entry is added when a config arrives
     * and removed only after a claim whose response has both amount and balance.
     */
    private Map<String, RedPacketRewardConfig> rewardConfigMap = new HashMap<>();
    /**
     * Holds the cids whose claim is in flight. The request's success, fail and server-error
     * handlers remove the cid, and so do the ad error and cooldown handlers.
     */
    private Set<String> rewardDoingSet = new HashSet<>();
    private volatile boolean redPacketOpen;
    /**
     * Packet number of the main-flow config request in flight, or -1 when none is pending.
     */
    private int doingConfigTimes = -1;

    /**
     * Keys for values persisted in DataCenter. The string values are the stored names, so renaming
     * one leaves the old value unreachable.
     */
    private static final String KEY_2048_COUNT = "2048_count";
    private static final String KEY_DAILY_2048_COUNT = "key_bear_count";
    private static final String KEY_DAILY_2048_DATE = "key_bear_date";
    private static final String KEY_REMAINING_COUNT = "remaining_count";
    private static final String KEY_ALL_SYNTHETIC_COUNT = "all_synthetic_count";
    private static final String KEY_ANTI_MODE = "anti_mode";
    /**
     * Stores "ruleStart_rateIndex_times", as written by saveLastForce and parsed in
     * hasExtraReward.
     */
    private static final String LAST_FORCE_INFO = "LAST_FORCE_INFO";
    public String KEY_USER_LEVEL = "USER_LEVEL";
    public String KEY_NEXT_LEVEL_COUNT = "NEXT_LEVEL_TITLE_COUNT";
    private static final String KEY_SUC_COUNT = "DT_SUC_COUNT";
    /**
     * Turns TimeService time into a day key. The daily counters compare this key with their stored
     * date to detect a new day.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");

    /**
     * Both addDailySUCCount and setAntiMode stamp this date, so either write marks today for both
     * daily checks.
     */
    private static final String KEY_DAILY_DATE = "SUC_DAILY_DATE";
    private static final String KEY_DAILY_SUC_COUNT = "SUC_DAILY_COUNT";
    private static final String KEY_DAILY_TASK = "DAILY_TASK_INDEX";

    @Override
    protected String getRequestAction() {
        return "base/tv/config/v4";
    }

    @Override
    protected boolean isExpired() {
        return expired;
    }

    @Override
    protected void onUpdateConfigSuccess() {
        super.onUpdateConfigSuccess();
        expired = false;
    }

    @Override
    protected boolean isUpdateBlocked() {
        return true;
    }

    public void reportLevel(int count) {

    }

    public String getConfig() {
        return JSON.toJSONString(config);
    }

    /**
     * Total packets obtained so far. getWinRewardConfig sets it to the packet number when a config
     * arrives, and the next packet number is this value plus one.
     */
    public void setSUCCCount(int count){
        DataCenter.putInt(KEY_SUC_COUNT, count);
    }

    public int getSUCCCOUNT(){
        return DataCenter.getInt(KEY_SUC_COUNT, 0);
    }

    /**
     * Resetting doingConfigTimes here lets the same packet number be requested again once any
     * result has been sent. The result goes to the game as "red_conf".
     */
    private void sendWinRedPacketConfigCallback(RedPacketConfigResult result) {
        doingConfigTimes = -1;
        BridgeHelper.getBridge().XSSdkCallback("red_conf", JSON.toJSONString(result));
    }

    /**
     * KEY_REMAINING_COUNT counts merges left until the next packet, and -1 means it was never set.
     * After a reset with rate 3 the calls leave 2 and 1 (progress 1 and 2), and the third reaches
     * 0, resets and requests a packet. The first call ever also stores the rate as the total.
     */
    public void reportSynthetic() {
        int count = DataCenter.getInt(KEY_REMAINING_COUNT, -1);
        // The default of 5 for the total is read only if KEY_ALL_SYNTHETIC_COUNT was never stored.
        if (count == -1) {
            count = getCombineRateNew() - 1;
            DataCenter.putInt(KEY_ALL_SYNTHETIC_COUNT, count + 1);
        } else {
            count -= 1;
        }
        if (count <= 0) {
            int rate = getCombineRateNew();
            DataCenter.putInt(KEY_REMAINING_COUNT, rate);
            DataCenter.putInt(KEY_ALL_SYNTHETIC_COUNT, rate);
            // Source 7 is used only before the first packet is obtained. getWinRewardConfig
            // rejects source 7 once the packet number is above 1.
            int source = 7;
            if (getSUCCCOUNT() > 0){
                source = 1;
            }
            getWinRewardConfig(source);
        } else {
            // The total is whatever rate was stored at the last reset. A rule change therefore
            // takes effect only after the next packet.
            int allCount = DataCenter.getInt(KEY_ALL_SYNTHETIC_COUNT, 5);
            int currentPro = allCount - count;
            putRedPackPro(currentPro);
            DataCenter.putInt(KEY_REMAINING_COUNT, count);
            // Merges that do not complete a packet may show an interstitial instead.
            if (XSBusiSdk.hasInterAd()) {
                XSAdSdk.showIntersitial(1);
            }
        }
    }

    /**
     * Sends progress to the game as allPro (the stored total) and currentPro. The config success
     * path sends 0 to empty the bar.
     */
    public void putRedPackPro(int currentPro){
        int allCount = DataCenter.getInt(KEY_ALL_SYNTHETIC_COUNT, 5);
        HashMap<String, Object> map = new HashMap<>();
        map.put("allPro", allCount);
        map.put("currentPro", currentPro);
        BridgeHelper.getBridge().XSSdkCallback("redpacket_progress", JSON.toJSONString(map));
    }

    /**
     * Stops voice playback while the success count is still within the voice index. Any exception
     * from the lookup or the player is swallowed. It then picks source 7 or 1 the same way as
     * reportSynthetic.
     */
    public void getWinRewardConfig() {
        try {
            if (getSUCCCOUNT() <= ServiceManager.getService(InitConfigService.class).getVoiceIndex()){
                VoicePlay.cancelPlay();
            }
        } catch (Exception e) {
        }
        int source = 7;
        if (getSUCCCOUNT() > 0){
            source = 1;
        }
        getWinRewardConfig(source);
    }

    /**
     * Sources 7 and 1 use the gate endpoint, numbered by the next packet; any other source uses
     * the redPackType endpoint and skips the in-flight check. For example, a success count of 4
     * gives times 5 and sends gateNumber=questionId=5.
     */
    public void getWinRewardConfig(int source) {
        if (!isConfigReady()) {
            sendWinRedPacketConfigCallback(new RedPacketConfigResult(-1, "红包配置读取失败", null));
            return;
        }
        final int times = getSUCCCOUNT() + 1;
        Map<String, Object> map = new HashMap<>();
        String requestUrl;
        if (source == 7 || source == 1) {
            // A repeat request for the same packet number while one is in flight is dropped
            // without a callback. doingConfigTimes returns to -1 whenever any config or claim
            // result is sent.
            if (times == doingConfigTimes) {
                return;//获取奖励配置中
            }
            doingConfigTimes = times;
            // Source 7 is only for the first packet. Here doingConfigTimes is already set, and the
            // error callback clears it again.
            if (times > 1 && source== 7) {
                sendWinRedPacketConfigCallback(new RedPacketConfigResult(-1, "您已领取过新人奖励", null));
                return;
            }
            requestUrl = "xigua/gate/reportV1";
            map.put("gateNumber", times);
            map.put("questionId", times);
        } else {
            requestUrl = "xigua/redpack/info/show/v1";
            map.put("redPackType", source);
        }
        postRequest(requestUrl, map, new RequestHandler<RedPacketValue>() {
            @Override
            public void onPostRequestSuccess(String action, RedPacketValue result, String msg) {
                // The success count advances only when data is present. A failed request therefore
                // retries the same packet number.
                if (result.data != null) {
                    setSUCCCount(times);
                    addDailySUCCount();
                    reportRedAmount();
                    putRedPackPro(0);

                    RedPacketRewardConfig config = new RedPacketRewardConfig();
                    // real_source keeps the requested source. source 1001 makes the claim go to
                    // the gate or draw endpoint rather than the task endpoint.
                    config.real_source = source;
                    config.source = 1001;
                    config.value = Utils.getFloatValue(result.data.amount);
                    config.type = 3;
                    config.anti = result.data.antiTag == 1;
                    setAntiMode(result.data.antiTag);
                    // When Qts is open the server's videoMultipleTag decides the extra reward.
                    // Otherwise hasExtraReward decides, and it also records LAST_FORCE_INFO when
                    // it returns true.
                    if(ServiceManager.getService(InitConfigService.class).isQtsOpen()){
                        config.extr_reward = result.data.videoMultipleTag == 1;
                    }else {
                        config.extr_reward = hasExtraReward(times);
                    }
                    if (config.extr_reward) {
                        // The extra-reward count rises before the channel checks below, so it
                        // counts even if they clear extr_reward afterwards. getUWAmount and
                        // hasWithdrawPop read the new value.
                        setExtraRewardCount();
                        config.full_rv = isFullVideoMode(times);
                        config.uwAmount = getUWAmount();
                        if (TextUtils.isEmpty(config.uwAmount)) {
                            config.hasWithdrawPop = hasWithdrawPop();
                        }
                    }
                    // These channel checks run last, so they override any earlier extra-reward
                    // decision.
                    if(XSBusiSdk.isCoopChannel() && !XSBusiSdk.hasAttr()){
                        config.extr_reward = false;
                    }
                    if("EE_DEFAUL".equals(ChannelTools.getChannel())){
                        config.extr_reward = false;
                    }
                    if (ServiceManager.getService(GameDataService.class).getAmount() < 300){
                        config.isMoveDown = true;
                    }
                    config.index = times;
                    config.red_id = times;
                    // The UI type is 3 for the source-7 packet. Otherwise it is 4 when
                    // huanChongStatus is set, 5 for an extra-reward packet, and 1 or 2 depending
                    // on floatRed.
                    if (source == 7){
                        config.redUIType = 3;
                    }else {
                        if (result.data.huanChongStatus){
                            config.redUIType = 4;
                        }else{
                            if (config.extr_reward) {
                                config.redUIType = 5;
                            } else {
                                if (!ServiceManager.getService(InitConfigService.class).floatRed()) {
                                    config.redUIType = 1;
                                } else {
                                    config.redUIType = 2;
                                }
                            }
                        }
                    }
                    config.next_num =  result.data.nextLevelTitleCount;
                    DataCenter.putInt(KEY_NEXT_LEVEL_COUNT, result.data.nextLevelTitleCount);
                    config.lv =  result.data.level;
                    if (DataCenter.getInt(KEY_USER_LEVEL, 0) !=  result.data.level){
                        DataCenter.putInt(KEY_USER_LEVEL, result.data.level);
                    }
                    config.ishc = result.data.huanChongStatus;
                    // getRedPacketReward later finds this entry by the same cid.
                    rewardConfigMap.put(config.cid, config);
                    sendWinRedPacketConfigCallback(new RedPacketConfigResult(0, "", config));
                    onRedPacketEvent("RP_CONFIG", source);
                } else {
                    sendWinRedPacketConfigCallback(new RedPacketConfigResult(-1, "红包配置读取失败，请检查您的网络链接", null));
                }
            }

            @Override
            public void onPostRequestFail(String action, int code, String msg) {
                sendWinRedPacketConfigCallback(new RedPacketConfigResult(-1, "红包配置读取失败，请检查您的网络链接", null));
            }

            @Override
            public void onPostRequestServerError(String action, String errCode, String msg) {
                sendWinRedPacketConfigCallback(new RedPacketConfigResult(-1, msg, null));
            }
        });
    }

    /**
     * Logs Main_PR_05 with the success count and the user amount, serialized by Gson.
     */
    public void reportRedAmount(){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("redCount", getSUCCCOUNT());
        map.put("amount", XSBusiSdk.getUserAmount());
        XSSdk.onEvent("Main_PR_05", new Gson().toJson(map));
    }

    /**
     * Each rule's times is an inclusive [start, end] range, with -1 meaning open. rate is the list
     * of gaps between forced videos. Take a rule [5,-1] with rate [3,2]. The first force comes at
     * 5+3-1=7 and saves "5_0_7". The next needs 7+2=9, and then the index wraps so it needs
     * 9+3=12.
     */
    private boolean hasExtraReward(int times) {
        List<AdRule> rules = ServiceManager.getService(InitConfigService.class).getForceCfgs();
        if (rules == null || rules.isEmpty()) {
            return false;
        }
        for (AdRule rule : rules) {
            // && binds tighter than ||, so a rule is skipped when times is below its start or
            // above its end.
            if (rule.times[0] != -1 && times < rule.times[0] || rule.times[1] != -1 && times > rule.times[1]) {
                continue;
            }
            String lastForce = getLastForce();
            int lastRuleStart = -1, rateIndex = -1, lastForceTimes = 0;
            if (!TextUtils.isEmpty(lastForce)) {
                String[] strings = lastForce.split("_");
                lastRuleStart = Utils.getIntValue(strings[0]);
                rateIndex = Utils.getIntValue(strings[1]);
                lastForceTimes = Utils.getIntValue(strings[2]);
            }

            // The saved state belongs to the rule with the same start. Rules with other starts
            // count from their own first force instead.
            if (lastRuleStart == rule.times[0]) {
                rateIndex++;
                if (rateIndex > rule.rate.length - 1) {
                    rateIndex = 0;
                }

                // When a matching rule is not due, nothing is saved and the loop goes on, so later
                // overlapping rules can still fire.
                if (times >= lastForceTimes + rule.rate[rateIndex]) {
                    saveLastForce(rule.times[0], rateIndex, times);
                    return true;
                }
            } else {
                int firstForceTimes = rule.times[0] + rule.rate[0] - 1;
                if (times >= firstForceTimes) {
                    saveLastForce(rule.times[0], 0, times);
                    return true;
                }
            }
        }

        return false;
    }

    private void saveLastForce(int ruleStart, int rateIndex, int times) {
        DataCenter.putString(LAST_FORCE_INFO, ruleStart + "_" + rateIndex + "_" + times);
    }

    private String getLastForce() {
        return DataCenter.getString(LAST_FORCE_INFO, null);
    }

    /**
     * Packets numbered up to config fullvideo use a full-screen video instead of a rewarded one.
     */
    private boolean isFullVideoMode(int times) {
        if (!isConfigReady()) {
            return false;
        }
        return times  <= config.data.fullvideo;
    }

    /**
     * rewardTimes is set before the map lookup. A second call with the same success count
     * therefore returns with no callback until a result resets it to -1.
     */
    public void getRedPacketReward(final String configId, final boolean watched, final RewardCallback callback) {
        if (rewardTimes == getSUCCCOUNT()){
            return;
        }
        rewardTimes = getSUCCCOUNT();
        final RedPacketRewardConfig config = rewardConfigMap.get(configId);
        if (config == null) {
            sendRedPacketRewardCallback(callback, new RedPacketRewardResult(-1, "未找到红包配置", configId, 1, 0, 0));
            return;
        }
        if (rewardDoingSet.contains(configId)) {
            sendRedPacketRewardCallback(callback, new RedPacketRewardResult(-1, "红包正在领取中", configId, 1, 0, config.real_source));
            return;
        }
        // An ishc packet cannot be claimed unwatched. It returns an error with an empty message
        // and leaves rewardDoingSet untouched.
        if (!watched && config.ishc) {
            sendRedPacketRewardCallback(callback, new RedPacketRewardResult(-1, "", configId, 1, 0, config.real_source));
            return;
        }
        rewardDoingSet.add(configId);
        // The source-7 packet is claimed at once, with no video and rewardType 0.
        if (config.real_source == 7){
            getRedPacketReward(config, false, callback);
            return;
        }
//        判断是否是视频广告
        if (!watched && !config.extr_reward) {
            if(XSBusiSdk.isAnswerInsertion() && config.ishc && config.source == 1001 && (hasInsertionAd(config.index) || UnityNative.getAdMeet())){
                UnityNative.setAdMeet(false);
                showInsertionAd(config.index);
            }
            getRedPacketReward(config, false, callback);
        } else {
            if (!watched && XSBusiSdk.getForecast() && config.extr_reward && config.real_source==1 &&
                    Double.parseDouble(XSBusiSdk.getUserAmount()) < 300) {
                RewardToast.showRewardToast(config.full_rv);
            }
            AdData data = new AdData();
            data.setId(config.real_source+"");
            data.setSource(config.real_source+"");
            // The full-screen type also skips the ad cooldown.
            if (config.full_rv) {
                data.setType("full_video");
                data.setCdIgnor(true);
            } else {
                data.setType("reward_video");
            }
            data.setRedPacket(true);
            SafeToast.show(XSBusi.context, "看完视频，现金奖励即可翻倍", 1);
            XSAdSdk.showAd(data, new XSAdSdk.VideoRewardCallback() {
                private long playTime = 0;
                @Override
                public void onAdPlay() {
                    playTime = SystemClock.elapsedRealtime();
                }
                @Override
                public void onAdOver() {
                    // The qualified this reaches the service's config, because the local config
                    // shadows it. If a full-screen video closes before playTime seconds, the claim
                    // is not doubled: with playTime 15, closing after 10 s (10000 < 15000) claims
                    // with rewardType 0.
                    if (config.full_rv && (SystemClock.elapsedRealtime() - playTime) < (RedPacketServiceV3.this.config.data.playTime * 1000)) {
                        getRedPacketReward(config, false, callback);
                    } else {
                        getRedPacketReward(config, true, callback);
                    }

                }
                @Override
                public void onAdError() {
                    // Codes -2 (play failure) and -3 (cooldown) let the game tell these cases
                    // apart. Both free the cid so the claim can be retried.
                    rewardDoingSet.remove(configId);
                    sendRedPacketRewardCallback(callback, new RedPacketRewardResult(-2, "视频播放失败，请重试领取", configId, 1, 0f, config.real_source));
                }
                @Override
                public void onAdCD() {
                    rewardDoingSet.remove(configId);
                    sendRedPacketRewardCallback(callback, new RedPacketRewardResult(-3, "", configId, 1, 0f, config.real_source));
                }
            });
        }
    }


    /**
     * The endpoint comes from source. A 1001 packet with real_source 1 or 7 goes to the gate
     * reward by index and red_id. Any other 1001 packet draws by type. A 1006 packet claims a task
     * by red_id. Anything else fails. rewardType 1 asks for the doubled reward.
     */
    private void getRedPacketReward(final RedPacketRewardConfig config, boolean rewardType, final RewardCallback callback) {
        final Map<String, Object> map = new HashMap<>();
        final String requestUrl;
        if (config.source == 1001) {
            if (config.real_source == 1 || config.real_source == 7) {
                requestUrl = "xigua/gate/rewardV1";
                map.put("gateNumber", config.index);
                map.put("questionId", config.red_id);
            } else {
                requestUrl = "xigua/redpack/info/draw";
                map.put("redPackType", config.real_source);
            }
        } else if (config.source == 1006) {
            requestUrl = "xigua/redpack/task/reward";
            map.put("taskId", config.red_id);
        } else {
            sendRedPacketRewardCallback(callback, new RedPacketRewardResult(-1, "不支持的红包类型", config.cid, 1, 0, config.real_source));
            return;
        }
        map.put("rewardType", rewardType ? 1 : 0);
        postRequest(requestUrl, map, new RequestHandler<RedPacketGetResult>() {
            @Override
            public void onPostRequestSuccess(String action, RedPacketGetResult result, String msg) {
                // The cid is freed first so the claim can be retried even when the response below
                // is rejected.
                rewardDoingSet.remove(config.cid);
                // A doubled claim on a due insertion index sets the meet flag instead of showing
                // the ad. Otherwise a due index or a pending flag shows the ad now and clears the
                // flag.
                if (XSBusiSdk.isAnswerInsertion() && config.source == 1001){
                    if (rewardType && hasInsertionAd(config.index)){
                        UnityNative.setAdMeet(true);
                    }else if (hasInsertionAd(config.index) || UnityNative.getAdMeet()){
                        UnityNative.setAdMeet(false);
                        showInsertionAd(config.index);
                    }
                }
                // A response missing amount or balance is a failure. The config stays in
                // rewardConfigMap, so it can be claimed again.
                if (result.data == null || TextUtils.isEmpty(result.data.amount) || TextUtils.isEmpty(result.data.balance)) {
                    UnityNative.OnEvent("REDPACKET_SERVER_ERROR_" + config.source);
                    sendRedPacketRewardCallback(callback, new RedPacketRewardResult(-1, "网络请求失败，请检查您的网络链接", config.cid, 1, 0, config.real_source));
                    return;
                }
                rewardConfigMap.remove(config.cid);
                if (config.real_source == 1 || config.real_source == 7) {
                    map.put("amount", result.data.amount);
                    // At 300 or more, the withdraw config is refreshed on the day the daily 2048
                    // count equals the second withdraw limit.
                    if (Double.parseDouble(XSBusiSdk.getUserAmount()) >= 300 && getDaily2048Count() == XSBusiSdk.getWithdrawSecondLimit()){
                            ServiceManager.getService(WithdrawServiceV5.class)
                                    .getWithdrawConfig();
                    }
                }
                // Marks both withdraw services stale so their next read refetches.
                WithdrawServiceV5.isExpired = true;
                WithdrawServiceV6.isExpired = true;
                ServiceManager.getService(GameDataService.class).onReward(config.source, result.data.amount, result.data.balance);
                XSBusiSdk.refreshAccount();
                RedPacketRewardResult rewardResult = new RedPacketRewardResult(0, "", config.cid, 1, Utils.formatFloatValue(Utils.getFloatValue(result.data.amount)), config.real_source, rewardType);
                rewardResult.ishc = config.ishc;
                // The withdraw guide shows when the success count equals the first-withdraw packet
                // number.
                rewardResult.showWDGuide = (getSUCCCOUNT() == XSBusiSdk.getFirstWithdraw());
                sendRedPacketRewardCallback(callback, rewardResult);
                onRedPacketRewardSuccess();
                onRedPacketEvent("RP_OVER_0:" + (rewardType ? 1 : 0), config.real_source);
                ServiceManager.getService(WithdrawServiceV5.class).check300Withdraw();
                try {
                    // The amount is spoken only for main-flow packets while the success count is
                    // within the voice index.
                    if ((config.real_source == 1 || config.real_source == 7) && getSUCCCOUNT() <= ServiceManager.getService(InitConfigService.class).getVoiceIndex()) {
                        VoicePlay.with(AdVideoHelper.mainActivity.get()).play(result.data.amount);
                    }
                }catch (Exception e){}
            }

            @Override
            public void onPostRequestFail(String action, int code, String msg) {
                rewardDoingSet.remove(config.cid);
                sendRedPacketRewardCallback(callback, new RedPacketRewardResult(-1, "网络请求失败，请检查您的网络链接", config.cid, 1, 0, config.real_source));
            }

            @Override
            public void onPostRequestServerError(String action, String errCode, String msg) {
                rewardDoingSet.remove(config.cid);
                sendRedPacketRewardCallback(callback, new RedPacketRewardResult(-1, msg, config.cid, 1, 0, config.real_source));
            }
        });
    }

    private int rewardTimes = -1;

    /**
     * Unlike the overload below, this one leaves rewardTimes unchanged and always goes through the
     * bridge.
     */
    private void sendRedPacketRewardCallback(RedPacketRewardResult result) {
        doingConfigTimes = -1;
        redPacketOpen = false;
        BridgeHelper.getBridge().XSSdkCallback("red_claim", JSON.toJSONString(result));
    }

    /**
     * Clears the in-flight guards so another config or claim can start. The result goes to the
     * callback when one is given, otherwise to the bridge as "red_claim".
     */
    private void sendRedPacketRewardCallback(RewardCallback callback, RedPacketRewardResult result) {
        doingConfigTimes = -1;
        rewardTimes = -1;
        redPacketOpen = false;
        if (callback == null) {
            BridgeHelper.getBridge().XSSdkCallback("red_claim", JSON.toJSONString(result));
        } else {
            callback.onRedPacketReward(result);
        }
    }

    /**
     * The config is "limit_step" pairs separated by commas, and a string with no comma yields
     * false. With "10_2,30_5", index 6 gives 6%2==0, so true. Index 20 gives (20-10)%5==0, so
     * true. Index 31 is past every limit, so false.
     */
    private boolean hasInsertionAd(int index){
        String insertionConfig = ServiceManager.getService(InitConfigService.class).getInsertionConfig();
        if (insertionConfig.length() > 0 && insertionConfig.contains(",")){
            String[] timesInfo = insertionConfig.split(",");
            for (int i = 0; i < timesInfo.length; i++) {
                String[] limitStep = timesInfo[i].split("_");
                int limit = Integer.parseInt(limitStep[0]);
                int step = Integer.parseInt(limitStep[1]);
                if (index <= limit){
                    if (i == 0 ){
                        return index % step == 0;
                    }else {
                        limitStep = timesInfo[i-1].split("_");
                        return (index - Integer.parseInt(limitStep[0])) % step == 0;
                    }
                }
            }
        }
        return false;
    }

    private void showInsertionAd(int index){
        // The placement name includes the packet index, so each due index has its own position.
        String mainPos = "answer_insertion_1001_" + index;
        XSAdSdk.showInterVideo(mainPos, null);
    }

    public boolean isConfigReady() {
        return config != null && config.data != null;
    }

    /**
     * checkDailyData runs first, so a new day reads 0.
     */
    public int getDailySUCCount() {
        checkDailyData();
        return DataCenter.getInt(KEY_DAILY_SUC_COUNT, 0);
    }


    public void addDailySUCCount() {
        // The date is stamped after incrementing so the next same-day read keeps the count.
        DataCenter.putInt(KEY_DAILY_SUC_COUNT, getDailySUCCount() + 1);
        DataCenter.putString(KEY_DAILY_DATE, sdf.format(new Date(ServiceManager.getService(TimeService.class).getCurrentTime())));
    }

    /**
     * On a new day this drops the count and the daily task index but does not rewrite the date.
     * The next addDailySUCCount or setAntiMode stamps it.
     */
    private synchronized void checkDailyData() {
        String date = sdf.format(new Date(ServiceManager.getService(TimeService.class).getCurrentTime()));
        if (!date.equals(DataCenter.getString(KEY_DAILY_DATE, null))) {
            DataCenter.remove(KEY_DAILY_SUC_COUNT);
            DataCenter.remove(KEY_DAILY_TASK);
        }
    }


    /**
     * A stored 1 means on. The value is dropped on a new day, so it reads false until the next
     * config sets it.
     */
    public boolean getAntiMode() {
        checkDailyAntiMode();
        return DataCenter.getInt(KEY_ANTI_MODE, 0) == 1;
    }

    /**
     * Stores the server's antiTag from the latest packet config.
     */
    public void setAntiMode(int antimode) {
        DataCenter.putInt(KEY_ANTI_MODE, antimode);
        DataCenter.putString(KEY_DAILY_DATE, sdf.format(new Date(ServiceManager.getService(TimeService.class).getCurrentTime())));
    }

    private synchronized void checkDailyAntiMode() {
        String date = sdf.format(new Date(ServiceManager.getService(TimeService.class).getCurrentTime()));
        if (!date.equals(DataCenter.getString(KEY_DAILY_DATE, null))) {
            DataCenter.remove(KEY_ANTI_MODE);
        }
    }


    private void onRedPacketRewardSuccess() {
        reportLevel(getSUCCCOUNT());
    }


    /**
     * Returns 0 when the config is not ready or the index is outside the achiveTaskReward array.
     */
    public float getAchiveTaskRewardValue(int index) {
        if (isConfigReady() && config.data.achiveTaskReward != null && index >= 0 && index < config.data.achiveTaskReward.length) {
            return config.data.achiveTaskReward[index];
        }
        return 0;
    }


    //获取某个一次性任务红包配置
    public void getAchiveTaskRewardConfig(final int index, final RedPacketConfigCallback callback) {
        // Results go to the given callback, not the bridge, and doingConfigTimes is never touched
        // here.
        if (!isConfigReady()) {
            callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "红包配置读取失败", null));
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", index);
        postRequest("xigua/redpack/task/show", map, new RequestHandler<RedPacketValue>() {
            @Override
            public void onPostRequestSuccess(String action, RedPacketValue result, String msg) {
                if (result.data != null) {
                    RedPacketRewardConfig config = new RedPacketRewardConfig();
                    // Source 1006 sends the later claim to the task reward endpoint with red_id as
                    // taskId.
                    config.source = 1006;
                    double amount = Double.parseDouble(XSBusiSdk.getUserAmount());
                    // For an amount in [280, 300), such as 290, the config shows 0.01 instead of
                    // the server amount. The claimed amount still comes from the claim response.
                    if (amount >= 280 && amount < 300) {
                        config.value = 0.01f;
                    }else {
                        config.value = Utils.getFloatValue(result.data.amount);
                    }
                    config.type = 3;
                    config.red_id = index;
                    config.ishc = result.data.huanChongStatus;
                    rewardConfigMap.put(config.cid, config);
                    callback.onRedPacketConfigGet(new RedPacketConfigResult(0, "", config));
                } else {
                    callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "红包配置读取失败，请检查您的网络连接", null));
                }
            }

            @Override
            public void onPostRequestFail(String action, int code, String msg) {
                callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "红包配置读取失败，请检查您的网络连接", null));
            }

            @Override
            public void onPostRequestServerError(String action, String errCode, String msg) {
                callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, msg, null));
            }
        });
    }

    /**
     * The first rule whose inclusive range (-1 open) contains the success count supplies the rate;
     * with no rules or no match it is 3. With rules [0,10]→3 and [11,-1]→5, a count of 12 gives 5.
     */
    private int getCombineRateNew() {
        List<CombineRule> rules = ServiceManager.getService(InitConfigService.class).getCombineRules();
        if (rules == null || rules.isEmpty()) {
            return 3;
        }
        int cur = getSUCCCOUNT();
        for (CombineRule rule : rules) {
            if (rule.times[0] != -1 && rule.times[0] > cur || rule.times[1] != -1 && rule.times[1] < cur) {
                continue;
            }
            return rule.rate;
        }
        return 3;
    }


    public String KEY_EXTRA_REWARD_COUNT = "EXTRA_REWARD_COUNT";

    private void setExtraRewardCount() {
        DataCenter.putInt(KEY_EXTRA_REWARD_COUNT, getExtraRewardCount() + 1);
    }

    private int getExtraRewardCount() {
        return DataCenter.getInt(KEY_EXTRA_REWARD_COUNT, 0);
    }

    /**
     * The four uwNum entries pair with the amounts 300, 500, 1000 and 2000. The amount is returned
     * when the extra-reward count equals an entry, so uwNum {1,5,10,20} with count 5 gives "500".
     * The count is raised before this call, so the first extra reward sees 1.
     */
    private String getUWAmount() {
        if (!ServiceManager.getService(InitConfigService.class).uwPop()) {
            return null;
        }
        int[] uwNum = ServiceManager.getService(InitConfigService.class).uwNum();
        String[] amount = {"300", "500", "1000", "2000"};
        if (uwNum != null && uwNum.length == 4) {
            for (int j = 0; j < uwNum.length; j++) {
                if (uwNum[j] == getExtraRewardCount()) {
                    return amount[j];
                }
            }
        }
        return null;
    }

    /**
     * Returns false at 300 or more, or when hwPop is not positive. Otherwise it fires on every
     * hwPop-th extra reward: with hwPop 3, on counts 3, 6 and 9.
     */
    private boolean hasWithdrawPop() {
        float amount = Utils.getFloatValue(XSBusiSdk.getUserAmount());
        if (amount >= 300) {
            return false;
        }
        int hwPop = ServiceManager.getService(InitConfigService.class).hwPop();
        if (hwPop <= 0) {
            return false;
        }
        return getExtraRewardCount() % hwPop == 0;
    }


    //************************************************** 2048 *****************************************

    public void add2048Count() {
        // Only reports to the server. The local count rises in on2048Combine, once the report
        // succeeds.
        report2048();
    }

    public int get2048Count() {
        return DataCenter.getInt(KEY_2048_COUNT, 0);
    }


    public void sub2048Count(int count) {
        DataCenter.putInt(KEY_2048_COUNT, DataCenter.getInt(KEY_2048_COUNT, 0) - count);
    }


    /**
     * Raises the total and daily 2048 counts and tells the game to refresh its goal. It also logs
     * info_2048 and marks the withdraw services stale, since their state depends on this count.
     */
    public void on2048Combine() {
        DataCenter.putInt(KEY_2048_COUNT, DataCenter.getInt(KEY_2048_COUNT, 0) + 1);
        BridgeHelper.getBridge().XSSdkCallback("update_goal_num", "{}");
        HashMap<String, Object> map = new HashMap<>();
        map.put("amount", XSBusiSdk.getUserAmount());
        map.put("red_count", XSBusiSdk.getSUCCCount());
        map.put("count_2048", get2048Count());
        XSSdk.onEvent("info_2048", new Gson().toJson(map));
        WithdrawServiceV5.isExpired = true;
        WithdrawServiceV6.isExpired = true;
        addDaily2048Count();
    }


    public void addDaily2048Count(){
        DataCenter.putInt(KEY_DAILY_2048_COUNT, getDaily2048Count() + 1);
        DataCenter.putString(KEY_DAILY_2048_DATE, sdf.format(new Date(ServiceManager.getService(TimeService.class).getCurrentTime())));
    }

    /**
     * On a new day this clears both the count and its date, so the read returns 0 until
     * addDaily2048Count stamps today.
     */
    public int getDaily2048Count(){
        String date = sdf.format(new Date(ServiceManager.getService(TimeService.class).getCurrentTime()));
        if (!date.equals(DataCenter.getString(KEY_DAILY_2048_DATE, null))) {
            DataCenter.remove(KEY_DAILY_2048_COUNT);
            DataCenter.remove(KEY_DAILY_2048_DATE);
        }
        return DataCenter.getInt(KEY_DAILY_2048_COUNT, 0);
    }

    public void report2048() {
        Map<String, Object> map = new HashMap<>();
        postRequest("xigua/reportSpecialGateCount", map, new RequestHandler<BaseRespBean>() {
            @Override
            public void onPostRequestSuccess(String action, BaseRespBean result, String msg) {
                on2048Combine();
            }

            // On failure the game still gets update_goal_num, but the count is unchanged.
            @Override
            public void onPostRequestFail(String action, int code, String msg) {
                BridgeHelper.getBridge().XSSdkCallback("update_goal_num", "{}");
            }

            @Override
            public void onPostRequestServerError(String action, String errCode, String msg) {
                BridgeHelper.getBridge().XSSdkCallback("update_goal_num", "{}");
            }
        });
    }


    /**
     * Sends the event with the source and user amount as strings. Any JSON or bridge exception is
     * swallowed.
     */
    public void onRedPacketEvent(String event, int source) {
        try {
            JSONObject object = new JSONObject();
            object.put("source", source + "");
            object.put("red", XSBusiSdk.getUserAmount() + "");
            UnityNative.OnEventString(event, object.toString());
        } catch (Exception e) {
        }
    }


    //---------------------------------use props----------------------------------------


    public void onUseProps(final int propsType) {
        // A coop channel without attribution gets the prop (code 2) with no video.
        if(XSBusiSdk.isCoopChannel() && !XSBusiSdk.hasAttr()){
            sendUsePropsCallback(2, propsType);
            return;
        }
        AdData data = new AdData();
        data.setId("props_" + propsType);
        data.setSource("props_" + propsType);
        data.setType("reward_video");
        data.setCdIgnor(true);
        XSAdSdk.showAd(data, new XSAdSdk.VideoRewardCallback() {
            @Override
            public void onAdPlay() {
            }

            @Override
            public void onAdOver() {
                // Code 2 grants the prop after the video and -1 reports an ad error. A cooldown
                // sends no result.
                sendUsePropsCallback(2, propsType);
            }

            @Override
            public void onAdError() {
                sendUsePropsCallback(-1, propsType);
            }

            @Override
            public void onAdCD() {
            }
        });
    }


    /**
     * The same payload is logged as use_item and sent to the game, with code as a string and
     * item_type as a number.
     */
    private void sendUsePropsCallback(int code, int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code + "");
        map.put("item_type", type);
        XSSdk.onEvent("use_item", JSON.toJSONString(map));
        BridgeHelper.getBridge().XSSdkCallback("use_item", JSON.toJSONString(map));
    }

}
