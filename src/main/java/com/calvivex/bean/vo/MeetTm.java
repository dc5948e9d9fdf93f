/*
 * Wraps the single String sta_tm with a getter and setter.
 */
package com.calvivex.bean.vo;

public class MeetTm {
    private String sta_tm;

    public String getSta_tm() {
        return sta_tm;
    }

    public void setSta_tm(String sta_tm) {
        this.sta_tm = sta_tm;
    }
}
