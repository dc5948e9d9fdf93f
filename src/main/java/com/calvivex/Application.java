package com.calvivex;

import android.content.pm.ApplicationInfo;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallalor.common.utils.Global;
import com.calvivex.server.Service;
import com.calvivex.utils.WxConstants;

import io.rong.imkit.RongIM;

/**
 * 白云心事 Application: 初始化配置、推送、网络服务、登录信息、融云和微信支付
 */
public class Application extends com.vallalor.common.app.Application {

    /**
     * 微信接口, 支付页面通过它发起微信支付
     */
    public IWXAPI api;

    @Override
    public void onCreate() {
        // The parent's onCreate runs before the setup below, and the setup relies on it having
        // finished.
        super.onCreate();
        // The debug flag follows the build: a debuggable package logs and runs push in debug mode.
        init((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Service must exist before the first request, or Service.getInstance() is null.
        Service.init();
        // 恢复保存的登录信息
        Global.getInstance().init(this);
        RongIM.init(this);
        // The third argument asks the WeChat SDK to check the app signature. The app has to be
        // registered before any pay request is sent through api.
        api = WXAPIFactory.createWXAPI(this, WxConstants.APP_ID, true);
        api.registerApp(WxConstants.APP_ID);
    }

    /**
     * Short alias for getInstance().
     */
    public static Application get() {
        return getInstance();
    }

    /**
     * @Title: getInstance
     * @Description: 获取全局单例Application
     */
    public static Application getInstance() {
        // The cast only succeeds when this class is the one the app runs as.
        return (Application) com.vallalor.common.app.Application.getInstance();
    }
}
