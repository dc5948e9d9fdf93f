package com.vallalor.common.pay;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the LianLian pay SDK's MobileSecurePayer (not served here): there is no payment
 * channel, so every payment answers unpaid. Only a test may set the next answer with
 * {@link #nextResult(String)}; nothing in the app calls it.
 */
public class MobileSecurePayer {

    /** 未支付: 支付控件不可用 */
    private static final String RESULT_UNPAID = "{\"ret_code\":\"9999\",\"ret_msg\":\"支付控件不可用\"}";
    private static String nextResult;

    /**
     * For tests only: the JSON result the next pay call answers with (once).
     */
    public static void nextResult(String json) {
        nextResult = json;
    }

    /**
     * Posts the result JSON to the handler as msg.obj with msg.what = what; isTest (LianLian's
     * test environment) changes nothing here.
     */
    public boolean pay(String json, Handler handler, int what, Activity activity, boolean isTest) {
        String result = nextResult != null ? nextResult : RESULT_UNPAID;
        nextResult = null;
        handler.obtainMessage(what, result).sendToTarget();
        return true;
    }
}
