/*
 * Carries ten String values as a mutable bean: each private field has one getter that returns it
 * and one setter that overwrites it, with no validation, copying or derived state. Every field
 * starts as null and stays null until its setter runs, so readers must allow for null on any field
 * they did not fill themselves. The class is not Serializable and defines no equals or hashCode,
 * so two instances holding the same values compare unequal.
 */
package com.calvivex.bean.vo;

public class ChartInfo {
    private String inf_id;

    private String inf_typ;

    private String consult_inf;

    private String usr_pic_url;

    private String doc_pic_url;

    private String consult_flg;

    private String doc_nm;

    /**
     * Held as plain text; sorting these with String.compareTo goes character by character, so
     * values without zero padding sort out of order, e.g. "9:05" lands after "10:05".
     */
    private String lately_time;

    private String doc_no;

    private String lately_msg;



    public String getInf_id() {
        return inf_id;
    }

    public void setInf_id(String inf_id) {
        this.inf_id = inf_id;
    }

    public String getInf_typ() {
        return inf_typ;
    }

    public void setInf_typ(String inf_typ) {
        this.inf_typ = inf_typ;
    }

    public String getConsult_inf() {
        return consult_inf;
    }

    public void setConsult_inf(String consult_inf) {
        this.consult_inf = consult_inf;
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

    public String getConsult_flg() {
        return consult_flg;
    }

    public void setConsult_flg(String consult_flg) {
        this.consult_flg = consult_flg;
    }

    public String getDoc_nm(){
        return doc_nm; }

    public void setDoc_nm(String doc_nm){
        this.doc_nm=doc_nm; }
    public String getLately_time() {
        return lately_time;
    }

    public void setLately_time(String lately_time) {
        this.lately_time = lately_time;
    }

    public String getDoc_no() {
        return doc_no;
    }

    public void setDoc_no(String doc_no) {
        this.doc_no = doc_no;
    }

    public String getLately_msg() {
        return lately_msg;
    }

    public void setLately_msg(String lately_msg) {
        this.lately_msg = lately_msg;
    }
}
