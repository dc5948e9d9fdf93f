/*
 * Holds seven String values behind plain getters and setters, with no validation, conversion or
 * derived fields; each is null until its setter runs.
 */
package com.calvivex.bean.vo;

public class MyBmInfo {
    /**
     * No numeric parsing happens here, so code that sums or compares this must convert it and
     * decide what null or non-numeric text means.
     */
    private String treat_fee;

    private String pay_date_str;

    private String salon_sta_dt;

    private String apply_id;

    private String apply_sts;

    private String salon_title;

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    /**
     * Declared below accessors that come earlier in the class, which makes no difference in Java;
     * its own getter and setter sit at the end.
     */
    private String salon_id;
    public String getSalon_title() {
        return salon_title;
    }

    public void setSalon_title(String salon_title) {
        this.salon_title = salon_title;
    }

    public String getTreat_fee() {
        return treat_fee;
    }

    public void setTreat_fee(String treat_fee) {
        this.treat_fee = treat_fee;
    }

    public String getSalon_sta_dt() {
        return salon_sta_dt;
    }

    public void setSalon_sta_dt(String salon_sta_dt) {
        this.salon_sta_dt = salon_sta_dt;
    }

    public String getApply_sts() {
        return apply_sts;
    }

    public void setApply_sts(String apply_sts) {
        this.apply_sts = apply_sts;
    }

    public String getPay_date_str() {
        return pay_date_str;
    }

    public void setPay_date_str(String pay_date_str) {
        this.pay_date_str = pay_date_str;
    }

    public String getSalon_id() {
        return salon_id;
    }

    public void setSalon_id(String salon_id) {
        this.salon_id = salon_id;
    }
}
