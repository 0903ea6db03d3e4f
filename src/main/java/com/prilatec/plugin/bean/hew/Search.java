/*
 * Gson-mapped result holding a status string and a list of SearchBasic entries, each field
 * accepting either a full or a one-letter JSON key.
 */
package com.prilatec.plugin.bean.hew;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 城市搜索类
 */

public class Search {

    /**
     * When reading, Gson fills this field from key basic or from a; when writing, it uses only
     * basic.
     */
    @SerializedName(value = "basic", alternate = "a")
    private List<SearchBasic> basic;

    @SerializedName(value = "status", alternate = "b")
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<SearchBasic> getBasic() {
        return basic;
    }

    public void setBasic(List<SearchBasic> basic) {
        this.basic = basic;
    }

}
