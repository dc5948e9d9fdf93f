/*
 * Shows a web page, or raw HTML, passed by Intent in the project's WebView and acts as its client
 * for titles, load events, JavaScript dialogs and link handling. URL loads go through load and
 * reLoad, which post WHAT_CALL_LOAD via runCallFunctionInHandler; call then does the actual
 * loadUrl and clears overlay layouts. Back first walks the web history, and the close button
 * appears once a step back has happened and leaves the screen directly. An optional share extra
 * toggles the share button, and when the "wealth" extra is "财富", page titles are copied into that
 * share item.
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
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebResourceResponse;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.vallalor.common.bean.em.WebStatus;
import com.vallalor.common.bean.vo.ShareMediaItem;
import com.vallalor.common.utils.LogUtils;
import com.vallalor.common.utils.Utils;
import com.vallalor.common.widget.WebView;
import com.calvivex.R;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.widget.ScrollSwipeRefreshLayout;

public class MyWebActivity extends BaseActivity implements WebView.onWebViewClient, SwipeRefreshLayout.OnRefreshListener {
	public static final String TAG_SHARE = "share";
	public static final String TAG_URL = "url";
	public static final String TAG_DATA = "data";
	protected ScrollSwipeRefreshLayout mRefreshLayout;
	private WebView mWebView;
	private View butShare;
	private View butClose;
	private ShareMediaItem shareMediaItem;

	/**
	 * Holds the "wealth" extra, which onReceivedTitle compares with "财富".
	 */
	private String wealth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxp_activity_web);
		// onCreate uses mWebView and butShare, so they must already have been found by this point.
		String url = getIntent().getStringExtra(TAG_URL);
		String data = getIntent().getStringExtra(TAG_DATA);

		// The URL wins when both extras are set. HTML data is loaded only when the URL is empty,
		// and directly rather than through the handler.
		if (!TextUtils.isEmpty(url)) {
			load(url);
		} else if (!TextUtils.isEmpty(data)) {
			mWebView.loadData(data, "text/html", "UTF-8");
		}
		wealth = getIntent().getStringExtra("wealth");

		shareMediaItem = (ShareMediaItem) getIntent().getExtras().get(TAG_SHARE);
		// INVISIBLE, not GONE, keeps the button's space in the layout when there is nothing to
		// share.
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

		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		// The web database and app cache live in app-private directories named "database" and
		// "cache", created by getDir if needed.
		String dbPath = this.getDir("database", Context.MODE_PRIVATE).getPath();
		mWebView.getSettings().setDatabasePath(dbPath);
		mWebView.getSettings().setAppCacheEnabled(true);
		String appCaceDir = this.getDir("cache", Context.MODE_PRIVATE).getPath();
		mWebView.getSettings().setAppCachePath(appCaceDir);

		// Pull-to-refresh starts disabled, but the listener is still set, so onRefresh reloads the
		// current URL if a refresh is triggered.
		mRefreshLayout.setEnabled(false);
		mRefreshLayout.setOnRefreshListener(this);
		// 自适应屏幕
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);

	}

	@Override
	public void onReceivedTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
			// In wealth mode each non-empty title is written into shareMediaItem, so this mode
			// needs the share extra to be present.
			if ("财富".equals(wealth)) {
				System.out.println("===============" + title);
				shareMediaItem.setTitle(title);

			}
		}
	}

	@Override
	public BaseFragment getFragment() {
		return null;
	}

	@Override
	public void onClick(View v) {
		// 避免短时间内多次点击
		if (Utils.isFastClick()) {
			return;
		}
		// Close leaves the screen through the base back handling and skips the web history walk in
		// onBackPressed.
		if (v == butClose) {
			super.onBackPressed();
		}

	}

	public WebStatus getStatus() {
		// Before the WebView is found, the status reads as STARTED.
		return mWebView == null ? WebStatus.STARTED : mWebView.getStatus();
	}

	/**
	 * Returns true when one history step was used. It also reveals the close button so the user
	 * can leave without stepping back through every page.
	 */
	public boolean goBack() {
		boolean handled = false;
		if (mWebView.canGoBack()) {
			butClose.setVisibility(View.VISIBLE);
			mWebView.goBack();
			handled = true;
		}

		return handled;
	}

	@Override
	public void call(int id, Object... args) {
		// WHAT_CALL_REFRESHDONE only stops the spinner. WHAT_CALL_LOAD loads args[0] as a URL and
		// clears overlays with clossAllLayout.
		if (id == Constants.WHAT_CALL_REFRESHDONE) {
			mRefreshLayout.setRefreshing(false);
		} else if (id == Constants.WHAT_CALL_LOAD) {
			mWebView.loadUrl(String.valueOf(args[0]));
			clossAllLayout();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(String url) {
		boolean handled = false;
		// Only URLs with this prefix are taken over and passed to the system. All others return
		// false and load in the WebView as usual.
		if (url.startsWith("intent://tuandeal")) {
			startActicityURL(url);
			handled = true;
		}
		return handled;

	}

	private void startActicityURL(String uri) {

		// If starting the view Intent throws, for example because no app can open the link, the
		// error is swallowed and the tap does nothing.
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(uri));
			startActivity(intent);
		} catch (Exception e) {

		}
	}

	@Override
	public void onPageFinished(String url) {
		mRefreshLayout.setRefreshing(false);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// On pages from the matched host, a script sent through load hides the first element with
		// class "header".
		if (url.contains("yintong.com.cn")) {
			load("javascript:(function(){document.getElementsByClassName('header')[0].style.display='none';})()");
		}
	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {

	}

	@Override
	public void onBackPressed() {
		// The screen closes only when there is no web history left to go back through.
		if (!goBack()) {
			super.onBackPressed();
		}

	}

	@Override
	public void onLoadFail(String url, String msg) {
		LogUtils.debug(this, msg + url);
		// The refresh spinner is stopped through the handler, then an error view is shown whose
		// retry reloads the current URL.
		runCallFunctionInHandler(Constants.WHAT_CALL_REFRESHDONE);
		showError(msg, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isFastClick()) {
					return;
				}
				reLoad();
			}
		});

	}

	@Override
	public boolean onJsAlert(String url, String message, final JsResult result) {
		// The dialog can't be cancelled and settles the JavaScript alert only through its single
		// button. Returning true reports the alert as handled here.
		tempDialog = new AlertDialogWrapper.Builder(this)

				.setTitle("温馨提示").setMessage(message).autoDismiss(false).setCancelable(false).setPositiveButton("好的", new DialogInterface.OnClickListener() {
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
		// Unlike the alert, autoDismiss is not turned off here. Each button settles the result
		// (cancel or confirm) and then dismisses.
		tempDialog = new AlertDialogWrapper.Builder(this)

				.setTitle("温馨提示")
				.setMessage(
						message)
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
		// The input is prefilled with the page's defaultValue and accepts plain text.
		tempDialog = new MaterialDialog.Builder(this)

				.title("请输入").content(message).inputType(InputType.TYPE_CLASS_TEXT).positiveText("确定")
				.autoDismiss(false)
				.cancelable(false)
				.input("输入关键字", defaultValue, new MaterialDialog.InputCallback() {
					@Override
					public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
						// The prompt only resolves through the input callback, as back and outside
						// taps do not close it. A null input becomes the string "null".
						result.confirm(String.valueOf(input));
						dialog.dismiss();

					}
				}).show();

		return true;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
		// Returning null lets every request go to the network unchanged.
		return null;
	}

	@Override
	public void onRefresh() {
		reLoad();
	}

	public void load(String url) {
		// Empty URLs are ignored, as are calls made before the WebView exists. The load itself
		// happens later in call.
		if (mWebView != null && !TextUtils.isEmpty(url)) {
			runCallFunctionInHandler(Constants.WHAT_CALL_LOAD, url);
		}
	}

	public void reLoad() {
		if (mWebView != null) {
			// A reload is the current URL posted as a new load, so it goes through the same
			// handler path as load.
			runCallFunctionInHandler(Constants.WHAT_CALL_LOAD, mWebView.getCurUrl());
		}
	}
}
