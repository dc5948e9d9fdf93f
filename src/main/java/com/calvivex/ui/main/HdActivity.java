/*
 * Shows one salon activity. onCreate requests /salon/salonInfo for the id in the salonid extra,
 * onDone keeps the reply in mResp, and call() loads its salon_contents URL into the WebView. The
 * payment view then opens HdxqActivity with the salon's id, fee, dates and title copied from
 * mResp. A user who is not logged in goes through LoginActivity first, and a login that returns
 * Constants.LOGIN_RESULT_OK continues straight on. mResp stays null until the request succeeds.
 */
package com.calvivex.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.req.PublicData;
import com.calvivex.bean.resp.SalonInfoReq;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;

/**
 *         活动详情
 */
public class HdActivity extends BaseActivity {
	private TextView tvPayment;
	/**
	 * Set in onDone only when the salonInfo reply succeeds. onClick and goMain both read it.
	 */
	private SalonInfoReq mResp;
	public static final String Key_salonid = "salonid";
	private WebView mWebView;

	// -----------生命周期----------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxp_activity_hd);
		CacheActivity.getInstance().addActivity(HdActivity.this);
		SalonInfoReq();
	}

	@Override
	public void findViews() {
		tvPayment = (TextView) findViewById(R.id.tvPayment);
		mWebView = (WebView) findViewById(R.id.webView);
	}

	@Override
	public void addAction() {
		tvPayment.setOnClickListener(this);
	}

	@Override
	public BaseFragment getFragment() {
		return null;
	}

	// -------------------网络请求-----------------------//

	// ----------------------------活动详情------------------//
	/**
	 * 活动详情/salon/salonInfo
	 */
	private void SalonInfoReq() {
		showLoadSmall();
		PublicData mData = new PublicData();
		mData.setSalon_id(getIntent().getStringExtra(Key_salonid));
		BaseReq baseReq = new BaseReq(
				"/salon/salonInfo", mData);
		ProcessManager.getInstance().addProcess(
				getApplicationContext(), baseReq, this);
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		if ("/salon/salonInfo".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				// The response object itself is cast to SalonInfoReq. The request layer must
				// therefore build this key's reply as that type, or the cast throws
				// ClassCastException.
				mResp = (SalonInfoReq) responseBean;
				runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS, mResp);
			} else {
				runCallFunctionInHandler(Constants.WHAT_CALL_FAIL,
						responseBean.getErr_msg());
			}
		}
		return super.onDone(responseBean);
	}

	@Override
	public void call(int id, Object... args) {
		if (id == Constants.WHAT_CALL_SSUCCESS) {
			// webImage() then clears cookies, turns off the cache, blanks the view and loads this
			// same URL again, so the last load runs with those settings applied.
			mWebView.loadUrl(mResp.getSalon_contents());
			this.webImage();

			clossAllLayout();
		} else if (id == Constants.WHAT_CALL_FAIL) {
			showToastText(String.valueOf(args[0]));
			clossAllLayout();
		}
	}

	@Override
	public void onClick(View view) {
		// Without the salon reply there is nothing to sign up for yet.
		if (Utils.isFastClick() || mResp == null) {
			return;
		}
		if (view == tvPayment) {
			if (!Global.getInstance().isLogin()) {
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				// Request code 1 is passed, but onActivityResult checks only the result code.
				startActivityForResult(intent, 1);
			} else {
				goMain();
			}
		}
	}

	private void goMain() {
		Intent intent = new Intent(getApplicationContext(),
				HdxqActivity.class);
		intent.putExtra(HdxqActivity.Key_salonid, mResp.getSalon_id());
		intent.putExtra(HdxqActivity.Key_price, mResp.getTreat_fee());
		// Key_endtime carries the apply deadline and Key_starttime the start date.
		intent.putExtra(HdxqActivity.Key_endtime, mResp.getApply_exp_dt());
		intent.putExtra(HdxqActivity.Key_starttime, mResp.getSalon_sta_dt());
		intent.putExtra(HdxqActivity.Key_title, mResp.getSalon_title());
		// The title and the salon-name extras both receive salon_title. HdxqActivity passes the
		// name extra on to its success page.
		intent.putExtra(HdxqActivity.Key_salonname, mResp.getSalon_title());
		startActivity(intent);
	}

	/**
	 * 网页加载
	 */
	private void webImage() {
		try {
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			// Cookies are cleared before the load, so the page is fetched without cookies kept by
			// earlier WebView use.
			cookieManager.removeAllCookie();

			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 从网络加载数据
			// Loading empty HTML first clears whatever the view was showing before the URL load
			// below.
			mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);// 加载空数据
			mWebView.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放
			mWebView.getSettings().setLoadWithOverviewMode(true);
			mWebView.loadUrl(mResp.getSalon_contents());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return with this result code goes on to HdxqActivity. mResp is not checked here;
		// onClick starts the login only after mResp is set.
		if (resultCode == Constants.LOGIN_RESULT_OK) {
			goMain();
		}
	}

}
