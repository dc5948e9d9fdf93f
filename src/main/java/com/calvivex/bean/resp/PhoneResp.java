/*
 * Describes one order on top of BaseResp: an order id, two doc_ display fields, three ord_usr_
 * fields, a start date and time, a remark, a title name and a preformatted date string. Every
 * value is a String passed through unchanged by its accessor.
 */
package com.calvivex.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;

public class PhoneResp extends BaseResp {
    private String psy_ord_id;
    private String doc_nm;
    private String doc_pic_url;
    private String ord_usr_nm;
    /**
     * ord_usr_age and ord_usr_sex are text, so age arithmetic needs parsing and sex is compared as
     * a string; no allowed values are enforced.
     */
    private String ord_usr_age;
    private String ord_usr_sex;
    /**
     * start_dt and start_tm arrive as separate strings, and psy_ord_date_str is a third,
     * independent string; nothing here derives one from the others, so updating the start fields
     * leaves psy_ord_date_str unchanged.
     */
    private String start_dt;
    private String start_tm;
    private String usr_rmk;
    private String title_nm;
    private String psy_ord_date_str;

    public String getPsy_ord_id() {
        return psy_ord_id;
    }

    public void setPsy_ord_id(String psy_ord_id) {
        this.psy_ord_id = psy_ord_id;
    }

    public String getDoc_nm() {
        return doc_nm;
    }

    public void setDoc_nm(String doc_nm) {
        this.doc_nm = doc_nm;
    }

    public String getDoc_pic_url() {
        return doc_pic_url;
    }

    public void setDoc_pic_url(String doc_pic_url) {
        this.doc_pic_url = doc_pic_url;
    }

    public String getOrd_usr_nm() {
        return ord_usr_nm;
    }

    public void setOrd_usr_nm(String ord_usr_nm) {
        this.ord_usr_nm = ord_usr_nm;
    }

    public String getOrd_usr_age() {
        return ord_usr_age;
    }

    public void setOrd_usr_age(String ord_usr_age) {
        this.ord_usr_age = ord_usr_age;
    }

    public String getOrd_usr_sex() {
        return ord_usr_sex;
    }

    public void setOrd_usr_sex(String ord_usr_sex) {
        this.ord_usr_sex = ord_usr_sex;
    }

    public String getStart_dt() {
        return start_dt;
    }

    public void setStart_dt(String start_dt) {
        this.start_dt = start_dt;
    }

    public String getStart_tm() {
        return start_tm;
    }

    public void setStart_tm(String start_tm) {
        this.start_tm = start_tm;
    }

    public String getUsr_rmk() {
        return usr_rmk;
    }

    public void setUsr_rmk(String usr_rmk) {
        this.usr_rmk = usr_rmk;
    }

    public String getTitle_nm() {
        return title_nm;
    }

    public void setTitle_nm(String title_nm) {
        this.title_nm = title_nm;
    }

    public String getPsy_ord_date_str() {
        return psy_ord_date_str;
    }

    public void setPsy_ord_date_str(String psy_ord_date_str) {
        this.psy_ord_date_str = psy_ord_date_str;
    }
}
