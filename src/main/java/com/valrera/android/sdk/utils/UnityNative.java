package com.valrera.android.sdk.utils;

import com.valrera.android.xsbusi.XSSdk;

/**
 * Events for the game's event log, and the deferred insertion-ad mark.
 */
public class UnityNative {

    private static volatile boolean adMeet;

    public static void OnEvent(String event) {
        XSSdk.onEvent(event, "{}");
    }

    public static void OnEventString(String event, String json) {
        XSSdk.onEvent(event, json);
    }

    public static boolean getAdMeet() {
        return adMeet;
    }

    public static void setAdMeet(boolean meet) {
        adMeet = meet;
    }
}
