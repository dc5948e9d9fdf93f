/*
 * Carries fourteen String values as a Serializable bean, with one getter and one setter per field
 * and nothing derived or checked. Field position has no effect on behaviour, so psy_ord_id being
 * declared between accessors changes nothing. No serialVersionUID is declared, so the runtime
 * computes one from the class structure; adding, removing or renaming a field can make streams
 * written earlier fail to deserialize with InvalidClassException.
 */
package com.calvivex.bean.vo;

import java.io.Serializable;

public class MyOrderInfo   implements Serializable {

    /**
     * Kept as text with no parsing; code that totals or compares it must convert it and handle
     * null.
     */
    private String act_fee;

    private String prod_nm;

    private String doc_nm;

    /**
     * Date and time sit in two separate text fields; nothing here combines or validates them, so
     * callers that need one instant must join and parse both.
     */
    private String psy_ord_date;


    private String psy_ord_time;

    private String psy_ord_sts;

    private String doc_no;

    private String usr_pic_url;

    private String doc_pic_url;

    private String usr_nm;

    public String getPsy_ord_id() {
        return psy_ord_id;
    }

    public void setPsy_ord_id(String psy_ord_id) {
        this.psy_ord_id = psy_ord_id;
    }

    private String psy_ord_id;

    private String usr_no;

    private String ord_typ;

    private String prod_id;

    public String getAct_fee() {
        return act_fee;
    }

    public void setAct_fee(String act_fee) {
        this.act_fee = act_fee;
    }

    public String getProd_nm() {
        return prod_nm;
    }

    public void setProd_nm(String prod_nm) {
        this.prod_nm = prod_nm;
    }

    public String getDoc_nm() {
        return doc_nm;
    }

    public void setDoc_nm(String doc_nm) {
        this.doc_nm = doc_nm;
    }

    public String getPsy_ord_date() {
        return psy_ord_date;
    }

    public void setPsy_ord_date(String psy_ord_date) {
        this.psy_ord_date = psy_ord_date;
    }

    public String getPsy_ord_time() {
        return psy_ord_time;
    }

    public void setPsy_ord_time(String psy_ord_time) {
        this.psy_ord_time = psy_ord_time;
    }

    public String getPsy_ord_sts() {
        return psy_ord_sts;
    }

    public void setPsy_ord_sts(String psy_ord_sts) {
        this.psy_ord_sts = psy_ord_sts;
    }

    public String getDoc_no() {
        return doc_no;
    }

    public void setDoc_no(String doc_no) {
        this.doc_no = doc_no;
    }

    public String getUsr_pic_url() {
        return usr_pic_url;
    }

    public void setUsr_pic_url(String usr_pic_url) {
        this.usr_pic_url = usr_pic_url;
    }

    public String getDoc_pic_url() {
        return doc_pic_url;
    }

    public void setDoc_pic_url(String doc_pic_url) {
        this.doc_pic_url = doc_pic_url;
    }

    public String getUsr_nm() {
        return usr_nm;
    }

    public void setUsr_nm(String usr_nm) {
        this.usr_nm = usr_nm;
    }

    public String getUsr_no() {
        return usr_no;
    }

    public void setUsr_no(String usr_no) {
        this.usr_no = usr_no;
    }

    public String getOrd_typ() {
        return ord_typ;
    }

    public void setOrd_typ(String ord_typ) {
        this.ord_typ = ord_typ;
    }

    public String getProd_id() {
        return prod_id;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }
}
