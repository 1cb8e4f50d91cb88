package com.valrera.android.xsbusi.service;

import com.valrera.android.xsbusi.module.AccountInfo;
import com.valrera.android.xsbusi.utils.Utils;

/**
 * The user's balance: fetched from the server each time it is asked for, and set by each claim.
 */
public class GameDataService extends BaseService<AccountInfo> {

    private volatile String balance = "0";

    @Override
    protected String getRequestAction() {
        return "xigua/user/account";
    }

    @Override
    protected boolean isExpired() {
        return true;
    }

    @Override
    protected void onUpdateConfigSuccess() {
        if (config.data != null && config.data.balance != null) {
            balance = config.data.balance;
        }
    }

    public String getBalance() {
        return balance;
    }

    public float getAmount() {
        return Utils.getFloatValue(balance);
    }

    public void onReward(int source, String amount, String balance) {
        this.balance = balance;
    }
}
