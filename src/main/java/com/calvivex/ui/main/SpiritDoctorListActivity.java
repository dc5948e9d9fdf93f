/*
 * Shows a paged list of doctors from "/dr/spiritDrList" with pull-to-refresh and
 * scroll-to-load-more. mData holds the request's page fields and mResp the last reply, and
 * load-more reads that reply to choose the next page. onDone turns each reply into a result id for
 * call, which replaces the list for page "1" and appends to it for later pages. The appointment
 * button opens MyAppointmentActivity, going through LoginActivity first when the user is logged
 * out.
 */
package com.calvivex.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.refresh.AbsRefreshLayout;
import com.vallalor.common.refresh.base.OnPullListener;
import com.vallalor.common.refresh.normalstyle.NestRefreshLayout;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.req.PublicDrListData;
import com.calvivex.bean.resp.DoctorListResp;
import com.calvivex.bean.vo.RecomDoctorInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.adapter.SpiritDoctorListAdapter;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.RecycleLoadMore;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class SpiritDoctorListActivity extends BaseActivity implements OnPullListener{
	private UltimateRecyclerView mRecyclerView;
	private NestRefreshLayout swipeRefresh;
	private SpiritDoctorListAdapter mAdapter;
	private PublicDrListData mData;
	private RecycleLoadMore mRecycleLoadMore;
	private DoctorListResp mResp;
	private View tvAppointment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxp_activity_spirit_dr_list);
		mData=new PublicDrListData();
		// The first page is requested here with a full-screen loading view; the later path goes
		// through call.
		showLoadFull();
		TopicDrListResp();
		CacheActivity.getInstance().addActivity(this);
	}

	@Override
	public void findViews() {
		swipeRefresh = (NestRefreshLayout) findViewById(R.id.swipeRefresh);
		mRecyclerView=(UltimateRecyclerView) findViewById(R.id.ultimateRecyclerView);
		tvAppointment=findViewById(R.id.tvAppointment);
	}

	@Override
	public void addAction() {
		tvAppointment.setOnClickListener(this);
		InitAdapter();
	}
	private void InitAdapter(){
		// Pull-up loading on the refresh layout is turned off because paging runs through the
		// recycler's load-more view.
		swipeRefresh.setOnLoadingListener(this);
		swipeRefresh.setPullLoadEnable(false);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		enableEmptyView();
		enableLoadMore();
		mAdapter = new SpiritDoctorListAdapter(this);
		mAdapter.enabled_custom_load_more_view = true;
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setListener(new onItemClickListener() {
			@Override
			public void onItemOlick(int position) {
				RecomDoctorInfo info = mAdapter.getItem(position);
				Intent it=new Intent(getApplicationContext(), SpiritDoctorXqActivity.class);
				it.putExtra(SpiritDoctorXqActivity.KEY_DOC_NO, info.getDoc_no());
				// The specialty travels under DoctorDetailedActivity's key although the target is
				// SpiritDoctorXqActivity.
				it.putExtra(DoctorDetailedActivity.KEY_doc_special, info.getDoc_special());
				startActivity(it);
			}
		});
	}
	
	private void enableEmptyView() {
		// EMPTY_CLEAR_ALL is the mode given for the empty layout, which call shows when the
		// adapter has no rows.
		mRecyclerView.setEmptyView(R.layout.sxp_recycler_empty,
				UltimateRecyclerView.EMPTY_CLEAR_ALL);
		TextView textView = (TextView) mRecyclerView.getEmptyView()
				.findViewById(R.id.tvError);
	}
	private void enableLoadMore() {
		mRecycleLoadMore = new RecycleLoadMore(this);
		mRecyclerView.setLoadMoreView(mRecycleLoadMore.getView());
		mRecyclerView
				.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {

					@Override
					public void loadMore(int itemsCount, int maxLastVisiblePosition) {
						// With no rows there is no reply to read page numbers from, so the footer
						// is just reset.
						if (mAdapter.isEmpty()) {
							mRecycleLoadMore.done();
						} else {
							// Both counts fall back to 1 when they cannot be parsed, which ends
							// paging; for example page_num "2" and pages "5" requests page "3",
							// while "5" of "5" shows no-more.
							int mNow = Utils.StringToNumber(
									mResp.getPage_num(), 1.0).intValue();
							int mSum = Utils.StringToNumber(
									mResp.getPages(), 1.0).intValue();
							if (mNow >= mSum) {
								mRecycleLoadMore.noMore();
							} else {
								mData.setPage_num((mNow + 1) + "");
								mRecycleLoadMore.startLoad();
								TopicDrListResp();
							}
						}
					}
				});
	}
	
	@Override
	public BaseFragment getFragment() {
		return null;
	}
	private void TopicDrListResp(){
		BaseReq mBaseReq = new BaseReq("/dr/spiritDrList", mData);
		// The first page is sent with wait time 0 and later pages with 2000.
		mBaseReq.setWaitTime(mData.getPage_num().equals("1") ?0: 2000);
		ProcessManager.getInstance().addProcess(getApplicationContext(), mBaseReq, this);
	}
	@Override
	public boolean onDone(BaseResp responseBean) {
		if ("/dr/spiritDrList".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				mResp = (DoctorListResp) responseBean;
				// An empty list is reported as a failure with the fixed message, so call shows the
				// error page for page one or a toast for later pages.
				if (mResp.getList()==null || mResp.getList().isEmpty()) {
					runCallFunctionInHandler(Constants.WHAT_CALL_FAIL,"暂无数据");
				}else{
					runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS,mResp);
				}
			} else {
				runCallFunctionInHandler(Constants.WHAT_CALL_FAIL,responseBean.getErr_msg());
			}
		}
		return super.onDone(responseBean);
	}
	@Override
	public void call(int id, Object... args) {
		if (id == Constants.WHAT_CALL_SSUCCESS) {
			swipeRefresh.onLoadFinished();
			mRecyclerView.setRefreshing(false);
			mRecycleLoadMore.done();
			// Page "1" replaces the rows and scrolls to the top, whereas later pages are appended
			// below the existing rows.
			if (mResp.getPage_num().equals("1")) {
				mAdapter.setData(mResp.getList());
				mRecyclerView.scrollVerticallyToPosition(0);
			} else {
				mAdapter.insert(mResp.getList());
			}
			if (mAdapter.isEmpty()) {
				mRecyclerView.showEmptyView();
			} else if (mResp.getPage_num().equals((mResp.getPages()))) {
				mRecycleLoadMore.noMore();
			}
			clossAllLayout();
		}else if (id == Constants.WHAT_CALL_FAIL) {
			swipeRefresh.onLoadFinished();
			mRecyclerView.setRefreshing(false);
			mRecycleLoadMore.done();
			// A failed later page keeps the rows already listed; a failed first page shows the
			// error page.
			if (mData.getPage_num().equals("1")) {
				showError(String.valueOf(args[0]), null);
			} else {
				showToastText(String.valueOf(args[0]));
			}
		}
	}
	@Override
	public void onClick(View v) {
		if(!Utils.isFastClick()){
			if(v==tvAppointment){
				// Logged-out users go to LoginActivity, and onActivityResult opens the
				// appointments after a successful login.
				if(!Global.getInstance().isLogin()){
					Intent it = new Intent(this, LoginActivity.class);
					startActivityForResult(it, 1);
				}else{
					startActivity(new Intent(this,MyAppointmentActivity.class));
				}
			}
		}
	}
	@Override
	public void onRefresh(AbsRefreshLayout listLoader) {
		// A refresh restarts at page "1" with ten rows per page, so the reply replaces the list
		// with no wait time.
		mData.setPage_num("1");
		mData.setPage_size("10");
		TopicDrListResp();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than Constants.LOGIN_RESULT_OK, such as backing out of login, opens
		// nothing.
		if (resultCode == Constants.LOGIN_RESULT_OK) {
			Intent it = new Intent(this, MyAppointmentActivity.class);
			startActivity(it);
		}
	}
}
