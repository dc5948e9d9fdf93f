package com.calvivex.bean.req;

import com.vallalor.common.bean.req.BaseReqData;

/**
 * Doctor and product request: a topic's doctor list (topic and price sort), a doctor's details or
 * comments (doc_no) and the heart products (prod_id). Paging starts at the first page of 10.
 */
public class TopicDrListData extends BaseReqData {
    //医生编号
    private String doc_no;
    //产品编号
    private String prod_id;
    //主题编号
    private String topic_id;
    //价格排序
    private String price_sort;
    //页码，默认第一页
    private String page_num = "1";
    //每页条数，默认10条
    private String page_size = "10";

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
        // prod_id is used for the heart products. The doctor calls leave it null.
        this.prod_id = prod_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getPrice_sort() {
        return price_sort;
    }

    public void setPrice_sort(String price_sort) {
        // The sort value is sent as set. Left null, the request carries no price order.
        this.price_sort = price_sort;
    }

    public String getPage_num() {
        return page_num;
    }

    public void setPage_num(String page_num) {
        // The page number is a string with "1" as the first page. Parse it and add one to page on.
        this.page_num = page_num;
    }

    public String getPage_size() {
        return page_size;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}
