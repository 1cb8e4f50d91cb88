package com.valrera.android.xsbusi.utils;

public class Utils {

    /**
     * The number in the text, or 0 when there is none.
     */
    public static float getFloatValue(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int getIntValue(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Rounded to cents.
     */
    public static float formatFloatValue(float value) {
        return Math.round(value * 100) / 100f;
    }
}
