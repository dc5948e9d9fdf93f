/*
 * Lets a user rate a doctor for an order with three star ratings, tags chosen from a list and a
 * free-text remark. On creation it requests the tag list from "/commLabs"; onDone casts that reply
 * and the "/order/commOrder" submit reply to EvaluateResp, stores it in mResp and passes one of
 * four codes to runCallFunctionInHandler for call to handle. Listeners keep strBiao and the three
 * ratings current, and the submit button sends only once tags and every rating are set. A
 * successful submit shows a dialog whose confirm button calls finishAllActivity on CacheActivity.
 */
package com.calvivex.ui.main;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.EvaluateBean;
import com.calvivex.bean.req.EvaluateData;
import com.calvivex.bean.resp.EvaluateResp;
import com.calvivex.dialog.BaseDialog;
import com.calvivex.ui.adapter.TagAdapter;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.widget.group.FlowTagLayout;
import com.calvivex.widget.group.OnTagSelectListener;

import java.util.ArrayList;
import java.util.List;

public class EvaluateActivity extends BaseActivity {

	/**
	 * Extra keys read when submitting, giving the order number and doctor number.
	 */
	public static String KEY_PSY_ORD_ID = "PSY_ORD_ID", KEY_DOC_NO = "DOC_NO";

	private RatingBar rbScore, rbScore2, rbScore3;
	private EditText etTs;
	private View btnSubmit;
	/**
	 * Whole-star ratings; 0 means not yet rated, which onClick rejects.
	 */
	private int strRat = 0, strRat2 = 0, strRat3 = 0;
	/**
	 * Selected tag ids, each followed by "|"; empty means no tag is selected.
	 */
	private String strBiao = "";
	private EvaluateResp mResp;
	private TagAdapter mMobileTagAdapter;
	private FlowTagLayout mMobileFlowTagLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxp_activity_xlzx_pj);
		SelectBaioResp();
		CacheActivity.getInstance().addActivity(this);
	}

	@Override
	public void findViews() {
		rbScore = (RatingBar) findViewById(R.id.rbScore);
		rbScore2 = (RatingBar) findViewById(R.id.rbScore2);
		rbScore3 = (RatingBar) findViewById(R.id.rbScore3);
		etTs = (EditText) findViewById(R.id.etTs);
		btnSubmit = findViewById(R.id.btnSubmit);
		mMobileFlowTagLayout = (FlowTagLayout) findViewById(R.id.mobile_flow_layout);

	}

	@Override
	public void addAction() {
		btnSubmit.setOnClickListener(this);
		mMobileTagAdapter = new TagAdapter(this);
		// multiple tags may be selected
		mMobileFlowTagLayout.setTagCheckedMode(2);
		mMobileFlowTagLayout.setAdapter(mMobileTagAdapter);
		mMobileFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
			@Override
			public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
				// e.g. selected tags with ids "7" and "9" give "7|9|", keeping the trailing
				// separator.
				if (selectedList != null && selectedList.size() > 0) {
					StringBuilder sb = new StringBuilder();
					for (int index : selectedList) {
						// index is a position in the adapter, whose items are built in call in the
						// response's list order.
						EvaluateBean infro = (EvaluateBean) mMobileTagAdapter.getItem(index);
						sb.append(infro.getLab_id());
						sb.append("|");
					}
					strBiao = sb.toString();
					System.out.println("------dssd--------" + strBiao);
				} else {
					strBiao = "";
				}
			}

		});
		rbScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The float rating is truncated, so 3.5 stars becomes 3.
				strRat = (int) rating;
				System.out.println("-------strRat-----" + strRat);
			}
		});
		rbScore2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				strRat2 = (int) rating;
				System.out.println("-------strRat2-----" + strRat2);
			}
		});
		rbScore3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				strRat3 = (int) rating;
				System.out.println("--------strRat3----" + strRat3);
			}
		});
	}

	@Override
	public BaseFragment getFragment() {
		return null;
	}

	private void SelectBaioResp() {
		showLoadFull();
		BaseReq req = new BaseReq("/commLabs");
		ProcessManager.getInstance().addProcess(getApplicationContext(), req, this);
	}

	private void submitBaioResp() {
		showLoadSmall();
		EvaluateData mData = new EvaluateData();
		// getStringExtra returns null when the launching Intent lacks the extra.
		mData.setDoc_no(getIntent().getStringExtra(KEY_DOC_NO));
		mData.setOrd_no(getIntent().getStringExtra(KEY_PSY_ORD_ID));
		mData.setSr_lvl(strRat + "");
		mData.setSa_lvl(strRat2 + "");
		mData.setSq_lvl(strRat3 + "");
		// Every space is removed, including those between words: "very good" becomes "verygood".
		mData.setComm_rmk(etTs.getText().toString().replaceAll(" ", ""));
		mData.setComm_labs(strBiao);
		BaseReq req = new BaseReq("/order/commOrder", mData);
		// The submit is queued with the activity itself as context, while the tag request uses the
		// application context.
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		if ("/commLabs".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				mResp = (EvaluateResp) responseBean;
				runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS, mResp);
			} else {
				runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, responseBean.getErr_msg());
			}
		} else if ("/order/commOrder".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				mResp = (EvaluateResp) responseBean;
				runCallFunctionInHandler(Constants.WHAT_SSUCCESS, mResp);
			} else {
				runCallFunctionInHandler(Constants.WHAT_FAIL, responseBean.getErr_msg());
			}
		}

		return super.onDone(responseBean);
	}

	@Override
	public void call(int id, Object... args) {
		if (id == Constants.WHAT_CALL_SSUCCESS) {

			// Each tag keeps its list position, name and id; a null list leaves the adapter
			// unchanged.
			if (mResp.getComm_labs() != null) {
				List<EvaluateBean> dataSource = new ArrayList<EvaluateBean>();
				for (int i = 0; i < mResp.getComm_labs().size(); i++) {
					dataSource.add(new EvaluateBean(i, mResp.getComm_labs().get(i).getLab_nm(), mResp.getComm_labs().get(i).getLab_id()));
				}
				mMobileTagAdapter.onlyAddAll(dataSource);
			}
		} else if (id == Constants.WHAT_CALL_FAIL) {
			showToastText(String.valueOf(args[0]));
		} else if (id == Constants.WHAT_SSUCCESS) {
			showDialog();
		} else if (id == Constants.WHAT_FAIL) {
			showToastText(String.valueOf(args[0]));
		}
		// clossAllLayout runs after every code, closing the loading view from either request.
		clossAllLayout();
	}

	private void showDialog() {
		new BaseDialog(this, R.style.dialog, "提交成功", true, new BaseDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog, boolean confirm) {
				// The dialog only does something on confirm.
				if (confirm) {
					dialog.dismiss();
					CacheActivity.getInstance().finishAllActivity();
				}
			}
		}).setTitle("提示").setPositiveButton("确定").show();
	}

	@Override
	public void onClick(View v) {
		if (!Utils.isFastClick()) {
			if (v == btnSubmit) {
				// Checks run in order and only the first missing item is reported; e.g. tags
				// chosen and overall rating 4 but service rating 0 shows the service-attitude
				// prompt.
				if (TextUtils.isEmpty(strBiao)) {
					showToastText("请选择您对医生的映像");
				} else if (strRat == 0) {
					showToastText("请选择您对医生的综合评价");
				} else if (strRat2 == 0) {
					showToastText("请对医生的服务态度做出评价");
				} else if (strRat3 == 0) {
					showToastText("请对医生的咨询态度做出评价");
				} else {

					submitBaioResp();
				}
			}
		}
	}

}
