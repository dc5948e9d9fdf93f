/*
 * Confirms a salon sign-up and pays for it. The salon id, fee, dates and names arrive as intent
 * extras, and findViews displays them. A tap with a non-empty WeChat id sends
 * /order/createSalonOrder. If that succeeds and the fee is zero or less, the success page opens.
 * Otherwise /pay/createOrder is sent with the returned apply id, and its PaymentResp fields fill a
 * PayReq sent through Application's api. Resuming with Constants.WX_pay at 1 also opens the
 * success page.
 */
package com.calvivex.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.Utils;
import com.calvivex.Application;
import com.calvivex.R;
import com.calvivex.bean.req.CollectionData;
import com.calvivex.bean.req.PublicData;
import com.calvivex.bean.resp.PaymentResp;
import com.calvivex.bean.resp.SalonInfoReq;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.Utilst;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 *         活动详情确认支付
 */
public class HdxqActivity extends BaseActivity {
	private TextView tvApplyPrice;
	private TextView tvAbortTime;
	private TextView tvStartTime;
	private TextView tvPrice;
	private TextView tvYhMongy;
	private TextView tvPayment;
	/**
	 * Payment parameters returned by /pay/createOrder, copied field by field into the PayReq.
	 */
	private PaymentResp mResp;
	private EditText etWx;
	/**
	 * Reply to /order/createSalonOrder. Its apply id keys the payment order, and its treat fee is
	 * shown on the success page, so both later steps need it set.
	 */
	private SalonInfoReq salonInfoReq;
	public static final String Key_salonid = "salonid";
	public static final String Key_price = "price";
	public static final String Key_endtime = "endtime";
	public static final String Key_starttime = "startime";
	public static final String Key_title = "title";
	public static final String Key_salonname = "salonname";

	// -----------生命周期----------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxp_activity_hdxq);
		CacheActivity.getInstance().addActivity(HdxqActivity.this);
	}

	@Override
	public void findViews() {
		tvApplyPrice = (TextView) findViewById(R.id.tvApplyPrice);
		tvAbortTime = (TextView) findViewById(R.id.tvAbortTime);
		tvStartTime = (TextView) findViewById(R.id.tvStartTime);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvYhMongy = (TextView) findViewById(R.id.tvYhMongy);
		tvPayment = (TextView) findViewById(R.id.tvPayment);
		etWx = (EditText) findViewById(R.id.etWx);

		tvApplyPrice.setText(getIntent().getStringExtra(Key_price) + "元");
		tvStartTime.setText(String.format(Utils.changeDate(
				getIntent().getStringExtra(Key_starttime), "yyyy-MM-dd")));
		tvAbortTime.setText(String.format(Utils.changeDate(
				getIntent().getStringExtra(Key_endtime), "yyyy-MM-dd")));
		tvPrice.setText(getIntent().getStringExtra(Key_price));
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

	// ----------------------------活动下单------------------//
	/**
	 * 活动下单 /order/createSalonOrder
	 */
	private void SalonInfoReq() {
		showLoadSmall();
		PublicData mData = new PublicData();
		mData.setSalon_id(getIntent().getStringExtra(Key_salonid));
		mData.setTreat_fee(getIntent().getStringExtra(Key_title));
		mData.setWx_flg(etWx.getText().toString());
		mData.setTreat_fee(getIntent().getStringExtra(Key_price));
		mData.setApply_exp_dt(getIntent().getStringExtra(Key_endtime));
		mData.setSalon_sta_dt(getIntent().getStringExtra(Key_starttime));
		BaseReq baseReq = new BaseReq(
				"/order/createSalonOrder", mData);
		ProcessManager.getInstance().addProcess(
				getApplicationContext(), baseReq, this);
	}

	// ----------------------------建单------------------//
	/**
	 * 建单/pay/createOrder
	 */
	private void PayCreateOrderResp() {
		showLoadSmall();
		CollectionData mData = new CollectionData();
		mData.setPay_typ("WX");
		// Pay type and order type are sent as literal values. psy_ord_id needs salonInfoReq, so
		// this method runs only from call() after the salon order succeeded.
		mData.setOrd_typ("3");
		mData.setPsy_ord_id(salonInfoReq.getApply_id());
		BaseReq baseReq = new BaseReq(
				"/pay/createOrder", mData);
		ProcessManager.getInstance().addProcess(
				getApplicationContext(), baseReq, this);
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		// Both requests report back through this one callback. Each reply's key picks the branch,
		// and the two pairs of constants keep order outcomes and payment outcomes apart in call().
		if ("/order/createSalonOrder".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				salonInfoReq = (SalonInfoReq) responseBean;
				runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS,
						salonInfoReq);
			} else {
				runCallFunctionInHandler(Constants.WHAT_CALL_FAIL,
						responseBean.getErr_msg());
			}
		} else if ("/pay/createOrder".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				mResp = (PaymentResp) responseBean;
				runCallFunctionInHandler(Constants.WHAT_CALL_LIST_SSUCCESS,
						mResp);
			} else {
				runCallFunctionInHandler(Constants.WHAT_CALL_LIST_FAIL,
						responseBean.getErr_msg());
			}
		}
		return super.onDone(responseBean);
	}

	@Override
	public void call(int id, Object... args) {
		if (id == Constants.WHAT_CALL_SSUCCESS) {
			// 缴费金额为0，不用建单
			if (Float.parseFloat(getIntent().getStringExtra(Key_price)) <= 0) {
				goToActivity();
			} else {
				PayCreateOrderResp();
			}
			clossAllLayout();
		} else if (id == Constants.WHAT_CALL_FAIL) {
			showToastText(String.valueOf(args[0]));
			clossAllLayout();
		} else if (id == Constants.WHAT_CALL_LIST_SSUCCESS) {
			// When this check returns false, only a toast is shown and no payment request is sent.
			if (Utilst.isWXAppInstalledAndSupported(this)) {
				PayReq request = new PayReq();
				request.appId = "YOUR_WECHAT_APP_ID";
				request.partnerId = mResp.getPartnerid();
				request.prepayId = mResp.getPrepayid();
				request.packageValue = mResp.getPkg();
				request.nonceStr = mResp.getNoncestr();
				request.timeStamp = mResp.getTimestamp();
				request.sign = mResp.getSign();
				// 调用微信支付sdk支付
				Application.getInstance().api.sendReq(request);
			} else {
				showToastText("您还没有安装微信");
			}
			clossAllLayout();
		} else if (id == Constants.WHAT_CALL_LIST_FAIL) {
			showToastText(String.valueOf(args[0]));
			clossAllLayout();
		}
	}

	@Override
	public void onClick(View view) {
		if (Utils.isFastClick()) {
			return;
		}
		if (view == tvPayment) {
			// Only emptiness is checked, so an id made of spaces passes, and the text is sent as
			// typed in wx_flg.
			if (!TextUtils.isEmpty(etWx.getText().toString())) {
				SalonInfoReq();
			} else {
				showToastText("请输入您的微信号");
			}
		}
	}

	/**
	 * 支付完成回来 显示付款成功页面
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// WX_pay is a static flag in Constants. It is reset to 0 before navigating, so a later
		// resume of this page does not open the success page again.
		if (Constants.WX_pay == 1) {
			Constants.WX_pay = 0;
			goToActivity();
		}
	}

	private void goToActivity() {
		Intent intent = new Intent(getApplicationContext(),
				AppointmentSucceedActivity.class);
		intent.putExtra("hdName", getIntent().getStringExtra(Key_salonname));
		// The fee comes from the order reply, while the dates come from the text views that
		// findViews already formatted.
		intent.putExtra("price", salonInfoReq.getTreat_fee());
		intent.putExtra("date", tvAbortTime.getText().toString());
		intent.putExtra("time", tvStartTime.getText().toString());
		startActivity(intent);
		this.finish();
	}

}
