/*
 * Sends one blocking HTTP POST per instance and keeps one login session cookie that the whole app
 * shares. Callers go through sendJsonAndWaitResponse or sendFromKeyValueAndWaitResponse, which
 * build headers and hand the body to sendAndWaitResponse. That method opens the connection with
 * creatConnection, writes the body, reads the answer and then always calls cancel. The static
 * cookie is loaded from SharedPreferences on construction, taken from WebView by
 * saveCookies(Context), pushed back into WebView by synCookies and wiped by clearCookies.
 * Construction also replaces the process-wide HTTPS hostname verifier.
 */
package com.vallalor.common.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.utils.CommonConfig;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.LogUtils;
import com.vallalor.common.utils.Utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NetworkUtils {

    private Context mContext;

    /**
     * Holds only the most recent connection; cancel() disconnects whatever it points at.
     */
    private HttpURLConnection httpURLConnection;
    private int connectTimeout = 30 * 1000;		//连接超时时间
    private int readTimeout = 30 * 1000;		//读取超时时间
    private Proxy mProxy = null;
    public String encoding = "UTF-8";			//编码

    /**
     * Set by cancel() and never reset, and cancel() runs in the finally of every request, so each
     * instance serves one request: later calls on it skip the write and read and return null.
     */
    private boolean isCanceled = false;
    /**
     * Static session cookie shared by all instances and by the static cookie methods; it is sent
     * as the Cookie header of every request.
     */
    private static String cookie;
    /**
     * Static counter used only to tag the log lines of one request with the same index.
     */
    private static int reqIndex = 0;
    // 系统默认的主机名验证器
    private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public NetworkUtils(Context context) {
        this.mContext = context;
        setDefaultHostnameVerifier();
        initCookies();
    }

    public NetworkUtils(Context context, String encoding) {
        this.mContext = context;
        this.encoding = encoding;
        setDefaultHostnameVerifier();
        initCookies();
    }

    //取消网络连接
    public void cancel() {
        // May be called from another thread while sendAndWaitResponse blocks: the flag makes the
        // remaining steps skip their work, and disconnect closes the connection so a pending write
        // or read ends in an exception that sendAndWaitResponse catches.
        isCanceled = true;

        try{
            if(null != httpURLConnection) {
                httpURLConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void detectProxy() {
    }

    /**
     * The connection is always a POST, open for input and for writing the body.
     */
    private void creatConnection(URL url,int reqIndex) throws Exception{
        if(mProxy != null) {
            httpURLConnection = (HttpURLConnection) url.openConnection(mProxy);
        } else {
            httpURLConnection = (HttpURLConnection) url.openConnection();
        }
        // Timeouts are in milliseconds, 30 000 each by default, and only take effect if set before
        // the request is sent.
        httpURLConnection.setConnectTimeout(connectTimeout);
        httpURLConnection.setInstanceFollowRedirects(true);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setReadTimeout(readTimeout);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setDoOutput(true);
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * 清除Cookies
     */
    public static synchronized void clearCookies(Context context) {
        // WebView failures are swallowed so the stored and static copies below are still cleared.
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }catch (Exception e){

        }
        // Storing null removes the COOKIE entry, so the initCookies of a later instance finds
        // nothing to restore.
        saveCookies(context, null);
        cookie = null;
    }

    /**
     * 将保存的Cookie同步到WebView;
     * @param context
     */
    public static synchronized void synCookies(Context context) {
        synCookies(context, CommonConfig.getBASE_URL());
    }

    /**
     * 将保存的Cookie同步到WebView;
     * @param context
     * @param url
     */
    public static synchronized void synCookies(Context context, String url) {
        try {
            // Pushes the cookie only for URLs on the configured host, only when a cookie is known
            // and the user is logged in; otherwise WebView is left untouched.
            if (CommonConfig.isSameHost(url) && !TextUtils.isEmpty(cookie) && Global.getInstance().isLogin()) {
                CookieManager cookieManager = CookieManager.getInstance();
                String oldCookie = cookieManager.getCookie(url);
                // Skips the write when WebView already holds the value for that URL, which avoids
                // a redundant sync.
                if(oldCookie == null || !oldCookie.contains(cookie)) {
                    CookieSyncManager.createInstance(context);
                    // The logs record only whether cookies are present, never their values.
                    LogUtils.debug(context, "Nat: webView.syncCookie.url:" + url);
                    LogUtils.debug(context, "Nat: webView.syncCookieOutter.oldCookie:" + (oldCookie != null));
                    cookieManager.setAcceptCookie(true);
                    cookieManager.setCookie(url, cookie);
                    CookieSyncManager.getInstance().sync();
                    String newCookie = cookieManager.getCookie(url);
                    LogUtils.debug(context, "Nat: webView.syncCookie.newCookie:" + (newCookie != null));
                }
            }
        }catch (Exception e){
            LogUtils.debug(context, "Nat: webView.syncCookie.faile:" + e.getMessage());
        }
    }

    /**
     * 保存Cookies
     * @param context
     */
    public static synchronized void saveCookies(Context context) {

        CookieManager cookieManager = CookieManager.getInstance();
        // 从WebView获取基础地址的cookie, 其中包含登录时生成的SESSION ID
        String newCookie = cookieManager.getCookie(CommonConfig.getBASE_URL());
        // Returns early and keeps the previous cookie when WebView has no session-id cookie for
        // the base URL.
        if(TextUtils.isEmpty(newCookie) || !newCookie.contains("WOWEALTH_JSESSIONID")){
            return;
        }
        // Takes the first session-id pair: the name, '=', then a run of letters, digits,
        // underscore, hyphen and CJK ideographs. In a header like "a=1; NAME=ab-3; b=2", with the
        // real name, the match stops at ';' and the other cookies are dropped.
        Pattern mPattern = Pattern.compile("(WOWEALTH_JSESSIONID=)[A-Za-z0-9_\\-\\u4e00-\\u9fa5]+");
        Matcher mMatcher = mPattern.matcher(newCookie);
        if(mMatcher.find()) {
            // The static copy and the stored copy are updated together, so new instances and later
            // app launches send the same value.
            cookie = mMatcher.group(0);
            saveCookies(context, cookie);
            LogUtils.debug(context, "Nat:loginCookie:" + (cookie != null));
        }
    }

    /**
     * 保存Cookies
     * @param context
     * @param cookie
     */
    public static synchronized void saveCookies(Context context, String cookie) {
        LogUtils.debug("得到的Cookie=" + (cookie != null));
        // The preferences file is named after the app package and the value sits under the key
        // COOKIE, which initCookies reads back.
        SharedPreferences preferences = context.getSharedPreferences(CommonConfig.getAppPackageName(context), Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        if(cookie == null) {
            editor.putString("COOKIE", null);
        } else {
            editor.putString("COOKIE", cookie);
        }
        // apply() writes to disk asynchronously, while the in-memory preferences change at once.
        editor.apply();
    }

    /**
     * 初始化Cookie
     */
    private synchronized void initCookies() {
        // Reads storage only when no instance has loaded a cookie yet, so a static value that is
        // already set wins over the stored one.
        if(TextUtils.isEmpty(cookie) && mContext != null) {
            SharedPreferences preferences = mContext.getSharedPreferences(CommonConfig.getAppPackageName(mContext), Context.MODE_APPEND);
            cookie = preferences.getString("COOKIE", null);
        }
        if(TextUtils.isEmpty(cookie)) {
            synCookies(mContext);
        }
    }

    /**
     * 设置https连接的主机名验证器
     */
    private void setDefaultHostnameVerifier() {
        // Delegates to the system default verifier captured at class load and rejects every host
        // if there was none.
        HostnameVerifier hnv = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return DEFAULT_HOSTNAME_VERIFIER != null && DEFAULT_HOSTNAME_VERIFIER.verify(hostname, session);
            }
        };
        // Process-wide: this replaces the default for every HttpsURLConnection opened afterwards,
        // not only for this instance's connections.
        HttpsURLConnection.setDefaultHostnameVerifier(hnv);
    }

    /**
     * 从Json格式传参
     * @param object
     * @param strUrl 地址
     * @return
     */
    public String sendJsonAndWaitResponse(Object object, String strUrl) {
        System.out.println("------json-----");
        Map<String, String> http_head = new HashMap<String, String>();
        // Headers carry the shared cookie, the token from Global as Authorization, and the app and
        // OS versions; the body is the object serialized by fastjson and sent in this encoding.
        http_head.put("Content-type", "application/json;charset=" + encoding);
        http_head.put("Cookie", cookie);
        http_head.put("X-App-Version", CommonConfig.getVERSION());
        http_head.put("Authorization", Global.getInstance().getToken());
        http_head.put("X-OS-Version", android.os.Build.VERSION.RELEASE);
        http_head.put("X-OS-Name", "ANDROID");
        return sendAndWaitResponse(JSON.toJSONString(object), strUrl, http_head);
    }

    /**
     * Form表单方式
     * @param object
     * @param strUrl 地址
     * @return
     */
    public String sendFromKeyValueAndWaitResponse(Object object, String strUrl) {
        System.out.println("------json2-----");
        Map<String, String> http_head = new HashMap<String, String>();
        // The form variant sends only the content-type and cookie headers; its body string comes
        // from Utils.getReqStrFromGetMethods.
        http_head.put("Content-type", "application/x-www-form-urlencoded;charset=" + encoding);
        http_head.put("Cookie", cookie);
        return sendAndWaitResponse(Utils.getReqStrFromGetMethods(object) , strUrl, http_head);
    }

    /**
     * http方式请求服务器
     * @param strReqData	请求的参数数据
     * @param strUrl		要访问的服务器地址
     * @param httpHeads		请求的http报头
     * @return    			请求到的服务器数据
     */
    private synchronized String sendAndWaitResponse(String strReqData, String strUrl, Map<String, String> httpHeads){
        // Stays null on any exception, on cancel, or when nothing was read, so callers must treat
        // null as a failure.
        String returnStr = null;
        int index=reqIndex++;
        detectProxy();
        try {
            LogUtils.debug(this, "请求服务地址["+index+"]:" + strUrl);
            URL url = new URL(strUrl);
            creatConnection(url, index);
            if (httpHeads != null){
                for (String key: httpHeads.keySet() ){
                    httpURLConnection.addRequestProperty(key, httpHeads.get(key));
                }
            }
            // Each stage rechecks the cancel flag, so a cancel from another thread between writing
            // and reading skips the read.
            if(!isCanceled && strReqData != null) {
                OutputStream os = httpURLConnection.getOutputStream();
                os.write(strReqData.getBytes(encoding));
                os.close();
                LogUtils.debug(this, "请求原始参数["+index+"]:" + strReqData);
            }
            if(!isCanceled) {
                // getInputStream throws for HTTP error statuses, which lands in the catch and
                // leaves the result null.
                InputStream is = httpURLConnection.getInputStream();
                returnStr = new String(Utils.readByteArrayFromStream(is), encoding);
                is.close();
            }
            // A cancel that arrives during the read throws away the body that was already read.
            if(isCanceled) {
                returnStr = null;
            }

            LogUtils.debug(this, "回应原始数据["+index+"]:" + returnStr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Always disconnects and sets the cancel flag, which is why an instance cannot send a
            // second request.
            cancel();
        }

        return returnStr;
    }


    public String getEncoding() {
        return encoding;
    }

    /**
     * Used for the charset in Content-type, for encoding the body and for decoding the response,
     * so it must be set before sending.
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

}
