/*
 * Holds twenty-two String values behind one getter and one setter each, with no validation,
 * conversion or fields computed from others; every value is null until set. Fields with similar
 * names, such as title_id and title_nm or start_dt and start_tm, are independent, so setting one
 * never changes the other. The class is not Serializable and uses identity equality.
 */
package com.calvivex.bean.vo;

public class RecomDoctorInfo {
    private String doc_typ;

    private String consult_num;

    private String prod_unit;

    private String start_dt;

    private String doc_no;


    private String doc_special;

    /**
     * A separate field, not computed from doc_special here; whatever fills this object must set
     * both if both are read.
     */
    private String strcat_special;

    private String prod_id;

    private String start_tm;

    /**
     * Text only; ordering by it uses String comparison, which matches chronological order only if
     * every value uses the same zero-padded layout.
     */
    private String reg_date;

    private String doc_nm;

    private String prod_nm;

    private String unit_num;

    private String doc_introduce;

    /**
     * Held as text; nothing here parses it, so arithmetic or numeric sorting needs conversion by
     * the caller, and comparing as Strings puts "100" before "20".
     */
    private String prod_price;


    private String prod_rmk;

    private String show_zixun;


    private String title_nm;
    private String title_id;

    private String pic_url;

    /**
     * Stored as a String, not a boolean: callers compare its text, and since it is null until set,
     * calling equals on it before then throws NullPointerException, while "x".equals(field) does
     * not.
     */
    private String tm_flg;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getDoc_nm() {
        return doc_nm;
    }

    public void setDoc_nm(String doc_nm) {
        this.doc_nm = doc_nm;
    }

    public String getDoc_special() {
        return doc_special;
    }

    public void setDoc_special(String doc_special) {
        this.doc_special = doc_special;
    }

    public String getTitle_id() {
        return title_id;
    }

    public void setTitle_id(String title_id) {
        this.title_id = title_id;
    }

    public String getTitle_nm() {
        return title_nm;
    }

    public void setTitle_nm(String title_nm) {
        this.title_nm = title_nm;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    /**
     * Declared after its accessors; Java resolves fields regardless of position, so moving it
     * changes nothing.
     */
    private String phone_num;
    public String getDoc_no() {
        return doc_no;
    }

    public void setDoc_no(String doc_no) {
        this.doc_no = doc_no;
    }

    public String getProd_nm() {
        return prod_nm;
    }

    public void setProd_nm(String prod_nm) {
        this.prod_nm = prod_nm;
    }

    public String getProd_rmk() {
        return prod_rmk;
    }

    public void setProd_rmk(String prod_rmk) {
        this.prod_rmk = prod_rmk;
    }

    public String getProd_id() {
        return prod_id;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public String getShow_zixun() {
        return show_zixun;
    }

    public void setShow_zixun(String show_zixun) {
        this.show_zixun = show_zixun;
    }

    public void setDoc_introduce(String doc_introduce) {
        this.doc_introduce = doc_introduce;
    }
    public String  getDoc_introduce() {
        return  doc_introduce;
    }

    public String getProd_price() {
        return prod_price;
    }

    public void setProd_price(String prod_price) {
        this.prod_price = prod_price;
    }

    public String getConsult_num() {
        return consult_num;
    }

    public void setConsult_num(String consult_num) {
        this.consult_num = consult_num;
    }

    public String getStrcat_special() {
        return strcat_special;
    }

    public void setStrcat_special(String strcat_special) {
        this.strcat_special = strcat_special;
    }

    public String getReg_date() {
        return reg_date;
    }

    public void setReg_date(String reg_date) {
        this.reg_date = reg_date;
    }

    public String getTm_flg() {
        return tm_flg;
    }

    public void setTm_flg(String tm_flg) {
        this.tm_flg = tm_flg;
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

    public String getProd_unit() {
        return prod_unit;
    }

    public void setProd_unit(String prod_unit) {
        this.prod_unit = prod_unit;
    }

    public String getUnit_num() {
        return unit_num;
    }

    public void setUnit_num(String unit_num) {
        this.unit_num = unit_num;
    }

    public String getDoc_typ() {
        return doc_typ;
    }

    public void setDoc_typ(String doc_typ) {
        this.doc_typ = doc_typ;
    }





}
