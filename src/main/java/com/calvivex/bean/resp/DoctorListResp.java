/*
 * Bundles a response that can carry a paged list of RecomDoctorInfo, single-record details,
 * product data (a prod_list of prod_list_info, one TwInfo and a list of TwListInfo) and an order
 * id, all on top of BaseResp. Every field starts null and each accessor pair only reads or
 * replaces it, so nothing ties the groups together: a caller may fill any subset, and readers must
 * null-check whatever they use. Lists are handed over by reference, so a list passed to a setter
 * and later changed shows the change through the getter.
 */
package com.calvivex.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;
import com.calvivex.bean.vo.RecomDoctorInfo;
import com.calvivex.bean.vo.TwInfo;
import com.calvivex.bean.vo.TwListInfo;
import com.calvivex.bean.vo.prod_list_info;

import java.util.ArrayList;

public class DoctorListResp extends BaseResp {
    /**
     * Paging values, like every scalar here, are Strings; numeric work needs parsing, and text
     * order differs from numeric order ("10".compareTo("9") is negative).
     */
    private String page_num;
    private String pages;
    private String doc_nm;
    private String doc_no;
    private String doc_introduce;
    private String doc_special;
    private String pic_url;
    private String title_nm;
    /**
     * col_sts and title_id are plain text too; no code here restricts them to a fixed set of
     * values.
     */
    private String col_sts;
    private String title_id;
    private String order_ing_num;
    /**
     * prod_price and unit_num are stored as text, so any sum or product across them must parse
     * first and handle values that do not parse.
     */
    private String prod_price;
    private String unit_num;
    private String prod_rmk;
    private String prod_id;
    private String prod_nm;
    private String tel_no;
    private String show_zixun;
    private String doc_typ;
    private String psy_ord_id;
    /**
     * list holds RecomDoctorInfo, the same element type HomeResp uses for recom_dr_list, so code
     * that handles one entry type applies to both.
     */
    private ArrayList<RecomDoctorInfo> list;
    /**
     * The element type prod_list_info is a real class name with lowercase spelling, so imports and
     * references must match it exactly.
     */
    private ArrayList<prod_list_info> prod_list;
    /**
     * prodinfo is a single TwInfo while prodext_list holds TwListInfo; they are separate fields
     * with no link kept between them.
     */
    private TwInfo prodinfo;
    private ArrayList<TwListInfo> prodext_list;

    public String getPage_num() {
        return page_num;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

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

    public String getDoc_introduce() {
        return doc_introduce;
    }

    public void setDoc_introduce(String doc_introduce) {
        this.doc_introduce = doc_introduce;
    }

    public String getDoc_special() {
        return doc_special;
    }

    public void setDoc_special(String doc_special) {
        this.doc_special = doc_special;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getTitle_nm() {
        return title_nm;
    }

    public void setTitle_nm(String title_nm) {
        this.title_nm = title_nm;
    }

    public ArrayList<RecomDoctorInfo> getList() {
        return list;
    }

    public void setList(ArrayList<RecomDoctorInfo> list) {
        this.list = list;
    }

    public ArrayList<prod_list_info> getProd_list() {
        return prod_list;
    }

    public void setProd_list(ArrayList<prod_list_info> prod_list) {
        this.prod_list = prod_list;
    }

    public String getCol_sts() {
        return col_sts;
    }

    public void setCol_sts(String col_sts) {
        this.col_sts = col_sts;
    }

    public String getTitle_id() {
        return title_id;
    }

    public void setTitle_id(String title_id) {
        this.title_id = title_id;
    }

    public String getOrder_ing_num() {
        return order_ing_num;
    }

    public void setOrder_ing_num(String order_ing_num) {
        this.order_ing_num = order_ing_num;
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

    public String getShow_zixun() {
        return show_zixun;
    }

    public void setShow_zixun(String show_zixun) {
        this.show_zixun = show_zixun;
    }

    public String getDoc_typ() {
        return doc_typ;
    }

    public void setDoc_typ(String doc_typ) {
        this.doc_typ = doc_typ;
    }

    public String getPsy_ord_id() {
        return psy_ord_id;
    }

    public void setPsy_ord_id(String psy_ord_id) {
        this.psy_ord_id = psy_ord_id;
    }

    public TwInfo getProdinfo() {
        return prodinfo;
    }

    public void setProdinfo(TwInfo prodinfo) {
        this.prodinfo = prodinfo;
    }

    public ArrayList<TwListInfo> getProdext_list() {
        return prodext_list;
    }

    public void setProdext_list(ArrayList<TwListInfo> prodext_list) {
        this.prodext_list = prodext_list;
    }
}
