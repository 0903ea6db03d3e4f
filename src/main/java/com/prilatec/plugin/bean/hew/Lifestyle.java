/*
 * Holds sixteen independent string values as a plain mutable bean, each reached only through its
 * own getter and setter pair. The class declares no constructor, so Java supplies the public
 * no-argument one; every field then starts null until its setter runs. LifestyleBase nests one
 * instance of it under its lifestyle field.
 */
package com.prilatec.plugin.bean.hew;

/**
 * 生活指数类
 */

public class Lifestyle {

    /**
     * Every field is a String with no parsing or checks; a setter stores exactly the reference it
     * is given, null included, and the matching getter returns that same reference.
     */
    private String ac;
    private String ag;
    private String air;
    private String drsg;
    private String fishing;
    private String flu;
    private String jt;
    private String ls;
    private String pp;
    private String uv;
    private String cw;
    private String comf;
    private String fs;
    private String glass;
    private String trav;
    private String sport;

    /**
     * Each getter and setter below reads or writes one field only, so setting one value leaves the
     * other fifteen unchanged.
     */
    public String getAc() {
        return ac;
    }


    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getAg() {
        return ag;
    }

    public void setAg(String ag) {
        this.ag = ag;
    }

    public String getAir() {
        return air;
    }

    public void setAir(String air) {
        this.air = air;
    }

    public String getDrsg() {
        return drsg;
    }

    public void setDrsg(String drsg) {
        this.drsg = drsg;
    }

    public String getFishing() {
        return fishing;
    }

    public void setFishing(String fishing) {
        this.fishing = fishing;
    }

    public String getFlu() {
        return flu;
    }

    public void setFlu(String flu) {
        this.flu = flu;
    }

    public String getJt() {
        return jt;
    }

    public void setJt(String jt) {
        this.jt = jt;
    }

    public String getLs() {
        return ls;
    }

    public void setLs(String ls) {
        this.ls = ls;
    }

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    public String getUv() {
        return uv;
    }

    public void setUv(String uv) {
        this.uv = uv;
    }

    public String getCw() {
        return cw;
    }

    public void setCw(String cw) {
        this.cw = cw;
    }

    public String getComf() {
        return comf;
    }

    public void setComf(String comf) {
        this.comf = comf;
    }

    public String getFs() {
        return fs;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }

    public String getGlass() {
        return glass;
    }

    public void setGlass(String glass) {
        this.glass = glass;
    }

    public String getTrav() {
        return trav;
    }

    public void setTrav(String trav) {
        this.trav = trav;
    }

    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

}
