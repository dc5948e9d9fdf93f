/*
 * Lets the user search doctors by name and open the chosen doctor's detail screen. Typing toggles
 * a clear button, and the keyboard search action sends the text to "/dr/searchDrList". onDone
 * receives the reply, keeps it in mResp, and passes a result id to call, which fills SearchAdapter
 * or shows a message. Tapping a row opens a detail screen chosen by the doctor's type, sending a
 * logged-out user through LoginActivity first.
 */
package com.calvivex.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.req.SearchData;
import com.calvivex.bean.resp.SearchInfo;
import com.calvivex.bean.resp.SearchResp;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.adapter.SearchAdapter;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.Utilst;

public class SearchActivity extends BaseActivity {
	private RecyclerView mRecyclerView;
	private SearchAdapter mAdapter;
	private View tvFinsh;
	private EditText mEdSearh;
	private View butDel;
	private SearchResp mResp;
	/**
	 * doc_no and type keep the tapped row across the login round trip, so onActivityResult can
	 * open the same doctor.
	 */
	private String doc_no=null;
	private String type=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxp_activity_search);
		CacheActivity.getInstance().addActivity(this);
	}

	@Override
	public BaseFragment getFragment() {
		return null;
	}

	@Override
	public void findViews() {
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		mEdSearh=(EditText) findViewById(R.id.edSearh);
		butDel=findViewById(R.id.butDel);
		tvFinsh=findViewById(R.id.tvFinsh);
	}

	@Override
	public void addAction() {
		tvFinsh.setOnClickListener(this);
		butDel.setOnClickListener(this);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mAdapter = new SearchAdapter(this);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setAdapter(mAdapter);
		
		mEdSearh.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action with some text starts a search; returning true
				// consumes the action, and any other action is left to the default handling.
				if (!TextUtils.isEmpty(mEdSearh.getText()) && actionId == EditorInfo.IME_ACTION_SEARCH) {
					Utilst.closKey(SearchActivity.this);
					searChResp();
                    return true;
                }
                return false;
			}
		});
		mEdSearh.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is shown only while the field holds text.
				if (TextUtils.isEmpty(s)) {
					butDel.setVisibility(View.GONE);
				} else {
					butDel.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mAdapter.setItemClickListener(new onItemClickListener() {
			@Override
			public void onItemOlick(int position) {
				SearchInfo info = mAdapter.getItem(position);
				doc_no= info.getDoc_no();
				type=info.getDoc_typ();
				// The result of LoginActivity comes back through onActivityResult, which finishes
				// the navigation.
				if(!Global.getInstance().isLogin()){
					Intent it = new Intent(getApplicationContext(), LoginActivity.class);
					startActivityForResult(it, 1);
				}else{
					goToMain(doc_no,info.getDoc_typ());
				}
				
			}

		});
	}
	private void goToMain(String doc_no, String type) {
		Intent it;
		// Type "1" opens SpiritDoctorXqActivity; any other value opens DoctorDetailedActivity,
		// both keyed by the doctor number.
		if (type.equals("1")) {
			it = new Intent(getApplicationContext(), SpiritDoctorXqActivity.class);
			it.putExtra(SpiritDoctorXqActivity.KEY_DOC_NO, doc_no);
			startActivity(it);
		} else {
			it = new Intent(getApplicationContext(), DoctorDetailedActivity.class);
			it.putExtra(DoctorDetailedActivity.KEY_DOC_NO, doc_no);
			startActivity(it);
		}
	}

	private void searChResp(){
		// Only plain spaces are stripped, so "  " counts as empty and the field is cleared, while
		// "a b" is sent as "ab".
		if (mEdSearh.getText().toString().replaceAll(" ", "").length()<=0) {
			showToastText("搜索内容不能为空");
			mEdSearh.setText("");
		} else {
			// The small loading view shown here is closed in call through clossAllLayout,
			// whichever result arrives.
			showLoadSmall();
			SearchData mData = new SearchData();
			mData.setDoc_nm(mEdSearh.getText().toString().replaceAll(" ", ""));
			BaseReq mBaseReq = new BaseReq("/dr/searchDrList", mData);
			ProcessManager.getInstance().addProcess(this, mBaseReq, this);
		}
	}
	@Override
	public boolean onDone(BaseResp responseBean) {
		// Replies for other request keys fall straight through to the base class.
		if ("/dr/searchDrList".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				mResp = (SearchResp) responseBean;
				if (mResp.getList() == null || mResp.getList().isEmpty()) {
					runCallFunctionInHandler(Constants.WHAT_CALL_FAIL,"暂无数据");
				}
				runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS,mResp);
			} else {
				runCallFunctionInHandler(Constants.WHAT_CALL_FAIL,
						responseBean.getErr_msg());
			}
		}
		return super.onDone(responseBean);
	}

	@Override
	public void call(int id, Object... args) {
		// On success the adapter's rows are replaced by the latest list rather than appended to.
		if (id == Constants.WHAT_CALL_SSUCCESS) {
			mAdapter.setData(mResp.getList());
			mAdapter.notifyDataSetChanged();
		} else if (id == Constants.WHAT_CALL_FAIL) {
			showToastText(String.valueOf(args[0]));
		}
		clossAllLayout();
	}

	@Override
	public void onClick(View v) {
		// Taps that Utils.isFastClick flags are ignored.
		if(!Utils.isFastClick()){
			if(v==tvFinsh){
				finish();
			}else if(v==butDel){
				clossAllLayout();
				mEdSearh.setText("");
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only Constants.LOGIN_RESULT_OK continues to the doctor; the request code is not checked.
		if (resultCode == Constants.LOGIN_RESULT_OK) {
			goToMain(doc_no, type);
		}
	}

}
