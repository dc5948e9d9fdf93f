/*
 * Submits a heart-talk text in one of two ways, chosen on each tap by the static
 * WeChatPaymentActivity.order. When that order id is empty, the text goes to /heart/add and the
 * page closes on success. When it is set, the text, with spaces removed, goes to /sendFirstChatMsg
 * with the order id. The IMResp reply names a doctor, and a RongIM private chat with that doctor
 * is opened. onResume restarts the page when Constants.WX_pay is 1.
 */
package com.calvivex.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.req.HeartData;
import com.calvivex.bean.resp.IMResp;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.ui.fragment.MyConsultationFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.Utilst;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 *         心理话题
 */
public class HeartTalkActivity extends BaseActivity {
	private View tvSubmit;
	private EditText etOpinion;
	/**
	 * Set only from a successful /sendFirstChatMsg reply. call() reads the doctor's number, name
	 * and picture from it.
	 */
	private IMResp imResp;

	// -----------生命周期----------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxp_activity_heart);
		CacheActivity.getInstance().addActivity(HeartTalkActivity.this);
	}

	@Override
	public void findViews() {
		tvSubmit = findViewById(R.id.tvSubmit);
		etOpinion = (EditText) findViewById(R.id.etOpinion);
	}

	@Override
	public void addAction() {
		tvSubmit.setOnClickListener(this);
	}

	@Override
	public BaseFragment getFragment() {
		return null;
	}

	// -------------------网络请求-----------------------//

	// ----------------------------提交心事--------------------------//
	/**
	 * 提交心事/heart/add
	 */
	private void HeartResp() {
		showLoadSmall();

		HeartData mData = new HeartData();
		mData.setConsult_inf(etOpinion.getText().toString());

		BaseReq baseReq = new BaseReq(
				"/heart/add",mData);
		ProcessManager.getInstance().addProcess(
				getApplicationContext(), baseReq, this);
	}

	// ----------------------------发送首条消息前置服务--------------------------//
	/**
	 * 发送首条消息前置服务
	 */
	private void sendFirstChatMsgResp() {
		showLoadSmall();

		HeartData mData = new HeartData();
		mData.setPsy_ord_id(WeChatPaymentActivity.order);
		// replaceAll removes every space, not only those at the ends, so "hi there" is sent as
		// "hithere". Other whitespace, such as line breaks, is kept.
		mData.setMsg_info(etOpinion.getText().toString().replaceAll(" ", ""));

		BaseReq baseReq = new BaseReq(
				"/sendFirstChatMsg", mData);
		ProcessManager.getInstance().addProcess(
				getApplicationContext(), baseReq, this);
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		if ("/heart/add".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS);
			} else {
				runCallFunctionInHandler(Constants.WHAT_CALL_FAIL,
						responseBean.getErr_msg());
			}
		} else if ("/sendFirstChatMsg".equals(responseBean
				.getKey())) {
			if (responseBean.isSuccess()) {
				imResp = (IMResp) responseBean;
				runCallFunctionInHandler(Constants.WHAT_SSUCCESS);
			} else {
				runCallFunctionInHandler(Constants.WHAT_FAIL,
						responseBean.getErr_msg());
			}
		}
		return super.onDone(responseBean);
	}

	@Override
	public void call(int id, Object... args) {
		if (id == Constants.WHAT_CALL_SSUCCESS) {
			showToastText("提交成功");
			this.finish();
		} else if (id == Constants.WHAT_CALL_FAIL) {
			showToastText(String.valueOf(args[0]));
		}

		// A separate chain from the one above: this one handles the /sendFirstChatMsg ids.
		if (id == Constants.WHAT_SSUCCESS) {
			// The chat opens only when the doctor's number, name and picture URL are all
			// non-empty. Otherwise the order id is kept and the page stays open.
			if (!TextUtils.isEmpty(imResp.getDoc_no())
					&& !TextUtils.isEmpty(imResp.getDoc_nm())
					&& !TextUtils.isEmpty(imResp.getDoc_pic_url())) {
				// Clearing the shared order id sends the next tap here through /heart/add instead.
				WeChatPaymentActivity.order = null;
				if (RongIM.getInstance() != null) {
					RongIM.getInstance().setCurrentUserInfo(
							new UserInfo(imResp.getDoc_no(), imResp
									.getDoc_nm(), Uri.parse(imResp
									.getDoc_pic_url())));
					RongIM.getInstance().setCurrentUserInfo(
							new UserInfo(Global.getInstance().getUSR_NO(),
									Global.getInstance().getUSR_NM(), Uri
											.parse(Global.getInstance()
													.getUSR_PHO_URL())));
				}
				RongIM.getInstance().setMessageAttachedUserInfo(true);
				RongIM.getInstance().refreshUserInfoCache(
						new UserInfo(imResp.getDoc_no(), imResp.getDoc_nm(),
								Uri.parse(imResp.getDoc_pic_url())));
				RongIM.getInstance().refreshUserInfoCache(
						new UserInfo(Global.getInstance().getUSR_NO(), Global
								.getInstance().getUSR_NM(), Uri
								.parse(Global.getInstance().getUSR_PHO_URL())));
				RongIM.getInstance().startPrivateChat(this,
						imResp.getDoc_no(), imResp.getDoc_nm());
				finish();
			}
			// These static fields are set on every successful reply, even when no chat was opened,
			// so DOC_NO may hold an empty doc_no.
			MyConsultationFragment.ischat = true;
			MyConsultationFragment.DOC_NO = imResp.getDoc_no();
		} else if (id == Constants.WHAT_FAIL) {
			showToastText(String.valueOf(args[0]));
		}

		clossAllLayout();
	}

	@Override
	public void onClick(View v) {
		if (Utils.isFastClick()) {
			return;
		}
		if (v == tvSubmit) {
			if (etOpinion.getText().toString().trim().length() == 0) {
				showToastText("请输入心事内容");
			} else {
				Utilst.closKey(HeartTalkActivity.this);
				// The order id is read on every tap, so this screen switches between the two
				// requests as that static value changes.
				if (!TextUtils.isEmpty(WeChatPaymentActivity.order)) {
					sendFirstChatMsgResp();
				} else {
					HeartResp();
				}
			}
		}
	}

	/**
	 * 支付完成回来 重新打开本页面
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset after the new instance is started but before this one finishes, so the
		// new instance's own onResume sees 0 and does not restart the page again.
		if (Constants.WX_pay == 1) {
			Intent intent = new Intent(getApplicationContext(),
					HeartTalkActivity.class);
			startActivity(intent);
			Constants.WX_pay = 0;
			this.finish();
		}
	}
}
