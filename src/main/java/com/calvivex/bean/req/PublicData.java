/*
 * Request body for the article, message, salon and phone order calls, storing each field as a
 * plain string with a getter and setter. Nothing is validated, converted or defaulted here, so
 * dates and the fee travel in exactly the form the caller wrote them.
 */
package com.calvivex.bean.req;

import com.vallalor.common.bean.req.BaseReqData;

/**
 * Shared by the article, message, salon and phone order calls. Each call fills only the fields it
 * needs, and the rest stay null.
 */
public class PublicData extends BaseReqData {
    //文章Id
    private String art_id;
    //医生编号
    private String doc_no;
    //留言内容
    private String consult_inf;
    //沙龙Id
    private String salon_id;
    //费用
    private String treat_fee;
    //微信号
    private String wx_flg;
    //报名截止日期
    private String apply_exp_dt;
    //沙龙开始日期
    private String salon_sta_dt;
    //订单号
    private String psy_ord_id;

    public String getArt_id() {
        return art_id;
    }

    public void setArt_id(String art_id) {
        this.art_id = art_id;
    }

    public String getDoc_no() {
        return doc_no;
    }

    public void setDoc_no(String doc_no) {
        this.doc_no = doc_no;
    }

    public String getConsult_inf() {
        return consult_inf;
    }

    public void setConsult_inf(String consult_inf) {
        this.consult_inf = consult_inf;
    }

    public String getSalon_id() {
        return salon_id;
    }

    public void setSalon_id(String salon_id) {
        this.salon_id = salon_id;
    }

    public String getTreat_fee() {
        return treat_fee;
    }

    /**
     * The fee is a string; converting to or from a number is the caller's job.
     */
    public void setTreat_fee(String treat_fee) {
        this.treat_fee = treat_fee;
    }

    public String getWx_flg() {
        return wx_flg;
    }

    public void setWx_flg(String wx_flg) {
        this.wx_flg = wx_flg;
    }

    public String getApply_exp_dt() {
        return apply_exp_dt;
    }

    /**
     * The sign-up deadline and the salon start date are separate fields, and nothing here checks
     * that one comes before the other.
     */
    public void setApply_exp_dt(String apply_exp_dt) {
        this.apply_exp_dt = apply_exp_dt;
    }

    public String getSalon_sta_dt() {
        return salon_sta_dt;
    }

    public void setSalon_sta_dt(String salon_sta_dt) {
        this.salon_sta_dt = salon_sta_dt;
    }

    public String getPsy_ord_id() {
        return psy_ord_id;
    }

    public void setPsy_ord_id(String psy_ord_id) {
        this.psy_ord_id = psy_ord_id;
    }
}
