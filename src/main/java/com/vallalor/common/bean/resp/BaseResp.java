package com.vallalor.common.bean.resp;

/**
 * @ClassName: BaseResp
 * @Description: 基础响应数据
 */

public class BaseResp {
    /**
     * 成功的返回码
     */
    public static final String SUCCESS_CODE = "0000";

    /**
     * 业务标记, set by Service.parser so screens can tell which request answered.
     */
    private String key;
    /**
     * 返回码: "0000" success, "-1" network failure (made by the client), "401" login expired.
     */
    private String err_code;
    /**
     * 返回信息
     */
    private String err_msg;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    /**
     * 是否成功
     */
    public boolean isSuccess() {
        // With the constant first, a null err_code reads as failure instead of throwing.
        return SUCCESS_CODE.equals(err_code);
    }
}
