/*
 * Carries a charting result on top of the shared BaseResp fields: two lists of ChartInfo plus two
 * paging values, each set and read through plain accessors with no checks.
 */
package com.calvivex.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;
import com.calvivex.bean.vo.ChartInfo;

import java.util.ArrayList;

public class ChartResp extends BaseResp {
    /**
     * Both paging values are kept as text, so callers must parse them before doing arithmetic or a
     * numeric comparison.
     */
    private String pages;
    private String page_num;
    private ArrayList<ChartInfo> consult_list;
    private ArrayList<ChartInfo> list;

    public ArrayList<ChartInfo> getConsult_list() {
        return consult_list;
    }

    public void setConsult_list(ArrayList<ChartInfo> consult_list) {
        this.consult_list = consult_list;
    }

    public ArrayList<ChartInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ChartInfo> list) {
        this.list = list;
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
}
