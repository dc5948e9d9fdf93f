/*
 * Pairs prod_title with prod_title_cont behind plain accessors; both are unchecked Strings that
 * remain null until their setters are called.
 */
package com.calvivex.bean.vo;

public class TwListInfo {
    private String prod_title;

    private String prod_title_cont;

    public String getProd_title() {
        return prod_title;
    }

    public void setProd_title(String prod_title) {
        this.prod_title = prod_title;
    }

    public String getProd_title_cont() {
        return prod_title_cont;
    }

    public void setProd_title_cont(String prod_title_cont) {
        this.prod_title_cont = prod_title_cont;
    }
}
