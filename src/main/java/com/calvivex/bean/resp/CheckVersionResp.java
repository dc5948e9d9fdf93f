/*
 * Holds a version-check result beside the BaseResp fields as three strings that the accessors
 * store and return unchanged.
 */
package com.calvivex.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;

public class CheckVersionResp extends BaseResp {
    /**
     * The flag is a String, not a boolean, so any test on it is a text comparison left to callers.
     */
    private String for_up_flg;
    private String ver_loc;//本地版本
    private String ver_rek;//线上版本

    public String getFor_up_flg() {
        return for_up_flg;
    }

    public void setFor_up_flg(String for_up_flg) {
        this.for_up_flg = for_up_flg;
    }

    public String getVer_loc() {
        return ver_loc;
    }

    public void setVer_loc(String ver_loc) {
        this.ver_loc = ver_loc;
    }

    public String getVer_rek() {
        return ver_rek;
    }

    public void setVer_rek(String ver_rek) {
        this.ver_rek = ver_rek;
    }
}
