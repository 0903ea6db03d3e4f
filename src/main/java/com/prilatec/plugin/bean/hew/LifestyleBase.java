/*
 * Pairs an updateTime string with one nested Lifestyle object; both fields start null and are read
 * and written only through their own accessors.
 */
package com.prilatec.plugin.bean.hew;

/**
 * 生活指数最外层对象
 */

public class LifestyleBase {

    private String updateTime;

    private Lifestyle lifestyle;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Lifestyle getLifestyle() {
        return lifestyle;
    }

    public void setLifestyle(Lifestyle lifestyle) {
        this.lifestyle = lifestyle;
    }

}
