/*
 * Gathers several independent blocks into a single BaseResp: lists of MarqueeInfo, LbPicInfo,
 * RecomDoctorInfo and ArticleInfo, plus one Saloncontents object. Each list is returned exactly as
 * stored and is null until set, so a missing block shows up as null rather than as an empty list.
 */
package com.calvivex.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;
import com.calvivex.bean.vo.ArticleInfo;
import com.calvivex.bean.vo.LbPicInfo;
import com.calvivex.bean.vo.MarqueeInfo;
import com.calvivex.bean.vo.RecomDoctorInfo;
import com.calvivex.bean.vo.Saloncontents;

import java.util.ArrayList;

public class HomeResp extends BaseResp {
    private ArrayList<MarqueeInfo> recent_ord_list;
    private ArrayList<LbPicInfo> lb_pic_list;
    private ArrayList<RecomDoctorInfo> recom_dr_list;
    private ArrayList<ArticleInfo> heart_essay_list;
    /**
     * A single object, not a list; SalonInfoReq holds a field of the same name as a String, so
     * values cannot be copied between the two without conversion.
     */
    private Saloncontents salon_contents;

    public ArrayList<MarqueeInfo> getRecent_ord_list() {
        return recent_ord_list;
    }

    public void setRecent_ord_list(ArrayList<MarqueeInfo> recent_ord_list) {
        this.recent_ord_list = recent_ord_list;
    }

    public ArrayList<LbPicInfo> getLb_pic_list() {
        return lb_pic_list;
    }

    public void setLb_pic_list(ArrayList<LbPicInfo> lb_pic_list) {
        this.lb_pic_list = lb_pic_list;
    }

    public ArrayList<RecomDoctorInfo> getRecom_dr_list() {
        return recom_dr_list;
    }

    public void setRecom_dr_list(ArrayList<RecomDoctorInfo> recom_dr_list) {
        this.recom_dr_list = recom_dr_list;
    }

    public ArrayList<ArticleInfo> getHeart_essay_list() {
        return heart_essay_list;
    }

    public void setHeart_essay_list(ArrayList<ArticleInfo> heart_essay_list) {
        this.heart_essay_list = heart_essay_list;
    }

    public Saloncontents getSalon_contents() {
        return salon_contents;
    }

    public void setSalon_contents(Saloncontents salon_contents) {
        this.salon_contents = salon_contents;
    }
}
