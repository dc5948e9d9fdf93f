/*
 * Runnable that performs the one request described by a BaseReq and hands the parsed response to a
 * ProcessListener. run resolves the URL through Service, may answer from a SharedPreferences cache
 * first, then sends through a fresh NetworkUtils, caches the body and parses it with
 * Service.parser. cancel may come from another thread; it stops the network call if one is open
 * and suppresses the listener callback.
 */
package com.vallalor.common.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.utils.Md5;

public class TextMessageProcess implements Runnable {
    private BaseReq req;
    private static final String PREFERENCES_NAME = "_VER_DATA_CACHE";
    private Context context;
    private ProcessListener processListener;
    /**
     * Volatile so that a cancel from another thread is seen by onDone running on the pool thread.
     */
    volatile boolean isCanceled = false;

    public TextMessageProcess(Context context, BaseReq req, ProcessListener processListener) {
        this.context = context;
        this.req = req;
        this.processListener = processListener;
        // The filter must exist before readCacheJson or saveCacheJson build a cache key.
        filter = new SimplePropertyPreFilter();
        filter.getExcludes().add("requesttm");
    }

    /**
     * Null until run reaches the network step, so a cancel before then only sets the flag: the
     * request still runs, just without a callback.
     */
    volatile NetworkUtils manager;

    public void cancel() {
        if (manager != null) {
            manager.cancel();
        }
        isCanceled = true;
    }

    @Override
    public void run() {
        // Optional delay in milliseconds that blocks this pool thread before anything else
        // happens.
        if (req.getWaitTime() > 0) {
            try {
                Thread.sleep(req.getWaitTime());
            } catch (Exception e) {
            }
        }
        String url = Service.getInstance().getAddressByKey(req.getKey());
        // On a cache hit the cached body is delivered at once, and the network answer below only
        // refreshes the cache. On a miss the flag is cleared on req, so the network answer is
        // delivered instead. Either way the listener is called once.
        if (req.isGetCahe()) {
            String json = readCacheJson(url);
            if (TextUtils.isEmpty(json)) {
                req.setGetCahe(false);
            } else {
                onDone(json);
            }
        }
        manager = new NetworkUtils(context);
        manager.setEncoding(req.getEncoding());
        if (req.getReadTimeout() > 0) {
            manager.setReadTimeout(req.getReadTimeout());
        }
        String json;
        // URLs ending in .do get a form body; all others get JSON.
        if (!url.endsWith(".do")) {
            json = manager.sendJsonAndWaitResponse(req.getReqData(), url);
        } else {
            json = manager.sendFromKeyValueAndWaitResponse(req.getReqData(), url);
        }
        // A null or empty answer becomes an error body with the request key and err_code -1, and
        // it is not cached, so a failure never overwrites a good cached answer.
        if (TextUtils.isEmpty(json)) {
            json = getErrorValue();
        } else {
            if (req.isEnableCache()) {
                saveCacheJson(url, json);
            }
        }

        if (!req.isGetCahe()) {
            onDone(json);
        }
    }

    private void onDone(String json) {
        // Parsing happens even after a cancel; only the callback is skipped.
        BaseResp respBean = Service.getInstance().parser(req.getKey(), json);
        if (!isCanceled && processListener != null) {
            processListener.onDone(respBean);
        }
    }

    /**
     * Reads the cache on the caller's thread without touching the network.
     */
    public BaseResp getCache() {
        String url = Service.getInstance().getAddressByKey(req.getKey());
        return Service.getInstance().parser(req.getKey(), readCacheJson(url));
    }

    private String getErrorValue() {
        // The key lets Service.parser send the error body to the same parser as a real answer.
        return String.format("{\"key\":\"%s\",\"err_msg\":\"网络状态不佳\",\"err_code\":\"%s\"}", req.getKey(), "-1");
    }

    /**
     * @param url     地址
     * @return
     */
    private String readCacheJson(String url) {
        if (context == null) {
            getErrorValue();
        }
        SharedPreferences preference = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        // requesttm is excluded so that requests differing only in timestamp share one cache key,
        // the MD5 of the url plus the JSON.
        String cacheKey = url + JSON.toJSONString(req.getReqData(), filter);
        cacheKey = Md5.MD5(cacheKey.getBytes());
        return preference.getString(cacheKey, null);
    }

    /**
     * @param url     地址
     * @param jsonStr json内容
     */
    private void saveCacheJson(String url, String jsonStr) {
        if (context == null) return;
        SharedPreferences preference = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preference.edit();
        String cacheKey = url + JSON.toJSONString(req.getReqData(), filter);
        // The key must be built exactly as in readCacheJson, or saved answers would never be
        // found.
        cacheKey = Md5.MD5(cacheKey.getBytes());
        editor.putString(cacheKey, jsonStr);
        editor.apply();
    }

    SimplePropertyPreFilter filter;

}
