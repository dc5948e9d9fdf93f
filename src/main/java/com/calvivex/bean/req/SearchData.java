/*
 * Request body carrying one doctor name for the search call; the name is sent as set, unchecked.
 */
package com.calvivex.bean.req;

import com.vallalor.common.bean.req.BaseReqData;

/**
 * Doctor search by name.
 */
public class SearchData extends BaseReqData {
    //医生姓名
    private String doc_nm;

    public String getDoc_nm() {
        return doc_nm;
    }

    public void setDoc_nm(String doc_nm) {
        this.doc_nm = doc_nm;
    }
}
