/*
 * Receives the WeChat payment result. handleIntent on the shared API object passes the launching
 * intent to onReq or onResp, and onResp raises the static Constants.WX_pay flag on a successful
 * payment before closing.
 */
package com.calvivex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.calvivex.Application;
import com.calvivex.utils.Constants;

/**
 * 微信支付结果回调页面: 支付成功时置 Constants.WX_pay = 1, 由发起支付的页面在 onResume 中处理
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent calls back into onReq or onResp on this activity.
        Application.getInstance().api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent.
        setIntent(intent);
        Application.getInstance().api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful WeChat payment sets the flag; failures and cancels leave it at 0.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Constants.WX_pay = 1;
        }
        // Finishes whatever the result, so the activity never stays on screen.
        finish();
    }
}
