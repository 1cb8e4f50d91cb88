/*
 * Static entry points over the services held by ServiceManager. Switches and limits come from
 * InitConfigService, the balance and its refresh from GameDataService, and the pass count and task
 * rewards from RedPacketServiceV3. Each call fetches the shared instance, so it reads whatever
 * config the latest update stored.
 */
package com.valrera.android.xsbusi;

import com.valrera.android.xsbusi.bridge.android.RedPacketConfigCallback;
import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;

/**
 * The SDK's public calls, read from the services and their server configs.
 */
public class XSBusiSdk {

    /**
     * Shared lookup used by the many calls that read the init config.
     */
    private static InitConfigService initConfig() {
        return ServiceManager.getService(InitConfigService.class);
    }

    public static boolean hasInterAd() {
        return initConfig().hasInterAd();
    }

    public static boolean isCoopChannel() {
        return initConfig().isCoopChannel();
    }

    public static boolean hasAttr() {
        return initConfig().hasAttr();
    }

    public static boolean isAnswerInsertion() {
        return initConfig().isAnswerInsertion();
    }

    public static boolean getForecast() {
        return initConfig().getForecast();
    }

    public static int getFirstWithdraw() {
        return initConfig().getFirstWithdraw();
    }

    public static int getWithdrawSecondLimit() {
        return initConfig().getWithdrawSecondLimit();
    }

    /**
     * The user's balance as the server last gave it, "0" before any answer.
     */
    public static String getUserAmount() {
        return ServiceManager.getService(GameDataService.class).getBalance();
    }

    public static void refreshAccount() {
        ServiceManager.getService(GameDataService.class).updateConfig();
    }

    public static int getSUCCCount() {
        return ServiceManager.getService(RedPacketServiceV3.class).getSUCCCOUNT();
    }

    /**
     * The result comes back later through the callback, not as a return value.
     */
    public static void getAchiveTaskRewardConfig(int taskId, RedPacketConfigCallback callback) {
        ServiceManager.getService(RedPacketServiceV3.class).getAchiveTaskRewardConfig(taskId, callback);
    }
}
