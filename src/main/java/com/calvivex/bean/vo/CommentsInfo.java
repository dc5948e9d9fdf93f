/*
 * Groups three String values, inf_typ, consult_inf and par_inf_id, behind plain getters and
 * setters; nothing is checked or derived, and each value is null until its setter is called.
 */
package com.calvivex.bean.vo;

public class CommentsInfo {
    private String inf_typ;

    private String consult_inf;

    private String par_inf_id;

    public String getInf_typ() {
        return inf_typ;
    }

    public void setInf_typ(String inf_typ) {
        this.inf_typ = inf_typ;
    }

    public String getConsult_inf() {
        return consult_inf;
    }

    public void setConsult_inf(String consult_inf) {
        this.consult_inf = consult_inf;
    }

    public String getPar_inf_id() {
        return par_inf_id;
    }

    public void setPar_inf_id(String par_inf_id) {
        this.par_inf_id = par_inf_id;
    }
}
