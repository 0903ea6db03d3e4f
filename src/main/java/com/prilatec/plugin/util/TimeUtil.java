/*
 * Gives the hour of day in the device's default time zone, for example 13 at 1 p.m.
 */
package com.prilatec.plugin.util;

import java.util.Calendar;

/**
 * 时间工具类
 */

public class TimeUtil {

    private TimeUtil() {

    }

    /**
     * 当前小时，0–23
     */
    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
