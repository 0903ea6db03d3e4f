/*
 * One city from a search answer: cid identifies it, and WidgetTest shows the name falling back
 * from location to parent_city to admin_area.
 */
package com.prilatec.plugin.bean.hew;

/**
 * 城市搜索结果中的一个城市
 */

public class SearchBasic {

    private String cid;
    private String location;
    private String parent_city;
    private String admin_area;

    public String getCid() {
        return cid;
    }

    public String getLocation() {
        return location;
    }

    public String getParent_city() {
        return parent_city;
    }

    public String getAdmin_area() {
        return admin_area;
    }

}
