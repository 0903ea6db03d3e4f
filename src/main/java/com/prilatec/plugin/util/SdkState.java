/*
 * Static fields shared across the process by the widgets and SdkWebViewActivity, which reads
 * widgetUrl in onCreate.
 */
package com.prilatec.plugin.util;

/**
 * 插件状态，整个进程共享
 */

public class SdkState {
    public static String cityId;//当前城市id
    public static String widgetUrl;//天气页面地址
    /**
     * Set when a widget opens SdkWebViewActivity; the activity clears it when it is destroyed.
     */
    public static boolean webViewOpened = false;

    private SdkState() {

    }
}
