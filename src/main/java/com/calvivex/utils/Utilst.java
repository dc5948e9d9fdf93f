/*
 * Static helpers: hiding the soft keyboard for an activity or a view, turning an order status code
 * into its label, and checking WeChat's presence and payment support.
 */
package com.calvivex.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 工具类: 软键盘、订单状态、微信检测
 */
public class Utilst {

    /**
     * 关闭页面的软键盘
     */
    public static void closKey(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token covers whatever view in the window holds focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 隐藏输入框的软键盘
     */
    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached to a window, or it has no token to hide the keyboard for.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 订单状态: W 待支付, P 已支付(可退款), G 咨询中, F 已完成, R 已退款; 其他(含 null)为空
     */
    public static String getOrderSts(String sts) {
        if ("W".equals(sts)) {
            return "待支付";
        } else if ("P".equals(sts)) {
            return "已支付";
        } else if ("G".equals(sts)) {
            return "咨询中";
        } else if ("F".equals(sts)) {
            return "已完成";
        } else if ("R".equals(sts)) {
            return "已退款";
        }
        // Any other code, null included, gives an empty string, so list rows show a blank status.
        return "";
    }

    /**
     * 微信已安装且版本支持支付
     */
    public static boolean isWXAppInstalledAndSupported(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WxConstants.APP_ID);
        // Both checks must pass; an installed WeChat whose API level is below
        // Build.PAY_SUPPORTED_SDK_INT gives false.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }
}
