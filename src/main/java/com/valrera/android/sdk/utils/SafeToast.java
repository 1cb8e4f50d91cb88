/*
 * Posts toasts onto the main looper so callers on any thread can show them; a null context shows
 * nothing.
 */
package com.valrera.android.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a toast from any thread.
 */
public class SafeToast {

    public static void show(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, duration).show());
    }
}
