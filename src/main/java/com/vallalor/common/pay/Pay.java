/*
 * Starts a payment through MobileSecurePayer and turns its reply into one of three OnPayListener
 * calls. The reply arrives as a message with what set to RQF_PAY. It lands on a Handler built in
 * the constructor, tied to the looper of the thread that creates the Pay. The message's obj is a
 * JSON string parsed into PayRetItem. A ret_code of "0000" with result_pay "SUCCESS" means
 * success, "2008" means still processing, and "0000" with any other result, or any other code,
 * means failure; all comparisons ignore case.
 */
package com.vallalor.common.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.bean.vo.PayRetItem;
import com.vallalor.common.utils.CommonConfig;
import com.vallalor.common.utils.LogUtils;

/**
 * 此类封装支付逻辑，支付结果通过{@link OnPayListener}回调
 */
public class Pay {

    /**
     * 支付的状态码
     */
    public static final String RESULT_PAY_SUCCESS = "SUCCESS";
    public static final String RET_CODE_SUCCESS = "0000";
    public static final String RET_CODE_PROCESS = "2008";

    /**
     * The what-code the payer is told to use for its reply; handleMessage dispatches only this
     * code.
     */
    private static final int RQF_PAY = 1;
    private Activity mActivity;
    private OnPayListener mOnPayListener;
    private Handler mHandler;

    /**
     * @param activity      载体容器
     * @param payListener   监听
     */
    public Pay(@NonNull Activity activity,@NonNull OnPayListener payListener) {
        this.mActivity = activity;
        this.mOnPayListener = payListener;
        initHandler();
    }

    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean isDone = true;
                switch (msg.what) {
                    case RQF_PAY:
                        handlerPay(msg);
                        break;
                    default:
                        // Returning false lets the Handler's own handleMessage receive messages
                        // with other codes.
                        isDone = false;
                        break;
                }
                return isDone;
            }
        });
    }

    private void handlerPay(Message msg) {

        String strRet = (String) msg.obj;
        PayRetItem retItem = JSON.parseObject(strRet, PayRetItem.class);
        showToast(retItem);
        // Example: ret_code "0000" with result_pay "success" reaches onPlaySuccess, "0000" with
        // "FAIL" reaches onPlayFail, and ret_code "2008" reaches onPlayProcess whatever result_pay
        // holds.
        if (RET_CODE_SUCCESS.equalsIgnoreCase(retItem.getRet_code())) {
            if (RESULT_PAY_SUCCESS.equalsIgnoreCase(retItem.getResult_pay())) {
                mOnPayListener.onPlaySuccess(retItem);
            } else {
                mOnPayListener.onPlayFail(retItem);
            }
        } else if (RET_CODE_PROCESS.equalsIgnoreCase(retItem.getRet_code())) {
            mOnPayListener.onPlayProcess(retItem);
        } else {
            mOnPayListener.onPlayFail(retItem);
        }

    }

    /**
     * 调试模式下打印支付结果
     *
     * @param retItem
     */
    private void showToast(PayRetItem retItem) {
        // Logging happens only when the common config reports debug mode, despite the method name.
        if (CommonConfig.isdeBug()) {
            LogUtils.debug(this, retItem.getRet_msg() + "，交易状态码:" + retItem.getRet_code());
        }
    }

    /**
     * 调起支付控件进行支付
     *
     * @param json Json格式的交易的基本数据
     */
    public void pay(String json) {
        // A new payer is created for each call, and its reply comes back through mHandler.
        MobileSecurePayer mMobileSecurePayer = new MobileSecurePayer();
        mMobileSecurePayer.pay(json, mHandler, RQF_PAY, mActivity, false);
    }

}
