/*
 * Reads the channel name from the manifest meta-data, or an empty string when it is not set.
 */
package com.valrera.android.sdk.utils;

import com.valrera.android.xsbusi.XSBusi;

public class ChannelTools {

    /**
     * The manifest's CHANNEL setting.
     */
    public static String getChannel() {
        return XSBusi.getMetaData("CHANNEL");
    }
}
