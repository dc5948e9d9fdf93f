/*
 * Holds five String values that are read and written through plain accessors, with no checks or
 * conversions; each is null until set.
 */
package com.calvivex.bean.vo;

public class DoctorPjInfo {
    private String comm_labs;

    private String comm_rmk;

    private String sq_lvl;

    /**
     * Stored as text, so any ordering by it follows String comparison rather than time, and a
     * value that cannot be parsed is kept unchanged.
     */
    private String tm_smp;

    private String usr_nm;

    public String getUsr_nm() {
        return usr_nm;
    }

    public void setUsr_nm(String usr_nm) {
        this.usr_nm = usr_nm;
    }

    public String getComm_rmk() {
        return comm_rmk;
    }

    public void setComm_rmk(String comm_rmk) {
        this.comm_rmk = comm_rmk;
    }

    public String getComm_labs() {
        return comm_labs;
    }

    public void setComm_labs(String comm_labs) {
        this.comm_labs = comm_labs;
    }

    public String getSq_lvl() {
        return sq_lvl;
    }

    public void setSq_lvl(String sq_lvl) {
        this.sq_lvl = sq_lvl;
    }

    public String getTm_smp() {
        return tm_smp;
    }

    public void setTm_smp(String tm_smp) {
        this.tm_smp = tm_smp;
    }
}
