/*
 * Serializable payload sent with each request, holding the app version, OS release, device and
 * channel identifiers, push registration ID, session token, user number and a request time. Field
 * initializers read CommonConfig, Global and Build when the object is constructed, before the
 * constructor body stamps requesttm. Later changes to the token or user in Global therefore do not
 * reach an existing instance unless a setter is called.
 */
package com.vallalor.common.bean.req;

import android.os.Build;

import com.vallalor.common.utils.CommonConfig;
import com.vallalor.common.utils.Global;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @ClassName: BaseReqData
 * @Description: 基础请求数据
 */

public class BaseReqData implements Serializable {

    /**
     * The pattern yields fourteen digits, from the four-digit year down to seconds, on a 24-hour
     * clock in the device's default time zone. The field is not transient, so it is serialized
     * together with the data.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    //版本号
    private String ver_id =CommonConfig.getVERSION();
    //系统版本
    private String osversion = Build.VERSION.RELEASE;
    //安卓终端标示
    private String termid = CommonConfig.getIMEI();
    //终端类型
    private String termtyp ="ANDROID";
    //通道号
    private String channelid = CommonConfig.getCHANNEL();
    //请求时间
    private String requesttm;
    //极光推送Registration ID,用于区分设备
    private String registrationid = CommonConfig.getPushId();
    //token
    private String token = Global.getInstance().getToken();
    //登录用户ID
    private String usr_no = Global.getInstance().getUSR_NO();

    public BaseReqData() {
        super();
        // Runs after every field initializer, so the timestamp marks the same moment as the
        // captured values; setRequesttm can replace it afterwards.
        requesttm = format.format(new Date(System.currentTimeMillis()));
    }

    public String getVer_id() {
        return ver_id;
    }

    public void setVer_id(String ver_id) {
        this.ver_id = ver_id;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getTermtyp() {
        return termtyp;
    }

    public void setTermtyp(String termtyp) {
        this.termtyp = termtyp;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getTermid() {
        return termid;
    }

    public void setTermid(String termid) {
        this.termid = termid;
    }

    public String getRequesttm() {
        return requesttm;
    }

    public void setRequesttm(String requesttm) {
        this.requesttm = requesttm;
    }

    public String getRegistrationid() {
        return registrationid;
    }

    public void setRegistrationid(String registrationid) {
        this.registrationid = registrationid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsr_no() {
        return usr_no;
    }

    public void setUsr_no(String usr_no) {
        this.usr_no = usr_no;
    }
}
