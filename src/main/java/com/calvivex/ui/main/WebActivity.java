package com.calvivex.ui.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.LogUtils;
import com.vallalor.common.utils.Utils;
import com.vallalor.common.widget.WebView;
import com.calvivex.R;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.widget.ScrollSwipeRefreshLayout;

public class WebActivity extends BaseActivity implements WebView.onWebViewClient, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG_URL = "url";
    public static final String TAG_TITLE = "title";
    public static final String TAG_PROD_ID = "PROD_ID";
    public static final String TAG_DOC_NO = "DOC_NO";
    public static final String TAG_TM_ID = "TM_ID";
    
    private View butShare, butClose; // 按钮部分
    private WebView mWebView; // 网页部分
    protected ScrollSwipeRefreshLayout mRefreshLayout;// 刷新
    /**
     * Holds whichever dialog a page alert, confirm or prompt opened last.
     */
    private Dialog tempDialog; // 网页弹框时的临时dialog

    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_web);
        // 无效连接不能打开，有url就直接打开
        if (!TextUtils.isEmpty(strUrl = getIntent().getStringExtra(TAG_URL))) {
            // For a URL extra "page" the loaded address is "page?USR_NO=", then the global user
            // number, then "&CHANNEL=APP"; an empty or missing extra loads nothing.
            load(strUrl + "?USR_NO=" + Global.getInstance().getUSR_NO() + "&CHANNEL=APP");
        }
    }

    /**
     * 找到界面空间
     */
    @Override
    public void findViews() {
        mWebView = (WebView) findViewById(R.id.webView);
        butShare = findViewById(R.id.butShare);
        butClose = findViewById(R.id.butClose);
        mRefreshLayout = (ScrollSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        tvTitle=(TextView)findViewById(R.id.tvTitle);
        tvTitle.setText(getIntent().getStringExtra(TAG_TITLE));
    }

    /**
     * 添加控件响应
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void addAction() {
        // 监听器
        butShare.setOnClickListener(this);
        butClose.setOnClickListener(this);
        // This activity receives the view's page callbacks such as onPageFinished, onLoadFail and
        // shouldOverrideUrlLoading.
        mWebView.setOnWebViewClient(this);

        //获取设置对象
        WebSettings ws = mWebView.getSettings();
        // Every load is fetched again rather than served from the HTTP cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用JavaScript
        ws.setJavaScriptEnabled(true);
        //通过addJavascriptInterface()将Java对象映射到JS对象
        //参数1：Java对象
        //参数2：Javascript对象名
        mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");

        //设置是否支持HTML的“DOM Storage”API
        mWebView.getSettings().setDomStorageEnabled(true);

        //设置是否使用其数据库API: WebSQL支持 参数true:支持
        mWebView.getSettings().setDatabaseEnabled(true);

        //置主数据库路径以启用数据库存储API:
        String dir = getDir("database", Context.MODE_PRIVATE).getPath();
        // WebSQL data is kept in the app-private "database" directory.
        mWebView.getSettings().setDatabasePath(dir);

        //设置是否开启应用缓存功能：参数true:应用缓存
        mWebView.getSettings().setAppCacheEnabled(false);
        //设置Application的缓存存放路径
        String appcaceDir = getDir("cache", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setAppCachePath(appcaceDir);

        mWebView.setWebChromeClient(new WebChromeClient());
        // Pull-to-refresh is switched off here, so a swipe gesture does not reach onRefresh.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setOnRefreshListener(this);
        // 设置此属性，可任意比例缩放。大视图模式
        mWebView.getSettings().setUseWideViewPort(true);
        // 和setUseWideViewPort(true)配合使用，scalePage to fit
        mWebView.getSettings().setLoadWithOverviewMode(true);
    }

    @Override
    public BaseFragment getFragment() {
        return null;
    }

    //实现JavaScript调用Android
    class JsInterface {
        private Context mContext;
        public JsInterface(Context context) {
            mContext = context;
        }

        /**
         * Page script calling returnHome closes this screen, whatever argument it passes.
         */
        @JavascriptInterface
        public void returnHome(String param) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if(Utils.isFastClick())return;
        if (v == butClose) {
            // Calls the base back handling directly, so the close button leaves at once without
            // stepping through page history and without the clearing done in onBackPressed.
            super.onBackPressed();
        }
    }

    String strUrl;

    @Override
    public void onBackPressed() {
        // goBack returns false only when the page has no history; only then does the screen close,
        // after which the WebView database files, history and form data are cleared.
        if (!goBack()) {
            super.onBackPressed();
            //清除Webviewcache文件夹
            deleteDatabase("WebView.db");
            deleteDatabase("WebViewCache.db");
            mWebView.clearHistory();
            mWebView.clearFormData();
            getCacheDir().delete();
        }
    }

    public boolean goBack() {
        boolean flag = false;
        if (mWebView.canGoBack()) {
            // Once the user has gone back a page, the close button is shown so they can leave in
            // one tap instead of walking back through every page.
            butClose.setVisibility(View.VISIBLE);
            mWebView.goBack();
            flag = true;
        }
        return flag;
    }

    @Override
    public void onReceivedTitle(String title) {
        // The page's own title is ignored; the window title stays the TAG_TITLE extra.
        setTitle(getIntent().getStringExtra(TAG_TITLE));
    }

    @Override
    public void call(int what, Object... objects) {
        // WHAT_CALL_REFRESHDONE stops the spinner; WHAT_CALL_LOAD carries the URL as its first
        // argument.
        if (what == Constants.WHAT_CALL_REFRESHDONE) {
            mRefreshLayout.setRefreshing(false);
        } else if (what == Constants.WHAT_CALL_LOAD) {
            mWebView.loadUrl(String.valueOf(objects[0]));
            clossAllLayout();
        }
    }

    /**
     * 重载url拦截
     */
    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        boolean flag = true;
        if (url.startsWith("tel:")) {
            startActicityURL(url);
        } else if (url.startsWith("intent://tuandeal")) {
            startActicityURL(url);
        } else {
            flag = false;
        }
        return flag;
    }

    private void startActicityURL(String url) {
        // If no app can open the URI, or starting fails in any other way, the exception is dropped
        // and the page stays where it was.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageFinished(String url) {
        // 加载完成后关闭刷新状态
        mRefreshLayout.setRefreshing(false);
        if (TextUtils.isEmpty(url)) {
        }
    }

    /**
     * 页面加载失败
     */
    @Override
    public void onLoadFail(String url, String descrip) {
        // The spinner is stopped through the handler, and a tap on the error view retries the
        // current URL through reLoad, with fast repeated taps ignored.
        LogUtils.debug(this, descrip + url);
        // 刷新失败
        runCallFunctionInHandler(Constants.WHAT_CALL_REFRESHDONE);
        // html内容加载失败后显示文字,点击后加载
        showError(descrip, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(Utils.isFastClick())return;
                reLoad();
            }
        });
    }

    /**
     * 页面开始加载
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }


    @Override
    public boolean onJsAlert(String url, String message, final JsResult result) {
        // Returning true means the app shows the dialog; the page's script waits until result is
        // confirmed, and since the dialog cannot be cancelled, its one button is the way out.
        tempDialog =
                new AlertDialogWrapper.Builder(this)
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
                        })
                        .show();
        return true;
    }

    @Override
    public boolean onJsConfirm(String url, String message, final JsResult result) {
        // Cancel makes the page's confirm() return false and OK makes it return true; the dialog
        // cannot be dismissed any other way.
        tempDialog =
                new AlertDialogWrapper.Builder(this).setTitle("温馨提示").setMessage(message)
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
                        })
                        .show();
        return true;
    }

    @Override
    public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        // The field starts with the page's default value, and the typed text becomes the return
        // value of the page's prompt(); autoDismiss is off, so the callback dismisses the dialog
        // itself.
        tempDialog =
                new MaterialDialog.Builder(this)
                        .title("请输入").content(message)
                        .inputType(InputType.TYPE_CLASS_TEXT).positiveText("确定")
                        .autoDismiss(false)
                        .cancelable(false)
                        .input("输入关键字", defaultValue, new MaterialDialog.InputCallback() {

                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                result.confirm(String.valueOf(input));
                                dialog.dismiss();
                            }
                        }).show();
        return true;
    }

    /**
     * 不拦截资源请求
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
        // Returning null lets the web view fetch every resource itself.
        return null;

    }

    @Override
    public void onRefresh() {
        reLoad();
    }

    /**
     * 加载URL
     * @param url
     */
    public void load(String url) {
        // Nothing happens before findViews has set mWebView or when the URL is empty.
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            runCallFunctionInHandler(Constants.WHAT_CALL_LOAD, url);
        }
    }

    /**
     * 刷新URL
     */
    public void reLoad() {
        if (mWebView != null) {
            // Re-posts the current URL through the same WHAT_CALL_LOAD path as load; used by
            // onRefresh and by the error view's retry.
            runCallFunctionInHandler(Constants.WHAT_CALL_LOAD, mWebView.getCurUrl());
        }
    }

}
