package com.calvivex.bean.req;

import com.vallalor.common.bean.req.BaseReqData;

/**
 * Paged request for the user's own lists (orders, consultations, collections). A new instance asks
 * for the first page of 10, so callers can test getPage_num() for "1" right after creating it.
 */
public class MyOrderData extends BaseReqData {
    //页码，默认第一页
    private String page_num = "1";
    //每页条数，默认10条
    private String page_size = "10";

    public String getPage_num() {
        return page_num;
    }

    /**
     * The page number is a string with "1" as the first page. Paging on means parsing it and
     * adding one.
     */
    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public String getPage_size() {
        return page_size;
    }

    /**
     * The default size is "10". A different size changes how many rows each page holds.
     */
    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}
