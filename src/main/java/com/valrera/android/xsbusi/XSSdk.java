/*
 * Writes each event and its JSON to the Android log under the XSSdk tag.
 */
package com.valrera.android.xsbusi;

import android.util.Log;

/**
 * The SDK's event log.
 */
public class XSSdk {

    public static void onEvent(String event, String json) {
        Log.i("XSSdk", event + " " + json);
    }
}
