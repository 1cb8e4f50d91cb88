package com.valrera.android.xsbusi.bridge;

import android.util.Log;

/**
 * Holds the bridge the game hands in; until then callbacks only go to the log.
 */
public class BridgeHelper {

    public interface Bridge {
        void XSSdkCallback(String type, String json);
    }

    private static volatile Bridge bridge = (type, json) -> Log.i("BridgeHelper", type + " " + json);

    public static void setBridge(Bridge gameBridge) {
        bridge = gameBridge;
    }

    public static Bridge getBridge() {
        return bridge;
    }
}
