/*
 * Wraps a list of SearchInfo entries in a BaseResp; the getter returns the stored list, which is
 * null until set.
 */
package com.calvivex.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;

import java.util.ArrayList;

public class SearchResp extends BaseResp {
    private ArrayList<SearchInfo> list;


    public ArrayList<SearchInfo> getList() {
        return list;
    }

    public void setList(ArrayList<SearchInfo> list) {
        this.list = list;
    }
}
