/*
 * Hosts a web page, given in the launching intent either as a URL or as an HTML string, with
 * JavaScript, DOM storage, database and app cache enabled. Page loads made through load or reLoad,
 * including injected javascript: URLs, pass the address to runCallFunctionInHandler, and call then
 * loads it into the WebView. The activity acts as the WebView's client. It opens intent links
 * outside the page, hides a header on one host, shows an error page with retry on failure, and
 * turns JavaScript alert, confirm and prompt into native dialogs. Back steps through the page
 * history before leaving, and the page can close the screen through the AndroidWebView bridge.
 */
package com.calvivex.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebResourceResponse;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.vallalor.common.bean.em.WebStatus;
import com.vallalor.common.bean.vo.ShareMediaItem;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.LogUtils;
import com.vallalor.common.utils.Utils;
import com.vallalor.common.widget.WebView;
import com.calvivex.R;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.widget.ScrollSwipeRefreshLayout;

/**
 * 链接
 */
public class JSWebActivity extends BaseActivity implements WebView.onWebViewClient, SwipeRefreshLayout.OnRefreshListener{
    public static final String TAG_URL = "url";
    public static final String TAG_SHARE = "share";
    public static final String TAG_DATA = "data";
    private WebView mWebView;
    private View butShare;
    private View butClose;
    private String wealth;
    private ShareMediaItem shareMediaItem;

    /**
     * Disabled in addAction, so the pull gesture is off; onRefresh still reloads the page when it
     * is called.
     */
    protected ScrollSwipeRefreshLayout mRefreshLayout;// 下拉刷新控件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_web);

        // A URL takes precedence over the data extra; with neither, nothing is loaded.
        String url = getIntent().getStringExtra(TAG_URL);
        String data = getIntent().getStringExtra(TAG_DATA);
        if(!TextUtils.isEmpty(url)){
            // The user number and a channel flag are appended after a question mark as query
            // parameters, and the result is queued through load like any other address.
            load(url + "?USR_NO="+Global.getInstance().getUSR_NO()+"&CHANNEL=APP");
        }else if(!TextUtils.isEmpty(data)){
            // Loads the HTML string directly with no base URL, so relative links inside it have
            // nothing to resolve against.
            mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        }
        wealth = getIntent().getStringExtra("wealth");
        shareMediaItem = (ShareMediaItem) getIntent().getExtras().get(TAG_SHARE);
        // INVISIBLE keeps the share button's space in the layout when no share item was passed.
        butShare.setVisibility(shareMediaItem == null ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void findViews() {
        mWebView = (WebView) findViewById(R.id.webView);
        butShare = findViewById(R.id.butShare);
        butClose = findViewById(R.id.butClose);
        mRefreshLayout = (ScrollSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    public void addAction() {
        butShare.setOnClickListener(this);
        butClose.setOnClickListener(this);

        mWebView.setOnWebViewClient(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach JsInterface as the global AndroidWebView object; only its methods
        // marked @JavascriptInterface are exposed to them.
        mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");

        mWebView.getSettings().setDomStorageEnabled(true);// 开启DOM storage API 功能
        mWebView.getSettings().setDatabaseEnabled(true);// 开启database storage API功能
        // Database and cache files are kept in app-private directories.
        String dbPath = getDir("database", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setDatabasePath(dbPath);//设置数据库缓存路径

        mWebView.getSettings().setAppCacheEnabled(true);// 开启Application Cache功能
        String appCaceDir = getDir("cache", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setAppCachePath(appCaceDir);

        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setOnRefreshListener(this);

        //适配手机屏幕
        mWebView.getSettings().setUseWideViewPort(true);
        // Wide viewport together with overview mode lays the page out at its own width and zooms
        // out to fit the screen.
        mWebView.getSettings().setLoadWithOverviewMode(true);
    }

    @Override
    public void onReceivedTitle(String title) {
        // The page's own title is ignored; the screen always shows this fixed heading.
        setTitle("心理评测");
    }

    @Override
    public BaseFragment getFragment() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isFastClick()) {
            return;
        }
        if (v == butClose) {
            // The close button leaves through the base back handling, skipping the page history
            // that this class's onBackPressed would step through.
            super.onBackPressed();
        }
    }
    public WebStatus getStatus(){
        // Before the WebView has been found, the status reads as STARTED.
        return mWebView == null ? WebStatus.STARTED : mWebView.getStatus();
    }

    public boolean goBack() {
        boolean isGoBack = false;
        if (mWebView.canGoBack()) {
            // Once the user has stepped back, the close button appears so they can leave without
            // walking back through every page.
            butClose.setVisibility(View.VISIBLE);
            mWebView.goBack();
            isGoBack = true;
        }
        return isGoBack;
    }

    @Override
    public void call(int what, Object... obj) {
        if (what == Constants.WHAT_CALL_REFRESHDONE) {
            mRefreshLayout.setRefreshing(false);
        }else if (what == Constants.WHAT_CALL_LOAD) {
            // Loads requested through load or reLoad end up here.
            mWebView.loadUrl(String.valueOf(obj[0]));
            clossAllLayout();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        boolean isIntercept = false;
        // Links with this intent prefix are handed to the system instead; returning true stops the
        // WebView loading them, and false lets every other URL load normally.
        if (url.startsWith("intent://tuandeal")) {// 网页打开ＡＰＰ
            isIntercept = true;
            startActicityURL(url);
        }
        return isIntercept;
    }

    private void startActicityURL(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // If starting the activity throws, the exception is caught and the page stays as it
            // is.
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageFinished(String url) {
        // Stops the refresh spinner once a page has finished, whether it was a first load or a
        // reload.
        mRefreshLayout.setRefreshing(false);
        if (!TextUtils.isEmpty(url) && url.contains("yintong.com.cn")) {
            // For pages from the host in the condition, a script hides the first element with the
            // header class; it goes through load like any URL.
            load("javascript:(function(){document.getElementsByClassName('header')[0].style.display='none';})()");
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page history first and leaves the screen only when there is none.
        if (!goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onLoadFail(String currentUrl, String description) {
        LogUtils.debug(this, description + currentUrl);
        // Stops any refresh spinner before the error page and its retry button are shown.
        runCallFunctionInHandler(Constants.WHAT_CALL_REFRESHDONE);
        showError(description, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()) {
                    return;
                }
                // Retry reloads the WebView's current URL through reLoad.
                reLoad();
            }
        });
    }
    @Override
    public void onPageStarted(String url, Bitmap icon) {

    }

    @Override
    public boolean onJsAlert(String url, String message, final JsResult result) {
        // Returning true tells the WebView the dialog is handled here; the page's script waits
        // until result is confirmed, and the non-cancelable dialog makes the user resolve it
        // through its button.
        tempDialog = new AlertDialogWrapper.Builder(this)
                .setTitle("温馨提示")
                .setMessage(message)
                .autoDismiss(false)
                .setCancelable(false)
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                        dialog.dismiss();
                    }
                }).show();
        return true;
    }

    @Override
    public boolean onJsConfirm(String url, String message, final JsResult result) {
        // Cancel and confirm map to result.cancel and result.confirm, so the page's confirm()
        // returns false or true.
        tempDialog = new AlertDialogWrapper.Builder(this)
                .setTitle("温馨提示")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                        dialog.dismiss();
                    }
                }).show();
        return true;
    }

    @Override
    public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        // Only a positive button is offered and the dialog can neither be cancelled nor
        // auto-dismissed, so the page's prompt() receives the typed text, which may be empty.
        tempDialog = new MaterialDialog.Builder(this)
            .title("请输入")
            .content(message)
            .inputType(InputType.TYPE_CLASS_TEXT)
            .positiveText("确定")
            .autoDismiss(false)
            .cancelable(false)
            .input("输入关键字", defaultValue, new MaterialDialog.InputCallback() {
                @Override
                public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                    result.confirm(String.valueOf(input));
                    dialog.dismiss();
                }
            })
            .show();
        return true;
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
        // Returning null lets the WebView fetch every resource itself.
        return null;
    }

    @Override
    public void onRefresh(){
        reLoad();
    }

    public void load(String url) {
        // Null or empty URLs, and calls made before the WebView is found, are ignored.
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            runCallFunctionInHandler(Constants.WHAT_CALL_LOAD, url);
        }
    }

    public void reLoad() {
        if (mWebView != null) {
            // Reloads by queueing getCurUrl as a fresh load rather than calling the WebView's own
            // reload.
            runCallFunctionInHandler(Constants.WHAT_CALL_LOAD, mWebView.getCurUrl());
        }
    }

    class JsInterface {
        private Context mContext;
        public JsInterface(Context context) {
            mContext = context;
        }
        @JavascriptInterface
        public void returnHome(String status){
            // The status argument is not used; every call closes the screen.
            finish();
        }
    }
}
