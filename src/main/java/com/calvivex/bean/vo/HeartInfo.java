/*
 * Holds four String values through plain getters and setters with no validation, each null until
 * set.
 */
package com.calvivex.bean.vo;

public class HeartInfo {
    /**
     * Kept as a String; nothing here parses it, so code that needs a number must convert it and
     * handle null or non-numeric text.
     */
    private String comm_num;

    private String consult_inf;

    private String inf_time;

    private String inf_id;

    public String getComm_num() {
        return comm_num;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }

    public String getConsult_inf() {
        return consult_inf;
    }

    public void setConsult_inf(String consult_inf) {
        this.consult_inf = consult_inf;
    }

    public String getInf_time() {
        return inf_time;
    }

    public void setInf_time(String inf_time) {
        this.inf_time = inf_time;
    }

    public String getInf_id() {
        return inf_id;
    }

    public void setInf_id(String inf_id) {
        this.inf_id = inf_id;
    }
}
