/*
 * Holds two parallel sets of fields, one prefixed usr_ and one doc_, each with a picture URL, name
 * and number, plus a psy_ord_sts string, on top of BaseResp.
 */
package com.calvivex.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;

public class IMResp extends BaseResp {
    /**
     * The two picture fields are plain Strings; nothing here checks that they hold a well-formed
     * URL, so callers loading images must handle bad or empty values.
     */
    private String usr_pic_url;
    private String doc_pic_url;
    private String usr_nm;
    private String usr_no;
    private String doc_nm;
    private String doc_no;
    /**
     * psy_ord_sts is free text, so any status logic compares strings.
     */
    private String psy_ord_sts;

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

    public String getDoc_nm() {
        return doc_nm;
    }

    public void setDoc_nm(String doc_nm) {
        this.doc_nm = doc_nm;
    }

    public String getDoc_no() {
        return doc_no;
    }

    public void setDoc_no(String doc_no) {
        this.doc_no = doc_no;
    }

    public String getPsy_ord_sts() {
        return psy_ord_sts;
    }

    public void setPsy_ord_sts(String psy_ord_sts) {
        this.psy_ord_sts = psy_ord_sts;
    }
}
