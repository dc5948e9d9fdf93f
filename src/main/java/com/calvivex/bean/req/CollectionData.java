/*
 * Request body holding every field the favourite, doctor product and schedule, refund, order and
 * payment calls may send. It only stores strings, and no setter checks or converts its input, so
 * fee, age and date values go out in whatever form the caller built them.
 */
package com.calvivex.bean.req;

import com.vallalor.common.bean.req.BaseReqData;

/**
 * Shared by favourites, a doctor's product and schedule, refunds and the order and payment calls.
 * Each call fills only the fields it needs, and the rest stay null.
 */
public class CollectionData extends BaseReqData {
    //医生编号
    private String doc_no;
    //产品编号
    private String prod_id;
    //订单号
    private String psy_ord_id;
    //支付方式，如 WX
    private String pay_typ;
    //订单类型
    private String ord_typ;
    //费用
    private String treat_fee;
    //用户姓名
    private String usr_nm;
    //身份证号
    private String usr_id;
    //预约人姓名
    private String ord_usr_nm;
    //预约人年龄
    private String ord_usr_age;
    //预约人性别
    private String ord_usr_sex;
    //预约日期
    private String start_dt;
    //预约时间
    private String start_tm;
    //备注
    private String usr_rmk;

    public String getDoc_no() {
        return doc_no;
    }

    public void setDoc_no(String doc_no) {
        this.doc_no = doc_no;
    }

    public String getProd_id() {
        return prod_id;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public String getPsy_ord_id() {
        return psy_ord_id;
    }

    public void setPsy_ord_id(String psy_ord_id) {
        this.psy_ord_id = psy_ord_id;
    }

    public String getPay_typ() {
        return pay_typ;
    }

    /**
     * Stored as given; the field comment names WX as one value, and no value is checked here.
     */
    public void setPay_typ(String pay_typ) {
        this.pay_typ = pay_typ;
    }

    public String getOrd_typ() {
        return ord_typ;
    }

    public void setOrd_typ(String ord_typ) {
        this.ord_typ = ord_typ;
    }

    public String getTreat_fee() {
        return treat_fee;
    }

    /**
     * The fee stays a string, so any parsing or rounding happens outside this class.
     */
    public void setTreat_fee(String treat_fee) {
        this.treat_fee = treat_fee;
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

    /**
     * Holds the ID card number that goes with usr_nm; the appointee's own details go in the
     * ord_usr_ fields instead.
     */
    public void setUsr_id(String usr_id) {
        this.usr_id = usr_id;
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

    /**
     * Age is kept as text, so a caller holding a number converts it before setting it.
     */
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

    /**
     * Date and time are separate strings, set one by one; this class neither joins nor validates
     * them.
     */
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
}
