package com.calvivex.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;
import com.calvivex.bean.vo.DoctorPjInfo;

import java.util.ArrayList;

/**
 * Paged response of DoctorPjInfo comments on a doctor. page_num and pages are strings and must be
 * parsed before use as numbers.
 */
public class DoctorDetailedListResp extends BaseResp {
    private String page_num;
    private String pages;
    private ArrayList<DoctorPjInfo> list;

    public String getPage_num() {
        return page_num;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    /**
     * pages is the total page count as a string. Parse both values before comparing them: page "2"
     * of "2" is the last page.
     */
    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    /**
     * list is null until it is set, so check it before iterating.
     */
    public ArrayList<DoctorPjInfo> getList() {
        return list;
    }

    public void setList(ArrayList<DoctorPjInfo> list) {
        this.list = list;
    }
}
