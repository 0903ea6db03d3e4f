/*
 * Turns dp into pixels; for example, 15dp at density 1.5 is 22.5, which rounds to 23.
 */
package com.prilatec.plugin.util;

import android.content.Context;

/**
 * 尺寸转换工具类
 */

public class DensityUtil {

    private DensityUtil() {

    }

    /**
     * dp转px，按屏幕密度四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
    }
}
