/*
 * Carries a paged list of HeartInfo together with one record's details and its CommentsInfo list,
 * all on top of BaseResp. The fields are independent holders; accessors store and return them as
 * given, and nothing keeps comm_num in step with the size of comments.
 */
package com.calvivex.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;
import com.calvivex.bean.vo.CommentsInfo;
import com.calvivex.bean.vo.HeartInfo;

import java.util.ArrayList;

public class HeartResp extends BaseResp {
    /**
     * page_num, pages and comm_num are Strings, so counts must be parsed, and a value that is not
     * numeric only surfaces when the caller parses it.
     */
    private String page_num;
    private String pages;
    private String comm_num;
    private String consult_inf;
    /**
     * inf_time is kept as raw text; no format is enforced here.
     */
    private String inf_time;
    private String inf_id;
    private ArrayList<HeartInfo> list;
    private ArrayList<CommentsInfo> comments;

    public ArrayList<HeartInfo> getList() {
        return list;
    }

    public void setList(ArrayList<HeartInfo> list) {
        this.list = list;
    }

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

    public ArrayList<CommentsInfo> getComments() {
        return comments;
    }

    public void setComments(ArrayList<CommentsInfo> comments) {
        this.comments = comments;
    }
}
