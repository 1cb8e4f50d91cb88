/*
 * Stand-in for the ad service, which is not rebuilt: every video "plays" at once and reports
 * onAdPlay then onAdOver; interstitials are only logged.
 */
package com.valrera.android.xsbusi;

import android.util.Log;

import com.valrera.android.sdk.bean.AdData;

public class XSAdSdk {

    public interface VideoRewardCallback {
        void onAdPlay();

        void onAdOver();

        void onAdError();

        void onAdCD();
    }

    public static void showAd(AdData data, VideoRewardCallback callback) {
        Log.i("XSAdSdk", "video " + data);
        callback.onAdPlay();
        callback.onAdOver();
    }

    public static void showInterVideo(String position, VideoRewardCallback callback) {
        Log.i("XSAdSdk", "inter video " + position);
    }

    public static void showIntersitial(int position) {
        Log.i("XSAdSdk", "interstitial " + position);
    }
}
