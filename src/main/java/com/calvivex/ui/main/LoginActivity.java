/*
 * Signs a user in with a mobile number and a verification code requested for that number. onClick
 * checks the fields and posts either a /sendCheckCode or a /login request to ProcessManager, with
 * this activity receiving the reply. onDone sorts each reply by its key and passes the outcome to
 * call under a constant id, and every view change happens in call. On login success the reply's
 * tokens and user fields are copied into Global and synced, and the activity finishes with a login
 * result.
 */
package com.calvivex.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.req.LoginData;
import com.calvivex.bean.resp.LoginResp;
import com.calvivex.rongcloud.RongIMUtils;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.Utilst;
import com.calvivex.widget.ClearEditText;

//登录

public class LoginActivity extends BaseActivity {
	private View lAgreement;
	private ClearEditText etPutPhone;
	private EditText etPutCode;
	private TextView tvGetCode;
	private View btnLogin;
	/**
	 * Seconds left on the resend timer: set to 60 when /sendCheckCode succeeds, lowered once per
	 * tick in call, and forced to 0 by a successful login.
	 */
	private int countdown;

	/**
	 * Kept from onDone so the success branch of call can read the tokens and user fields after the
	 * handler hop.
	 */
	private LoginResp mResp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxp_activity_login);
	}

	@Override
	public void findViews() {
		lAgreement = findViewById(R.id.lAgreement);
		etPutPhone = (ClearEditText) findViewById(R.id.etPutPhone);
		etPutCode = (EditText) findViewById(R.id.etPutCode);
		tvGetCode = (TextView) findViewById(R.id.tvGetCode);
		btnLogin = findViewById(R.id.btnLogin);

		etPutPhone.showType = true;
		etPutPhone.showMobileType = true;

	}

	@Override
	public void addAction() {
		tvGetCode.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		lAgreement.setOnClickListener(this);

	}

	/** 获取fragment */
	@Override
	public BaseFragment getFragment() {
		return null;
	}

	private void LoginReq() {
		Utilst.closKey(this);

		showLoadSmall();

		LoginData mData = new LoginData();
		mData.setChk_no(etPutCode.getText().toString());
		// Spaces are removed so the number is sent without whatever spaces the field text holds.
		mData.setMbl_no(etPutPhone.getText().toString().replaceAll(" ", ""));

		BaseReq baseReq = new BaseReq("/login", mData);
		// The reply returns through onDone, matched by the "/login" key.
		ProcessManager.getInstance().addProcess(getApplicationContext(),
				baseReq, this);
	}

	private void sendCheckCodeResp() {

		LoginData mData = new LoginData();
		mData.setMbl_no(etPutPhone.getText().toString().replaceAll(" ", ""));

		BaseReq baseReq = new BaseReq("/sendCheckCode", mData);
		ProcessManager.getInstance().addProcess(getApplicationContext(),
				baseReq, this);
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		// Replies are told apart by the request path they were posted with; other keys fall
		// straight through to the base handler.
		if ("/login".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				mResp = (LoginResp) responseBean;

				runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS, mResp);
			} else {
				runCallFunctionInHandler(Constants.WHAT_CALL_FAIL,
						responseBean.getErr_msg());
			}
		} else if ("/sendCheckCode".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				// The timer starts only once the server accepts the request, so a failed send
				// never shows a countdown.
				countdown = 60;
				runCallFunctionInHandler(Constants.WHAT_CALL_LIST_SSUCCESS);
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
			tvGetCode.setText("获取验证码");
			// Zeroing countdown makes any tick still queued from the resend timer take the reset
			// branch instead of counting on.
			countdown = 0;
			tvGetCode.setEnabled(true);

			// 登录融云
			RongIMUtils.connectRongServer(mResp.getIm_token());

			Global.getInstance().setIm_token(mResp.getIm_token());
			Global.getInstance().setToken(mResp.getToken());
			Global.getInstance().setUSR_NM(mResp.getUsr_nm());
			Global.getInstance().setUSR_PHO_URL(mResp.getPic_url());
			Global.getInstance().setUSR_NO(mResp.getUsr_no());
			Global.getInstance().setUSR_ID(mResp.getUsr_id());
			// 同步数据到文件
			Global.getInstance().syncCache(this);

			// The caller receives Constants.LOGIN_RESULT_OK through onActivityResult once this
			// activity finishes.
			setResult(Constants.LOGIN_RESULT_OK);

			finish();

		} else if (id == Constants.WHAT_CALL_FAIL) {

			showToastText(String.valueOf(args[0]));

		} else if (id == Constants.WHAT_CALL_LIST_SSUCCESS) {
			// Example: after a successful send countdown is 60, so the label reads 60s, 59s … 1s a
			// second apart, and the 61st tick finds 0, restores the label and re-enables the
			// button.
			if (countdown > 0) {
				tvGetCode.setText(String.format("%ds", countdown));
				countdown--;
				runCallFunctionInHandlerDelayed(1000,
						Constants.WHAT_CALL_LIST_SSUCCESS);
			} else {
				tvGetCode.setText("获取验证码");
				tvGetCode.setEnabled(true);
			}
		} else if (id == Constants.WHAT_CALL_LIST_FAIL) {
			tvGetCode.setEnabled(true);
			showToastText(String.valueOf(args[0]));
		}

		// Runs after every branch, including each countdown tick.
		clossAllLayout();
	}

	@Override
	public void onClick(View v) {
		// A click for which Utils.isFastClick returns true is dropped before any branch runs.
		if (Utils.isFastClick()) {
			return;
		}
		if (v == tvGetCode) {
			// Length is measured on the raw field text, so 13 characters fits an 11-digit number
			// with two spaces, which are stripped before sending.
			if (TextUtils.isEmpty(etPutPhone.getText())
					|| etPutPhone.getText().length() != 13) {
				showToastText("请输入11位手机号码");
			} else {
				sendCheckCodeResp();
				// Disabled at once, before any reply, and re-enabled only by call on failure or
				// when the countdown ends.
				tvGetCode.setEnabled(false);
				requestFocus(etPutCode);
			}
		} else if (v == btnLogin) {
			if (TextUtils.isEmpty(etPutPhone.getText())|| etPutPhone.getText().length() != 13) {
				showToastText("请输入11位手机号码");
			} else if (TextUtils.isEmpty(etPutCode.getText())
					|| etPutCode.getText().length() != 4) {
				showToastText("请输入验证码");
			} else {
				LoginReq();
			}
		} else if (v == lAgreement) {
			Intent intent = new Intent(getApplicationContext(),
					MyWebActivity.class);
			intent.putExtra("url", Constants.dlxy);
			startActivity(intent);
		}
	}

	// 请求键盘和焦点
	private void requestFocus(EditText editText) {
		// Makes the field focusable in touch mode before asking for focus, then has the input
		// method service show the keyboard for it.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}
}
