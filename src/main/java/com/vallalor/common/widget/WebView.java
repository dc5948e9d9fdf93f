package com.vallalor.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;

import com.vallalor.common.bean.em.WebStatus;
import com.vallalor.common.listener.OnWebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: WebView
 * @Description: 网页控件, passing page and JS dialog events to one {@link onWebViewClient}. Page
 * events come through {@link OnWebViewClient}; title and JS dialogs through its own
 * WebChromeClient, which a later setWebChromeClient replaces.
 */

public class WebView extends android.webkit.WebView {

    /**
     * May be null; each callback then falls back to the default WebChromeClient behaviour.
     */
    private onWebViewClient mOnWebViewClient;
    private WebStatus mStatus;
    /**
     * 当前地址: set when a page starts and again when it finishes, so a reload after a failure
     * retries the page that failed.
     */
    private String mCurUrl;
    private boolean isLoadSuccess;
    /**
     * 网页标题, by page url.
     */
    private Map<String, String> mTitls = new HashMap<String, String>();

    public WebView(Context context) {
        super(context);
        init();
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, so every instance has both clients before any load.
     */
    private void init() {
        setWebViewClient(new OnWebViewClient(this));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Stored before the listener is told, so the map already holds the title during
                // the callback. HashMap takes a null key, so a title that comes while getUrl is
                // null is kept under null.
                mTitls.put(view.getUrl(), title);
                if (mOnWebViewClient != null) {
                    mOnWebViewClient.onReceivedTitle(title);
                }
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, JsResult result) {
                // When the listener returns true it must answer the JsResult with confirm or
                // cancel itself, or the page stays blocked on the dialog.
                if (mOnWebViewClient != null) {
                    return mOnWebViewClient.onJsAlert(url, message, result);
                }
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(android.webkit.WebView view, String url, String message, JsResult result) {
                if (mOnWebViewClient != null) {
                    return mOnWebViewClient.onJsConfirm(url, message, result);
                }
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (mOnWebViewClient != null) {
                    // Unlike alert and confirm, the prompt also passes the view on to the
                    // listener.
                    return mOnWebViewClient.onJsPrompt(view, url, message, defaultValue, result);
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    public onWebViewClient getOnWebViewClient() {
        return mOnWebViewClient;
    }

    public void setOnWebViewClient(onWebViewClient onWebViewClient) {
        this.mOnWebViewClient = onWebViewClient;
    }

    public WebStatus getStatus() {
        return mStatus;
    }

    public void setStatus(WebStatus status) {
        this.mStatus = status;
    }

    public String getCurUrl() {
        return mCurUrl;
    }

    public void setCurUrl(String curUrl) {
        this.mCurUrl = curUrl;
    }

    /**
     * 开始加载新地址: it becomes the current url and the load is not yet a success.
     */
    public void setUrl(String url) {
        // Only records state; loading the url is left to the caller.
        this.mCurUrl = url;
        this.isLoadSuccess = false;
    }

    public void setIsLoadSuccess(boolean isLoadSuccess) {
        this.isLoadSuccess = isLoadSuccess;
    }

    /**
     * Returns the map itself, so changes made through it show here too.
     */
    public Map<String, String> getTitls() {
        return mTitls;
    }

    /**
     * 网页事件回调
     */
    public interface onWebViewClient {
        /**
         * 收到网页标题
         */
        void onReceivedTitle(String title);

        /**
         * 是否拦截该地址, true when the listener handles it itself.
         */
        boolean shouldOverrideUrlLoading(String url);

        void onPageFinished(String url);

        /**
         * 加载失败, with a message fit to show.
         */
        void onLoadFail(String url, String desc);

        void onPageStarted(String url, Bitmap favicon);

        /**
         * The three dialog callbacks return true when handled, and the JsResult must then be
         * answered.
         */
        boolean onJsAlert(String url, String message, JsResult result);

        boolean onJsConfirm(String url, String message, JsResult result);

        boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, JsPromptResult result);

        /**
         * 返回本地数据代替网络请求, or null to load from the network.
         */
        WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url);
    }
}
