package com.calvivex.bean.req;

import com.vallalor.common.bean.req.BaseReqData;

/**
 * Books a psychiatrist: start_dt is the day as yyyyMMdd and start_tm the period, "1" for the
 * morning and "2" for the afternoon.
 */
public class SubmitData extends BaseReqData {
    //医生姓名
    private String doc_nm;
    //医生编号
    private String doc_no;
    //预约日期
    private String start_dt;
    //上午 1，下午 2
    private String start_tm;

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

    public String getStart_dt() {
        return start_dt;
    }

    public void setStart_dt(String start_dt) {
        // The day is eight digits in yyyyMMdd form with no separators.
        this.start_dt = start_dt;
    }

    public String getStart_tm() {
        return start_tm;
    }

    public void setStart_tm(String start_tm) {
        // Only "1" (morning) and "2" (afternoon) have a meaning. The value is not checked here.
        this.start_tm = start_tm;
    }
}
