/*
 * Turns the init config that BaseService fetches under "base/init/config" into typed getters for
 * the rest of the SDK. Each getter reads through data(), so until an answer with data has arrived,
 * callers get the fields of a newly built InitConfig.Data rather than a NullPointerException. List
 * and array getters return whatever that data holds.
 */
package com.valrera.android.xsbusi.service;

import com.valrera.android.xsbusi.module.AdRule;
import com.valrera.android.xsbusi.module.CombineRule;
import com.valrera.android.xsbusi.module.InitConfig;

import java.util.List;

/**
 * The SDK's switches and rules, from the server; each reads as off or empty until they came.
 */
public class InitConfigService extends BaseService<InitConfig> {

    @Override
    protected String getRequestAction() {
        return "base/init/config";
    }

    /**
     * Reads config once into a local, so the null checks and the return see the same object even
     * if config is replaced meanwhile. The fallback is built anew on each call and is not kept.
     */
    private InitConfig.Data data() {
        InitConfig current = config;
        return current == null || current.data == null ? new InitConfig.Data() : current.data;
    }

    public int getVoiceIndex() {
        return data().voiceIndex;
    }

    public boolean isQtsOpen() {
        return data().qtsOpen;
    }

    public boolean floatRed() {
        return data().floatRed;
    }

    public List<AdRule> getForceCfgs() {
        return data().forceCfgs;
    }

    /**
     * A null string becomes "", so callers of this getter never see null.
     */
    public String getInsertionConfig() {
        String insertion = data().insertionConfig;
        return insertion == null ? "" : insertion;
    }

    public List<CombineRule> getCombineRules() {
        return data().combineRules;
    }

    public boolean uwPop() {
        return data().uwPop;
    }

    public int[] uwNum() {
        return data().uwNum;
    }

    public int hwPop() {
        return data().hwPop;
    }

    public boolean isTaskInsertion() {
        return data().taskInsertion;
    }

    public boolean hasInterAd() {
        return data().interAd;
    }

    public boolean isCoopChannel() {
        return data().coopChannel;
    }

    public boolean hasAttr() {
        return data().attr;
    }

    public boolean isAnswerInsertion() {
        return data().answerInsertion;
    }

    public boolean getForecast() {
        return data().forecast;
    }

    public int getFirstWithdraw() {
        return data().firstWithdraw;
    }

    public int getWithdrawSecondLimit() {
        return data().withdrawSecondLimit;
    }
}
