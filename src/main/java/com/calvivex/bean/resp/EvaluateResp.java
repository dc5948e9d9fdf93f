/*
 * Wraps one list of EvaluateInfo in a BaseResp; the getter returns the stored list itself, which
 * stays null until the setter runs.
 */
package com.calvivex.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;
import com.calvivex.bean.vo.EvaluateInfo;

import java.util.ArrayList;

public class EvaluateResp extends BaseResp {
    private ArrayList<EvaluateInfo> comm_labs;

    public ArrayList<EvaluateInfo> getComm_labs() {
        return comm_labs;
    }

    public void setComm_labs(ArrayList<EvaluateInfo> comm_labs) {
        this.comm_labs = comm_labs;
    }
}
