package com.vallalor.common.bean.vo;

/**
 * @ClassName: PayRetItem
 * @Description: 支付结果, parsed from the JSON the pay control returns.
 */

public class PayRetItem {
    /**
     * 返回码: "0000" done (see result_pay), "2008" processing.
     */
    private String ret_code;
    /**
     * 返回信息
     */
    private String ret_msg;
    /**
     * 支付状态, "SUCCESS" when paid.
     */
    private String result_pay;

    /**
     * "2008" means processing, so result_pay only tells the outcome with "0000".
     */
    public String getRet_code() {
        return ret_code;
    }

    public void setRet_code(String ret_code) {
        this.ret_code = ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }

    /**
     * Compare with "SUCCESS" only after ret_code is "0000".
     */
    public String getResult_pay() {
        return result_pay;
    }

    public void setResult_pay(String result_pay) {
        this.result_pay = result_pay;
    }
}
