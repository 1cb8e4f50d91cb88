package com.valrera.android.xsbusi.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalFormatUtils {

    /**
     * The amount in yuan with two decimals, e.g. 0.5 gives "0.50".
     */
    public static String getFormatValue(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
