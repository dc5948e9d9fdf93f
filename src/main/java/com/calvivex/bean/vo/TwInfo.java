/*
 * Holds seven String values through plain getters and setters, with no validation or derived
 * state; each stays null until set. It shares six field names with prod_list_info but no common
 * type, so moving values between the two means copying them field by field.
 */
package com.calvivex.bean.vo;

public class TwInfo {
    private String prod_price;

    private String doc_no;

    private String prod_id;

    private String unit_num;

    private String prod_rmk;

    private String prod_nm;

    /**
     * Kept as free text; no format or length is enforced.
     */
    private String tel_no;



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

    public String getProd_nm() {
        return prod_nm;
    }

    public void setProd_nm(String prod_nm) {
        this.prod_nm = prod_nm;
    }

    public String getTel_no() {
        return tel_no;
    }

    public void setTel_no(String tel_no) {
        this.tel_no = tel_no;
    }

    public String getDoc_no() {
        return doc_no;
    }

    public void setDoc_no(String doc_no) {
        this.doc_no = doc_no;
    }
}
