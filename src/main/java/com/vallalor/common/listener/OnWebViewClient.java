/*
 * Drives the page-load lifecycle of the project's WebView. It records status, URL and load success
 * on that view, forwards each event to the view's optional onWebViewClient listener, and turns
 * load errors into failure messages. A watchdog timer runs on a Handler: onPageStarted arms it,
 * and onPageFinished, onError and a handled URL override disarm it. If the timer fires while the
 * page is under 60% progress, the page is stopped and reported as timed out. Every listener call
 * is guarded by a null check, so the client also works with no listener set.
 */
package com.vallalor.common.listener;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.vallalor.common.R;
import com.vallalor.common.bean.em.WebStatus;
import com.vallalor.common.utils.LogUtils;
import com.vallalor.common.widget.WebView;

/**
 * 处理与webview相关的业务逻辑
 */
public class OnWebViewClient extends WebViewClient {

    /**
     * The what-code of the watchdog message; cancelTime removes pending messages by this code.
     */
    private static final int TIME_OUT = 123;
    private WebView mWebView;
    /**
     * Watchdog delay in milliseconds, 30000 by default. setTimeout affects only timers started
     * after the call, because startTime reads the value when it posts.
     */
    private int mTimeout = 1000 * 30;

    public OnWebViewClient(WebView webView) {
        this.mWebView = webView;
    }

    /**
     * Read on each call, so a listener set on the WebView after this client was built is still
     * picked up.
     */
    public WebView.onWebViewClient getOnWebViewClient() {
        return mWebView.getOnWebViewClient();
    }

    public int getTimeout() {
        return mTimeout;
    }

    public void setTimeout(int timeout) {
        this.mTimeout = timeout;
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtils.debug(this, "onPageFinished:" + url);
        //关闭定时器
        cancelTime();
        //保存信息
        mWebView.setStatus(WebStatus.FINISHED);
        mWebView.setIsLoadSuccess(true);
        mWebView.setCurUrl(url);
        // A title already stored under this URL is passed to the listener; if none is stored, no
        // title is reported here.
        String title = mWebView.getTitls().get(url);
        if (!TextUtils.isEmpty(title)) {
            mWebView.getTitls().put(url, title);
            if (getOnWebViewClient() != null) {
                getOnWebViewClient().onReceivedTitle(title);
            }
        }

        //让页面显示图片
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            view.getSettings().setLoadsImagesAutomatically(true);
        }

        //回调
        if (getOnWebViewClient() != null) {
            getOnWebViewClient().onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(android.webkit.WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        onError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    private void onError(android.webkit.WebView webView, int errorCode, String description, String failingUrl) {
        //关闭定时器
        cancelTime();
        // Replaces the failed page with an empty HTML document whose base URL is the failing URL.
        webView.loadDataWithBaseURL(failingUrl, "", "text/html", "utf-8", null);
        if (getOnWebViewClient() != null) {
            // The listener gets a failed host lookup as the 404 message, a timeout or a failed
            // connection as the timeout message, and any other code with the platform description.
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                getOnWebViewClient().onLoadFail(failingUrl, getString(R.string.vallalor_err_web_404));
            } else if (errorCode == WebViewClient.ERROR_TIMEOUT) {
                getOnWebViewClient().onLoadFail(failingUrl, getString(R.string.vallalor_err_web_timeout));
            } else if (errorCode == WebViewClient.ERROR_CONNECT) {
                getOnWebViewClient().onLoadFail(failingUrl, getString(R.string.vallalor_err_web_timeout));
            } else {
                getOnWebViewClient().onLoadFail(failingUrl, description);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String url) {
        super.shouldOverrideUrlLoading(webView, url);
        LogUtils.debug(this, "shouldOverrideUrlLoading:" + url);
        // With no listener the result stays false, so the WebView loads the URL itself. When the
        // listener handles the URL no load follows, so the watchdog is disarmed.
        boolean isDone = false;
        if (getOnWebViewClient() != null) {
            isDone = getOnWebViewClient().shouldOverrideUrlLoading(url);
        }
        if (isDone) {
            cancelTime();
        }
        return isDone;
    }

    @Override
    public void onPageStarted(android.webkit.WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        // Loads to the loopback address get no watchdog, no status change and no listener call.
        if (url.contains("127.0.0.1")) {
            return;
        }
        //开启定时器
        startTime(url);
        //4.4以下先不加载图片，页面加载完成后再加载
        this.mWebView.getSettings().setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
        mWebView.setUrl(url);
        mWebView.setStatus(WebStatus.STARTED);
        if (getOnWebViewClient() != null) {
            getOnWebViewClient().onPageStarted(url, favicon);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
        WebResourceResponse webResourceResponse = null;
        if (getOnWebViewClient() != null) {
            webResourceResponse = getOnWebViewClient().shouldInterceptRequest(view, url);
        }
        // The listener's response takes priority. Only a null from it, or having no listener,
        // falls back to the default behaviour.
        if (webResourceResponse == null) {
            webResourceResponse = super.shouldInterceptRequest(view, url);
        } else {
            LogUtils.debug(this, "本地数据被加载:" + url);
        }
        return webResourceResponse;
    }


    // =================================定时器=====================================================
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_OUT: {
                    //超时
                    if (msg.what == TIME_OUT && mWebView.getProgress() < 60) {
                        mWebView.stopLoading();
                        if (getOnWebViewClient() != null) {
                            getOnWebViewClient().onLoadFail(msg.obj.toString(), getString(R.string.vallalor_err_web_timeout));
                        }
                        cancelTime();
                    }
                }
                default:
                    break;
            }
            return true;
        }
    });

    private void startTime(String url) {
        LogUtils.debug(this, "启动定时器:" + url);
        // Clearing first keeps at most one watchdog pending, so a redirect restarts the countdown
        // instead of adding a second timer.
        cancelTime();
        //开启定时器
        Message message = mHandler.obtainMessage();
        message.what = TIME_OUT;
        message.obj = url;
        mHandler.sendMessageDelayed(message, mTimeout);
    }

    private String getString(@StringRes int id) {
        // Resolves text through the WebView's context, so messages follow that context's
        // resources.
        return mWebView.getContext().getResources().getString(id);
    }

    private void cancelTime() {
        mHandler.removeMessages(TIME_OUT);
    }

}
