/*
 * Holds seven String values behind plain getters and setters, with no checks or derived values;
 * each is null until set.
 */
package com.calvivex.bean.vo;

/**
 * One product of a doctor, as listed in DoctorListResp's prod_list.
 */
public class prod_list_info {
    /**
     * Text, not a number; compared as Strings, "9.5" sorts after "10", so callers must parse
     * before ordering or summing.
     */
    private String prod_price;

    private String unit_num;

    private String prod_rmk;

    private String prod_id;

    /**
     * Accepted as any String; no set of allowed values is checked here, so unknown or null values
     * pass through untouched.
     */
    private String service_mode;

    private String prod_nm;

    private String doc_no;



    public String getProd_nm() {
        return prod_nm;
    }

    public void setProd_nm(String prod_nm) {
        this.prod_nm = prod_nm;
    }

    public String getProd_price() {
        return prod_price;
    }

    public void setProd_price(String prod_price) {
        this.prod_price = prod_price;
    }

    public String getUnit_num() {
        return unit_num;
    }

    public void setUnit_num(String unit_num) {
        this.unit_num = unit_num;
    }

    public String getProd_rmk() {
        return prod_rmk;
    }

    public void setProd_rmk(String prod_rmk) {
        this.prod_rmk = prod_rmk;
    }

    public String getProd_id() {
        return prod_id;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public String getService_mode() {
        return service_mode;
    }

    public void setService_mode(String service_mode) {
        this.service_mode = service_mode;
    }

    public String getDoc_no() {
        return doc_no;
    }

    public void setDoc_no(String doc_no) {
        this.doc_no = doc_no;
    }
}
