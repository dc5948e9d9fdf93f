package com.calvivex.bean.req;

import com.vallalor.common.bean.req.BaseReqData;

/**
 * Login request: the phone number alone asks for an SMS code, and the number together with the
 * code logs in.
 */
public class LoginData extends BaseReqData {
    //手机号
    private String mbl_no;
    //短信验证码
    private String chk_no;

    public String getMbl_no() {
        return mbl_no;
    }

    /**
     * mbl_no is sent in both steps, so the number used to ask for the code must also be used to
     * log in.
     */
    public void setMbl_no(String mbl_no) {
        this.mbl_no = mbl_no;
    }

    public String getChk_no() {
        return chk_no;
    }

    public void setChk_no(String chk_no) {
        this.chk_no = chk_no;
    }
}
