package com.valrera.android.xsbusi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;

/**
 * Starts the SDK: keeps the application context and fetches the services' configs from the game
 * server named by the manifest's XS_SERVER_URL setting.
 */
public class XSBusi {

    public static Context context;

    public static String serverUrl;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        serverUrl = getMetaData("XS_SERVER_URL");
        ServiceManager.getService(InitConfigService.class).updateConfig();
        ServiceManager.getService(RedPacketServiceV3.class).updateConfig();
        ServiceManager.getService(GameDataService.class).updateConfig();
    }

    /**
     * A value of the manifest's application meta-data, or "" when it is not set.
     */
    public static String getMetaData(String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
