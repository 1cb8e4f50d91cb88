/*
 * Wraps the app's private preferences file, named balbo, behind a singleton with int get and save.
 * init must run before any call, because the file is opened from the stored context on each
 * access.
 */
package com.obnenex.android.balbo.shell.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. init is called once by the Application.
 */
public class SPUtils {

    private static final SPUtils instance = new SPUtils();

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static SPUtils getInstance() {
        return instance;
    }

    /**
     * The file is looked up on every call rather than cached, so it needs nothing but the context
     * that init set.
     */
    private SharedPreferences preferences() {
        return context.getSharedPreferences("balbo", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public void save(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
