/*
 * Pairs lab_id with lab_nm as a Serializable bean; with no serialVersionUID declared, adding or
 * renaming a field changes the computed one.
 */
package com.calvivex.bean.vo;

import java.io.Serializable;

public class EvaluateInfo implements Serializable {
    private String lab_nm;
    private String lab_id;
    public String getLab_nm() {
        return lab_nm;
    }

    public void setLab_nm(String lab_nm) {
        this.lab_nm = lab_nm;
    }
    public String getLab_id() {
        return lab_id;
    }

    public void setLab_id(String lab_id) {
        this.lab_id = lab_id;
    }
}
