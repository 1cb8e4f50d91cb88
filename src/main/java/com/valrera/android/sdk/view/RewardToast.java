package com.valrera.android.sdk.view;

import android.widget.Toast;

import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.xsbusi.XSBusi;

/**
 * Tells the user a video doubles the packet; a full-screen video must be watched to its end.
 */
public class RewardToast {

    public static void showRewardToast(boolean fullVideo) {
        SafeToast.show(XSBusi.context, fullVideo ? "完整观看视频，奖励翻倍" : "观看视频，奖励翻倍", Toast.LENGTH_SHORT);
    }
}
