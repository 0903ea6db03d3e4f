/*
 * Keeps a key, a default location and an icon flag in static fields shared across the process; the
 * private constructor prevents instances. Key and location stay null until one init overload runs.
 */
package com.prilatec.plugin.view;

/**
 * key和区域存储工具类
 */

public class HeWeatherConfig {
    private static String key;//key
    private static String location;//区域

    public static boolean DEFAULT_ICON = true;//默认采用和风天气官方的图标

    private HeWeatherConfig(){

    }

    public static String getKey() {
        return key;
    }

    public static String getLocation() {
        return location;
    }

    /**
     * 初始化天气配置
     *
     * @param key       您申请的key
     * @param location  默认区域
     **/
    public static void init(String key, String location) {
        HeWeatherConfig.key = key;
        HeWeatherConfig.location = location;
    }

    /**
     * 初始化天气配置
     *
     * @param key       您申请的key
     **/
    public static void init(String key) {
        HeWeatherConfig.key = key;
        // The single-argument init replaces any earlier location with an empty string instead of
        // keeping it.
        HeWeatherConfig.location = "";
    }
    public static void changeWeatherIcon(){
        // Only ever sets the flag to false; nothing here sets it back to true.
        DEFAULT_ICON = false;
    }
}
