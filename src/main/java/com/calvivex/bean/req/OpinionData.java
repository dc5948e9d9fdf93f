package com.calvivex.bean.req;

import com.vallalor.common.bean.req.BaseReqData;

/**
 * Complaint or suggestion text sent to the server.
 */
public class OpinionData extends BaseReqData {
    //投诉建议内容
    private String cpt_cont;

    public String getCpt_cont() {
        return cpt_cont;
    }

    /**
     * The text is sent as given. Nothing here checks its length or whether it is empty.
     */
    public void setCpt_cont(String cpt_cont) {
        this.cpt_cont = cpt_cont;
    }
}
