/*
 * Holds one weather answer: a status, the current conditions, city air quality, a list of alarms
 * and a rain outlook, each as a nested bean of Strings. No constructor or setter assigns any
 * field, so values can only arrive by reflection, the way Gson fills beans in HttpClient.getList,
 * and any part the answer lacks stays null. Numbers such as tmp, pcpn, wind_sc and aqi are kept as
 * text, so callers must parse them before doing arithmetic.
 */
package com.prilatec.plugin.bean.hew;

import java.util.List;

/**
 * 插件天气数据类
 */

public class Data {

    private String status;
    private NowBean now;
    private AirNowCityBean air_now_city;
    /**
     * A list because several alarms can be given at once; callers must allow for it being null or
     * empty.
     */
    private List<AlarmBean> alarm;
    private RainBean rain;

    public String getStatus() {
        return status;
    }

    public NowBean getNow() {
        return now;
    }

    public AirNowCityBean getAir_now_city() {
        return air_now_city;
    }

    public List<AlarmBean> getAlarm() {
        return alarm;
    }

    public RainBean getRain() {
        return rain;
    }

    /**
     * 实况天气
     */
    public static class NowBean {
        private String cond_code;
        private String cond_txt;
        private String pcpn;
        private String tmp;
        private String wind_dir;
        private String wind_sc;

        public String getCond_code() {
            return cond_code;
        }

        public String getCond_txt() {
            return cond_txt;
        }

        public String getPcpn() {
            return pcpn;
        }

        public String getTmp() {
            return tmp;
        }

        public String getWind_dir() {
            return wind_dir;
        }

        public String getWind_sc() {
            return wind_sc;
        }
    }

    /**
     * 城市空气质量
     */
    public static class AirNowCityBean {
        private String aqi;
        private String qlty;

        public String getAqi() {
            return aqi;
        }

        public String getQlty() {
            return qlty;
        }
    }

    /**
     * 灾害预警
     */
    public static class AlarmBean {
        private String level;
        private String type;

        public String getLevel() {
            return level;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * 降水预报
     */
    public static class RainBean {
        private String txt;

        public String getTxt() {
            return txt;
        }
    }

}
