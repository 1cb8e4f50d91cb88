package com.valrera.android.xsbusi.service;

import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.module.BaseRespBean;

/**
 * The withdraw config; a new balance marks it expired.
 */
public class WithdrawServiceV5 extends BaseService<BaseRespBean> {

    public static volatile boolean isExpired = true;

    @Override
    protected String getRequestAction() {
        return "xigua/withdraw/config/v5";
    }

    @Override
    protected boolean isExpired() {
        return isExpired;
    }

    @Override
    protected void onUpdateConfigSuccess() {
        isExpired = false;
    }

    public void getWithdrawConfig() {
        updateConfig();
    }

    /**
     * Once the balance reaches 300 the withdraw config is fetched again.
     */
    public void check300Withdraw() {
        if (ServiceManager.getService(GameDataService.class).getAmount() >= 300) {
            getWithdrawConfig();
        }
    }
}
