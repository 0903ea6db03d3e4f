/*
 * Groups string constants into four sets: layout type, gravity, view kind and weather data item.
 * As public static final Strings they are compile-time constants copied into callers, so any
 * caller comparing against them must use these exact literals.
 */
package com.prilatec.plugin.view;

/**
 * 天气样式类，内部声明了所有的常量
 */

public class HeContent {
    public static final String TYPE_HORIZONTAL = "horizontal";//横向样式
    public static final String TYPE_LOCATION = "horizon_loc";//横向位置样式
    public static final String TYPE_VERTICAL = "vertical";//纵向样式
    public static final String TYPE_SQUARE = "square";//方形样式

    public static final String GRAVITY_CENTER = "center";
    public static final String GRAVITY_LEFT = "left";
    public static final String GRAVITY_RIGHT = "right";

    public static final String TEXT_VIEW = "text_view";//文本
    public static final String IMAGE_VIEW = "image_view";//图片

    /**
     * The data-item keys below are all distinct literals, so each can serve as a unique lookup
     * key.
     */
    public static final String TEMP = "temp";//温度
    public static final String WEATHER = "weather";//天气状况
    public static final String HUM = "hum";//相对湿度
    public static final String WIND = "wind";//风
    public static final String ALARM = "alarm";//灾害预警
    public static final String AQI_NUM = "aqi_num";//空气质量数值
    public static final String AQI_TXT = "aqi_txt";//空气质量描述
    public static final String LOCATION = "location";//位置
}
