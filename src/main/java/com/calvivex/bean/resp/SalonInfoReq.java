/*
 * Despite the Req suffix, this extends BaseResp like the other types here. It mixes a paged list
 * of MyBmInfo with one salon record's details: ids, payment date and time, start and expiry dates,
 * a fee, contents and a title.
 */
package com.calvivex.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;
import com.calvivex.bean.vo.MyBmInfo;

import java.util.ArrayList;

public class SalonInfoReq extends BaseResp {
    private String salon_id;
    /**
     * Paging values are Strings; parse them before any numeric use.
     */
    private String page_num;
    private String pages;
    private ArrayList<MyBmInfo> list;
    private String apply_id;
    /**
     * Dates and times are separate raw strings with no format checked here, so comparing
     * apply_exp_dt with salon_sta_dt as text only orders them correctly if both share one
     * fixed-width format.
     */
    private String pay_dt;
    private String pay_tm;
    private String salon_sta_dt;
    private String apply_exp_dt;
    /**
     * treat_fee is text; parse it before arithmetic and decide how to handle blank or malformed
     * values.
     */
    private String treat_fee;
    /**
     * Here salon_contents is a String, whereas HomeResp's field of the same name is a
     * Saloncontents object.
     */
    private String salon_contents;
    private String salon_title;

    public String getSalon_title() {
        return salon_title;
    }

    public void setSalon_title(String salon_title) {
        this.salon_title = salon_title;
    }

    public String getSalon_contents() {
        return salon_contents;
    }

    public void setSalon_contents(String salon_contents) {
        this.salon_contents = salon_contents;
    }

    public String getTreat_fee() {
        return treat_fee;
    }

    public void setTreat_fee(String treat_fee) {
        this.treat_fee = treat_fee;
    }

    public String getApply_exp_dt() {
        return apply_exp_dt;
    }

    public void setApply_exp_dt(String apply_exp_dt) {
        this.apply_exp_dt = apply_exp_dt;
    }

    public String getSalon_sta_dt() {
        return salon_sta_dt;
    }

    public void setSalon_sta_dt(String salon_sta_dt) {
        this.salon_sta_dt = salon_sta_dt;
    }

    public String getSalon_id() {
        return salon_id;
    }

    public void setSalon_id(String salon_id) {
        this.salon_id = salon_id;
    }

    public String getPage_num() {
        return page_num;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public ArrayList<MyBmInfo> getList() {
        return list;
    }

    public void setList(ArrayList<MyBmInfo> list) {
        this.list = list;
    }

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getPay_dt() {
        return pay_dt;
    }

    public void setPay_dt(String pay_dt) {
        this.pay_dt = pay_dt;
    }

    public String getPay_tm() {
        return pay_tm;
    }

    public void setPay_tm(String pay_tm) {
        this.pay_tm = pay_tm;
    }
}
