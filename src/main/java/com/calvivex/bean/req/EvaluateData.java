/*
 * Carries one order evaluation: the doctor and order it concerns, three separate rating levels,
 * free text and the tag ids. Every value is a string, and nothing here checks the rating range or
 * the tag format.
 */
package com.calvivex.bean.req;

import com.vallalor.common.bean.req.BaseReqData;

/**
 * Evaluation of a finished order: three rating levels, a remark and the chosen tag ids joined as
 * "id|id|".
 */
public class EvaluateData extends BaseReqData {
    //医生编号
    private String doc_no;
    //订单号
    private String ord_no;
    //第一项评分
    private String sr_lvl;
    //第二项评分
    private String sa_lvl;
    //第三项评分
    private String sq_lvl;
    //评价内容
    private String comm_rmk;
    //标签Id，以 | 分隔
    private String comm_labs;

    public String getDoc_no() {
        return doc_no;
    }

    public void setDoc_no(String doc_no) {
        this.doc_no = doc_no;
    }

    public String getOrd_no() {
        return ord_no;
    }

    public void setOrd_no(String ord_no) {
        this.ord_no = ord_no;
    }

    public String getSr_lvl() {
        return sr_lvl;
    }

    /**
     * Each level is set on its own, and this class does not require all three to be set.
     */
    public void setSr_lvl(String sr_lvl) {
        this.sr_lvl = sr_lvl;
    }

    public String getSa_lvl() {
        return sa_lvl;
    }

    public void setSa_lvl(String sa_lvl) {
        this.sa_lvl = sa_lvl;
    }

    public String getSq_lvl() {
        return sq_lvl;
    }

    public void setSq_lvl(String sq_lvl) {
        this.sq_lvl = sq_lvl;
    }

    public String getComm_rmk() {
        return comm_rmk;
    }

    public void setComm_rmk(String comm_rmk) {
        this.comm_rmk = comm_rmk;
    }

    public String getComm_labs() {
        return comm_labs;
    }

    /**
     * Takes the already joined string; for tags with ids 3 and 7 the caller passes "3|7|", keeping
     * the trailing separator.
     */
    public void setComm_labs(String comm_labs) {
        this.comm_labs = comm_labs;
    }
}
