/*
 * Keeps the logged-in user's data and the chosen location in one process-wide instance, created on
 * the first getInstance call. init loads the fields from the "_GLOAL_DATA_KEEPER"
 * SharedPreferences file. The setters change memory only, so a caller must call syncCache
 * afterwards for the values to survive a restart; syncCache also sets the JPush alias. clearAll
 * and clearUser null the user fields and write those nulls back to the same file.
 */
package com.vallalor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 全局登录信息
 */
public class Global {

    private static Global mGlobal;
    /**
     * A non-empty token is what isLogin treats as logged in.
     */
    private String token = null;
    private String phone = null;
    private String USR_NO = null; // 用户ID
    private String USR_ID = null; // 身份证号
    private String USR_NM = null; // 用户姓名
    private String SEX = null; // 用户性别
    private String year = null;
    private String USR_PHO_URL = null; // 用户头像
    private String im_token = null; // 用户聊天ID
    private String PSY_ORD_STS = null; // 支付订单状态
    /**
     * Stored under the key "NM_TYP", not under its own name; isRealName compares it with "0".
     */
    private String ADD_INF_FLG = null;// 实名认证状态
    private String city; // 当前位置
    /**
     * Never written to preferences, so it is null after every restart until setLoaclCity is
     * called.
     */
    private String loaclCity; // 当前定位城市
    private String address;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 经度
     */
    private double longitud;

    public static Global getInstance() {
        if (mGlobal == null) {
            mGlobal = new Global();
        }
        return mGlobal;
    }

    public boolean isLogin() {
        // Both null and "" count as logged out.
        return !TextUtils.isEmpty(token);
    }

    /**
     * 是否实名认证
     */
    public boolean isRealName() {
        System.out.println("-------------"+ ADD_INF_FLG);
        // True only for exactly "0"; null, as after clearAll or clearUser, gives false.
        return "0".equals(ADD_INF_FLG);
    }

    /**
     * Writes every field except loaclCity. Some keys differ from the field names: USR_NO goes to
     * "userId", USR_ID to "cardid" and ADD_INF_FLG to "NM_TYP". apply() writes in the background,
     * while the in-memory fields already hold the new values.
     */
    public void syncCache(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "_GLOAL_DATA_KEEPER", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("token", token);
        editor.putString("NM_TYP", ADD_INF_FLG);
        editor.putString("userId", USR_NO);
        editor.putString("phone", phone);
        editor.putString("cardid", USR_ID);
        editor.putString("USR_NM", USR_NM);
        editor.putString("SEX", SEX);
        editor.putString("year", year);
        editor.putString("USR_PHO_URL", USR_PHO_URL);
        editor.putString("im_token", im_token);
        editor.putString("city", city);// 当前位置
        editor.putString("address", address);
        editor.putString("PSY_ORD_STS", PSY_ORD_STS);
        // The doubles are stored as text, for example 23.1 as "23.1", but init does not read them
        // back.
        editor.putString("latitude", String.valueOf(latitude));
        editor.putString("longitud", String.valueOf(longitud));
        editor.apply();
        // Registers the current city as the push alias, with no result callback.
        JPushInterface.setAlias(context, city, null);
    }

    public void init(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "_GLOAL_DATA_KEEPER", Context.MODE_APPEND);
        // These keys must match the ones syncCache writes, or a saved value is read back as null.
        this.token = pref.getString("token", null);
        this.ADD_INF_FLG = pref.getString("NM_TYP", null);
        this.USR_NO = pref.getString("userId", null);
        this.phone = pref.getString("phone", null);
        this.USR_ID = pref.getString("cardid", null);
        this.USR_NM = pref.getString("USR_NM", null);
        this.SEX = pref.getString("SEX", null);
        this.year = pref.getString("year", null);
        this.USR_PHO_URL = pref.getString("USR_PHO_URL", null);
        this.im_token = pref.getString("im_token", null);
        // When nothing has been stored yet, as on first launch, city and address both start as
        // "广州市".
        this.city = pref.getString("city", "广州市");// 当前位置
        this.address = pref.getString("address", "广州市");
        this.PSY_ORD_STS = pref.getString("PSY_ORD_STS", null);
        // Coordinates are not restored and stay 0 until setLocation is called.
        latitude = 0f;
        longitud = 0f;
    }

    /**
     * Nulls the user fields but keeps im_token, city, address and the coordinates. It then writes
     * every key again, so the stored user entries become null as well.
     */
    public void clearAll(Context context) {
        PSY_ORD_STS = null;
        USR_PHO_URL = null;
        year = null;
        SEX = null;
        USR_NM = null;
        USR_ID = null;
        ADD_INF_FLG = null;
        phone = null;
        USR_NO = null;
        token = null;

        SharedPreferences pref = context.getSharedPreferences(
                "_GLOAL_DATA_KEEPER", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("token", token);
        editor.putString("userId", USR_NO);
        editor.putString("phone", phone);
        editor.putString("NM_TYP", ADD_INF_FLG);
        editor.putString("cardid", USR_ID);
        editor.putString("USR_NM", USR_NM);
        editor.putString("SEX", SEX);
        editor.putString("year", year);
        editor.putString("USR_PHO_URL", USR_PHO_URL);
        editor.putString("im_token", im_token);
        editor.putString("city", city);// 当前位置
        editor.putString("address", address);
        editor.putString("PSY_ORD_STS", PSY_ORD_STS);
        editor.putString("latitude", String.valueOf(latitude));
        editor.putString("longitud", String.valueOf(longitud));
        editor.apply();
    }

    /**
     * Unlike clearAll, this also clears im_token. It writes only the user keys, so the stored
     * city, address and coordinates are left unchanged.
     */
    public void clearUser(Context context) {
        im_token = null;
        PSY_ORD_STS = null;
        USR_PHO_URL = null;
        year = null;
        SEX = null;
        USR_NM = null;
        USR_ID = null;
        ADD_INF_FLG = null;
        phone = null;
        USR_NO = null;
        token = null;

        SharedPreferences pref = context.getSharedPreferences(
                "_GLOAL_DATA_KEEPER", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("token", token);
        editor.putString("im_token", im_token);
        editor.putString("userId", USR_NO);
        editor.putString("phone", phone);
        editor.putString("NM_TYP", ADD_INF_FLG);
        editor.putString("cardid", USR_ID);
        editor.putString("USR_NM", USR_NM);
        editor.putString("SEX", SEX);
        editor.putString("year", year);
        editor.putString("PSY_ORD_STS", PSY_ORD_STS);
        editor.putString("USR_PHO_URL", USR_PHO_URL);
        editor.apply();
    }

    public String getUSR_ID() {
        return USR_ID;
    }

    public void setUSR_ID(String uSR_ID) {
        USR_ID = uSR_ID;
    }

    public String getUSR_NM() {
        return USR_NM;
    }

    public void setUSR_NM(String uSR_NM) {
        USR_NM = uSR_NM;
    }

    public String getSEX() {
        return SEX;
    }

    public void setSEX(String sEX) {
        SEX = sEX;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUSR_NO() {
        return USR_NO;
    }

    public void setUSR_NO(String uSR_NO) {
        USR_NO = uSR_NO;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getADD_INF_FLG() {
        return ADD_INF_FLG;
    }

    public void setADD_INF_FLG(String aDD_INF_FLG) {
        ADD_INF_FLG = aDD_INF_FLG;
    }

    public String getUSR_PHO_URL() {
        return USR_PHO_URL;
    }

    public void setUSR_PHO_URL(String uSR_PHO_URL) {
        USR_PHO_URL = uSR_PHO_URL;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * True only when both cities are non-null and equal.
     */
    public boolean isSamleCity() {
        return (city != null) && (loaclCity != null) && city.equals(loaclCity);
    }

    /**
     * Makes the located city the current one; this stays in memory until syncCache runs.
     */
    public void chageDingwei() {
        setCity(loaclCity);
    }

    public String getLoaclCity() {
        return loaclCity;
    }

    public void setLoaclCity(String loaclCity) {
        this.loaclCity = loaclCity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public void setLocation(double latitude, double longitud) {
        setLatitude(latitude);
        setLongitud(longitud);
    }

    public String getPSY_ORD_STS() {
        return PSY_ORD_STS;
    }

    public void setPSY_ORD_STS(String pSY_ORD_STS) {
        PSY_ORD_STS = pSY_ORD_STS;
    }
}
