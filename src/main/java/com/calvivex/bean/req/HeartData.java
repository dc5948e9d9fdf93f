package com.calvivex.bean.req;

import com.vallalor.common.bean.req.BaseReqData;

/**
 * Request for the heart talk calls: posting, replying, one talk's details, the paged talk list and
 * the first chat message of an order. A new instance asks for the first page.
 */
public class HeartData extends BaseReqData {
    //倾诉内容
    private String consult_inf;
    //回复的倾诉Id
    private String par_inf_id;
    //倾诉Id
    private String inf_id;
    //订单号
    private String psy_ord_id;
    //首条消息
    private String msg_info;
    //页码，默认第一页
    private String page_num = "1";

    public String getConsult_inf() {
        return consult_inf;
    }

    public void setConsult_inf(String consult_inf) {
        this.consult_inf = consult_inf;
    }

    public String getPar_inf_id() {
        return par_inf_id;
    }

    /**
     * This holds the id of the talk being replied to. Left null, the request carries no parent id.
     */
    public void setPar_inf_id(String par_inf_id) {
        this.par_inf_id = par_inf_id;
    }

    public String getInf_id() {
        return inf_id;
    }

    public void setInf_id(String inf_id) {
        this.inf_id = inf_id;
    }

    public String getPsy_ord_id() {
        return psy_ord_id;
    }

    public void setPsy_ord_id(String psy_ord_id) {
        this.psy_ord_id = psy_ord_id;
    }

    public String getMsg_info() {
        return msg_info;
    }

    public void setMsg_info(String msg_info) {
        this.msg_info = msg_info;
    }

    public String getPage_num() {
        return page_num;
    }

    /**
     * The page number is a string counting from "1". To move on, parse it and add one, so "1"
     * becomes "2".
     */
    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }
}
