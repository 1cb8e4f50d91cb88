/*
 * Stand-in for the ad service's helper, which is not rebuilt: it only holds the game's main
 * activity, which the game sets.
 */
package com.valrera.android.sdk.mediation;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class AdVideoHelper {

    public static WeakReference<Activity> mainActivity = new WeakReference<>(null);
}
