/*
 * Bundles four String values, sex, usr_nm, doc_nm and ord_typ, behind plain accessors; no value is
 * checked against an allowed set, so any text, including null or empty, is accepted and returned
 * unchanged.
 */
package com.calvivex.bean.vo;

public class MarqueeInfo {
    private String sex;
    private String usr_nm;

    private String doc_nm;

    private String ord_typ;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUsr_nm() {
        return usr_nm;
    }

    public void setUsr_nm(String usr_nm) {
        this.usr_nm = usr_nm;
    }

    public String getDoc_nm() {
        return doc_nm;
    }

    public void setDoc_nm(String doc_nm) {
        this.doc_nm = doc_nm;
    }

    public String getOrd_typ() {
        return ord_typ;
    }

    public void setOrd_typ(String ord_typ) {
        this.ord_typ = ord_typ;
    }
}
