/*
 * One search hit with three String fields; unlike the response types it does not extend BaseResp,
 * and it serves as the element type of SearchResp's list.
 */
package com.calvivex.bean.resp;

public class SearchInfo {
    private String doc_nm;
    private String doc_no;
    private String doc_typ;

    public String getDoc_nm() {
        return doc_nm;
    }

    public void setDoc_nm(String doc_nm) {
        this.doc_nm = doc_nm;
    }

    public String getDoc_no() {
        return doc_no;
    }

    public void setDoc_no(String doc_no) {
        this.doc_no = doc_no;
    }

    public String getDoc_typ() {
        return doc_typ;
    }

    public void setDoc_typ(String doc_typ) {
        this.doc_typ = doc_typ;
    }
}
