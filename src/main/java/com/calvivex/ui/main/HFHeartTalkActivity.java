/*
 * Posts a reply to an existing heart-talk entry: a tap on the submit view sends the entry id from
 * the par_info_id extra and the typed text to /heart/reply. onDone matches the reply by key, and
 * call() shows a toast, finishes the page on success and hides the loading layout in every case.
 */
package com.calvivex.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.req.HeartData;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.Utilst;

/**
 * 回复心事
 */
public class HFHeartTalkActivity extends BaseActivity {
	private View tvSubmit;
	private EditText etOpinion;
	/**
	 * Intent extra key under which the caller must put the id of the entry being replied to.
	 * HeartResp reads it only when a reply is sent.
	 */
	public static final String key_par_info_id = "par_info_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxp_activity_fhheart);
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

	// ----------------------------提交回复信息--------------------------//
	/**
	 * 提交回复信息/heart/reply
	 */
	private void HeartResp() {
		showLoadSmall();

		HeartData mData = new HeartData();
		mData.setConsult_inf(etOpinion.getText().toString());
		// getStringExtra returns null when the extra is absent, and the request is still sent
		// without a parent id.
		mData.setPar_inf_id(getIntent().getStringExtra(key_par_info_id));
		BaseReq baseReq = new BaseReq(
				"/heart/reply",mData);
		ProcessManager.getInstance().addProcess(
				getApplicationContext(), baseReq, this);
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		if ("/heart/reply".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS);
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
			showToastText("回复成功");
			this.finish();
		} else if (id == Constants.WHAT_CALL_FAIL) {
			showToastText(String.valueOf(args[0]));
		}
		// This runs for every id, so the loading indicator opened by HeartResp is hidden after a
		// failure as well as after a success.
		clossAllLayout();
	}

	@Override
	public void onClick(View v) {
		if (Utils.isFastClick()) {
			return;
		}
		if (v == tvSubmit) {
			// The length is checked on the trimmed text, so input made only of spaces is rejected.
			// The text that is actually sent is not trimmed.
			if (etOpinion.getText().toString().trim().length() == 0) {
				showToastText("请输入你的回复");
			} else {
				Utilst.closKey(HFHeartTalkActivity.this);
				HeartResp();
			}
		}
	}

}
