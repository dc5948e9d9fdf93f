/*
 * Describes one request by pairing a business key with its payload and per-request options:
 * encoding (UTF-8 unless changed), cache read and write flags, a wait time and a read timeout.
 * Flags default to false and the timeouts to 0.
 */
package com.vallalor.common.bean.req;

/**
 * @ClassName: BaseReq
 * @Description: 基础数据
 */

public class BaseReq {
    /**
     * 请求数据
     */
    private BaseReqData reqData;

    /**
     * 业务标记
     */
    private String key;

    /**
     * 编码格式
     */
    private String encoding = "UTF-8";

    /**
     * 是否读缓存
     */
    private boolean getCahe;

    /**
     * 是否写缓存
     */
    private boolean enableCache;

    /**
     * 自定义请求超时时间
     */
    private long waitTime;

    /**
     * 读取超时时间
     */
    private int readTimeout;


    /**
     * The new BaseReqData fills in its device and session values and its timestamp at this moment,
     * so the request reflects the state when it was built, not when it is sent.
     */
    public BaseReq(String key) {
        super();
        this.setKey(key);
        this.setReqData(new BaseReqData());
    }


    /**
     * The payload is stored as given with no null check, so a null reqData stays null.
     */
    public BaseReq(String key, BaseReqData reqData) {
        super();
        this.setKey(key);
        this.setReqData(reqData);
    }

    public BaseReqData getReqData() {
        return reqData;
    }

    public void setReqData(BaseReqData reqData) {
        this.reqData = reqData;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    public boolean isGetCahe() {
        return getCahe;
    }

    public void setGetCahe(boolean getCahe) {
        this.getCahe = getCahe;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }
}
