package com.calvivex.bean.req;

import com.vallalor.common.bean.req.BaseReqData;

/**
 * Asks for a doctor's phone consultation schedule.
 */
public class PhoneData extends BaseReqData {
    //医生编号
    private String doc_no;

    public String getDoc_no() {
        return doc_no;
    }

    /**
     * The doctor whose phone schedule is returned.
     */
    public void setDoc_no(String doc_no) {
        this.doc_no = doc_no;
    }
}
