package com.example.administrator.animalshopping.util;

import java.util.Locale;

public class PercentUtil {

    //part 占 total 的百分比，不带 "%"，保留 decimals 位小数；total 为 0 时返回 "0"
    public static String formatPercent(int part, int total, int decimals) {
        if (total == 0) {
            return "0";
        }
        return String.format(Locale.US, "%." + decimals + "f", part * 100.0 / total);
    }
}
