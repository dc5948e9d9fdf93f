package com.calvivex.rongcloud;

import com.vallalor.common.utils.LogUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 融云工具类
 */
public class RongIMUtils {

    /**
     * 连接融云服务器, 结果只记录日志
     */
    public static void connectRongServer(String token) {
        // The callbacks only log. Nothing retries, so a failed connect stays failed until
        // connectRongServer is called again.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                LogUtils.debug("RongIM", "连接融云成功: " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.debug("RongIM", "连接融云失败: " + errorCode);
            }

            @Override
            public void onTokenIncorrect() {
                // The token is stale or belongs to another app key; a new login issues a new one.
                LogUtils.debug("RongIM", "融云token错误");
            }
        });
    }
}
