package com.calvivex.bean.vo;

import java.util.List;

/**
 * One bookable day (reg_date, yyyyMMdd) with its start times. meet_tm stays null when it is
 * absent.
 */
public class DateListInfo {
    private String reg_date;
    private List<MeetTm> meet_tm;

    public String getReg_date() {
        return reg_date;
    }

    public void setReg_date(String reg_date) {
        this.reg_date = reg_date;
    }

    /**
     * meet_tm can be null, so check it before iterating.
     */
    public List<MeetTm> getMeet_tm() {
        return meet_tm;
    }

    public void setMeet_tm(List<MeetTm> meet_tm) {
        this.meet_tm = meet_tm;
    }
}
