package com.calvivex.bean;

/**
 * One evaluation tag: its position in the tag list, its name and its lab_id.
 */
public class EvaluateBean {
    private int index;
    private String lab_nm;
    private String lab_id;

    /**
     * The order is index, name, id. Both strings share a type, so swapping them compiles silently.
     */
    public EvaluateBean(int index, String labNm, String labId) {
        this.index = index;
        this.lab_nm = labNm;
        this.lab_id = labId;
    }

    public String getLab_nm() {
        return lab_nm;
    }

    public String getLab_id() {
        return lab_id;
    }
}
