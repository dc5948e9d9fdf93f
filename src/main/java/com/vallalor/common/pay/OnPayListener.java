package com.vallalor.common.pay;

import com.vallalor.common.bean.vo.PayRetItem;

/**
 * Method names say "Play", but each reports a payment outcome.
 */
public interface OnPayListener {

    /**
     * 支付成功
     *
     * @param retItem
     */
    void onPlaySuccess(PayRetItem retItem);

    /**
     * 支付失败
     *
     * @param retItem
     */
    void onPlayFail(PayRetItem retItem);

    /**
     * 支付处理中
     *
     * @param retItem
     */
    void onPlayProcess(PayRetItem retItem);
}
