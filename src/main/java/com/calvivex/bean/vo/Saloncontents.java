/*
 * Pairs salon_id with salon_first_pic through plain accessors; neither is checked, so either may
 * be null or empty when read.
 */
package com.calvivex.bean.vo;

public class Saloncontents {

    //沙龙Id
    private String salon_id;
    //图片链接
    private String salon_first_pic;

    public String getSalon_id() {
        return salon_id;
    }

    public void setSalon_id(String salon_id) {
        this.salon_id = salon_id;
    }

    public String getSalon_first_pic() {
        return salon_first_pic;
    }

    public void setSalon_first_pic(String salon_first_pic) {
        this.salon_first_pic = salon_first_pic;
    }
}
