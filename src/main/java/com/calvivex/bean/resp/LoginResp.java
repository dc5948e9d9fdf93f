/*
 * Returns a login result on top of BaseResp: two tokens, user identifiers and profile fields, all
 * as Strings. Accessors are declared in a different order from the fields, which has no effect;
 * each one only stores or returns its value.
 */
package com.calvivex.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;

public class LoginResp extends BaseResp {
    /**
     * token and im_token are separate values; setting one never changes the other, so callers
     * needing both must read both.
     */
    private String token;
    private String usr_id;
    private String usr_no;
    private String pic_url;
    private String mbl_no;
    /**
     * year is a String, not a number.
     */
    private String year;
    private String usr_nm;
    private String im_token;

    public String getUsr_nm() {
        return usr_nm;
    }

    public void setUsr_nm(String usr_nm) {
        this.usr_nm = usr_nm;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMbl_no() {
        return mbl_no;
    }

    public void setMbl_no(String mbl_no) {
        this.mbl_no = mbl_no;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getUsr_no() {
        return usr_no;
    }

    public void setUsr_no(String usr_no) {
        this.usr_no = usr_no;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsr_id() {
        return usr_id;
    }

    public void setUsr_id(String usr_id) {
        this.usr_id = usr_id;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }
}
