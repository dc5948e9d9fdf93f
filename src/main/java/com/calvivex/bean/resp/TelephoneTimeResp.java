/*
 * Returns an order id with a list of DateListInfo on top of BaseResp.
 */
package com.calvivex.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;
import com.calvivex.bean.vo.DateListInfo;

import java.util.ArrayList;

public class TelephoneTimeResp extends BaseResp {
    private String psy_ord_id;
    /**
     * Held by reference: the getter hands back the very list given to the setter, so outside
     * changes to that list show up here.
     */
    private ArrayList<DateListInfo> date_list;

    public ArrayList<DateListInfo> getDate_list() {
        return date_list;
    }

    public void setDate_list(ArrayList<DateListInfo> date_list) {
        this.date_list = date_list;
    }

    public String getPsy_ord_id() {
        return psy_ord_id;
    }

    public void setPsy_ord_id(String psy_ord_id) {
        this.psy_ord_id = psy_ord_id;
    }
}
