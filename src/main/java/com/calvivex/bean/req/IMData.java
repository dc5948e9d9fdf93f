package com.calvivex.bean.req;

import com.vallalor.common.bean.req.BaseReqData;

/**
 * Asks for the chat details of one order. The caller also sets usr_no, inherited from BaseReqData,
 * which replaces the logged-in user's number.
 */
public class IMData extends BaseReqData {
    //订单号
    private String psy_ord_id;

    public String getPsy_ord_id() {
        return psy_ord_id;
    }

    /**
     * The order whose chat is requested. usr_no has to be set alongside it.
     */
    public void setPsy_ord_id(String psy_ord_id) {
        this.psy_ord_id = psy_ord_id;
    }
}
