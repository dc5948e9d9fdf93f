/*
 * Holds the server's reply to the order and payment steps as plain strings. One instance can carry
 * both the order summary shown before paying and the fields the WeChat SDK needs to start a
 * payment: partnerid, prepayid, pkg, noncestr, timestamp and sign.
 */
package com.calvivex.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;

/**
 * Response of order confirmation, order creation and payment creation. It carries the order and
 * user details and the WeChat pay parameters; pkg is the WeChat package value. The fees are
 * strings, so parsing them falls to the caller.
 */
public class PaymentResp extends BaseResp {
    private String psy_ord_id;
    private String usr_nm;
    private String usr_id;
    private String service_mode;
    private String doc_nm;
    /**
     * treat_fee and act_fee are two separate amounts; this class does not compute one from the
     * other.
     */
    private String treat_fee;
    private String act_fee;
    /**
     * partnerid through sign are the values a WeChat pay request is built from; sign is computed
     * over the others, so altering any of them makes the payment fail.
     */
    private String partnerid;
    private String prepayid;
    /**
     * A Java field cannot be named package, a reserved word, so the WeChat package value is stored
     * as pkg.
     */
    private String pkg;
    private String noncestr;
    /**
     * The timestamp is kept as text, the form the WeChat pay request takes, so it is copied over
     * without conversion.
     */
    private String timestamp;
    private String sign;

    public String getPsy_ord_id() {
        return psy_ord_id;
    }

    public void setPsy_ord_id(String psy_ord_id) {
        this.psy_ord_id = psy_ord_id;
    }

    public String getUsr_nm() {
        return usr_nm;
    }

    public void setUsr_nm(String usr_nm) {
        this.usr_nm = usr_nm;
    }

    public String getUsr_id() {
        return usr_id;
    }

    public void setUsr_id(String usr_id) {
        this.usr_id = usr_id;
    }

    public String getService_mode() {
        return service_mode;
    }

    public void setService_mode(String service_mode) {
        this.service_mode = service_mode;
    }

    public String getDoc_nm() {
        return doc_nm;
    }

    public void setDoc_nm(String doc_nm) {
        this.doc_nm = doc_nm;
    }

    public String getTreat_fee() {
        return treat_fee;
    }

    public void setTreat_fee(String treat_fee) {
        this.treat_fee = treat_fee;
    }

    public String getAct_fee() {
        return act_fee;
    }

    public void setAct_fee(String act_fee) {
        this.act_fee = act_fee;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
