/*
 * Shows a paged list of ChartInfo rows fetched from the /usrConsultList endpoint in a
 * pull-to-refresh recycler view, and opens ChatActivity for a tapped row. onCreate sends the first
 * request, pull-to-refresh restarts at page 1, and scrolling to the end asks for the next page.
 * Each request goes through ProcessManager with this activity as listener. onDone checks the
 * response key and outcome and hands the result to call through runCallFunctionInHandler, which
 * fills or extends the adapter and sets the load-more footer. mData holds the page being asked
 * for, while mResp holds the last successful response that the page arithmetic reads.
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
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.req.PublicDrListData;
import com.calvivex.bean.resp.ChartResp;
import com.calvivex.bean.vo.ChartInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.adapter.MyChartAdapter;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.RecycleLoadMore;
import com.calvivex.utils.SpaceItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class MyChatActivity extends BaseActivity implements OnPullListener {

	private UltimateRecyclerView mRecyclerView;
	private MyChartAdapter mAdapter;
	private NestRefreshLayout swipeRefresh;
	/**
	 * Request body reused for every call; its page number sets the wait time and decides whether a
	 * failure shows the error page or a toast.
	 */
	private PublicDrListData mData;
	private RecycleLoadMore mRecycleLoadMore;
	/**
	 * Assigned in onDone on every successful response, even one with an empty list, so it is
	 * non-null whenever the adapter holds rows.
	 */
	private ChartResp mResp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxp_activity_mychat);
		CacheActivity.getInstance().addActivity(this);
		showLoadFull();
		mData = new PublicDrListData();
		// Sends the first page request; its result comes back through onDone.
		UsrConsultListResp();
	}

	@Override
	public void findViews() {
		swipeRefresh = (NestRefreshLayout) findViewById(R.id.swipeRefresh);
		mRecyclerView = (UltimateRecyclerView) findViewById(R.id.ultimateRecyclerView);
	}

	@Override
	public void addAction() {
		swipeRefresh.setOnLoadingListener(this);
		// Pull-up loading on the refresh layout is off, so paging is driven only by the recycler's
		// load-more listener.
		swipeRefresh.setPullLoadEnable(false);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		int spacingInPixels = getResources().getDimensionPixelSize(
				R.dimen.sxp_margin_middle);
		mRecyclerView.addItemDecoration(new SpaceItemDecoration(
				spacingInPixels));
		enableEmptyView();
		enableLoadMore();
		mAdapter = new MyChartAdapter(this);
		mAdapter.enabled_custom_load_more_view = true;
		mRecyclerView.setAdapter(mAdapter);
		// Tapping a row opens ChatActivity with that row's doc number in the "doc" extra.
		mAdapter.setListener(new onItemClickListener() {

			@Override
			public void onItemOlick(int position) {
				ChartInfo info = mAdapter.getItem(position);
				Intent intent = new Intent(getApplicationContext(),
						ChatActivity.class);
				intent.putExtra("doc", info.getDoc_no());
				startActivity(intent);
			}
		});

	}

	private void enableEmptyView() {
		mRecyclerView.setEmptyView(R.layout.sxp_recycler_empty,
				UltimateRecyclerView.EMPTY_CLEAR_ALL);
		final TextView errorMessage = (TextView) mRecyclerView.getEmptyView()
				.findViewById(R.id.tvError);
	}

	private void enableLoadMore() {

		mRecycleLoadMore = new RecycleLoadMore(this);
		mRecyclerView.setLoadMoreView(mRecycleLoadMore.getView());
		mRecyclerView
				.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
					@Override
					public void loadMore(int itemsCount, int maxLastVisiblePosition) {
						// With no rows there is nothing to page from, so the footer is reset and
						// no request is sent.
						if(mAdapter.isEmpty()){
							mRecycleLoadMore.done();
						}else{
							// Current and total pages come from the last response, not from mData;
							// for example, page 2 of 3 asks for page 3, while page 3 of 3 marks
							// the list as finished.
							int nowPage = Utils.StringToNumber(mResp.getPage_num(), 1.0)
									.intValue();
							int maxPage = Utils.StringToNumber(mResp.getPages(), 1.0)
									.intValue();
							if (nowPage >= maxPage) {
								mRecycleLoadMore.noMore();
								return;
							}
							mData.setPage_num(String.valueOf(nowPage + 1));
							mRecycleLoadMore.startLoad();
							UsrConsultListResp();
						}
						
					}
				});

	}

	@Override
	public BaseFragment getFragment() {
		return null;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 我的咨询
	 */
	private void UsrConsultListResp() {
		BaseReq request = new BaseReq("/usrConsultList", mData);
		// The first page is sent with wait time 0, and every later page with 2000.
		request.setWaitTime(mData.getPage_num().equals("1") ? 0
				: 2000L);
		ProcessManager.getInstance().addProcess(getApplicationContext(),
				request, this);
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		// Responses for other keys pass straight to the superclass.
		if ("/usrConsultList".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				mResp = (ChartResp) responseBean;
				// A null or empty list goes down the failure path with a fixed message, so the
				// adapter keeps its rows even though mResp was replaced.
				if (mResp.getList() == null || mResp.getList().isEmpty()) {
					runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, "暂无数据");
				} else {
					runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS);
				}
			} else {
				runCallFunctionInHandler(Constants.WHAT_CALL_FAIL,
						responseBean.getErr_msg());
			}
		}
		return super.onDone(responseBean);
	}

	@Override
	public void call(int id, Object... params) {
		if (id == Constants.WHAT_CALL_SSUCCESS) {
			swipeRefresh.onLoadFinished();
			mRecyclerView.setRefreshing(false);
			mRecycleLoadMore.done();
			// Page 1 replaces the adapter contents and scrolls to the top; any other page is
			// handed to insert.
			if (mResp.getPage_num().equals("1")) {
				mAdapter.setData(mResp.getList());
				mRecyclerView.scrollVerticallyToPosition(0);
			} else {
				mAdapter.insert(mResp.getList());
			}
			// When rows remain, the footer shows no more once the page number string equals the
			// page count string, as "3" and "3".
			if (mAdapter.isEmpty()) {
				mRecyclerView.showEmptyView();
			} else if (mResp.getPage_num().equals(mResp.getPages())) {
				mRecycleLoadMore.noMore();
			}

			clossAllLayout();
		} else if (id == Constants.WHAT_CALL_FAIL) {
			swipeRefresh.onLoadFinished();
			mRecyclerView.setRefreshing(false);
			mRecycleLoadMore.done();
			// A failed later page keeps the rows already listed; a failed first page shows the
			// error page.
			if (mData.getPage_num().equals("1")) {
				showError(String.valueOf(params[0]), null);
			} else {
				showToastText(String.valueOf(params[0]));
			}
		}

	}

	@Override
	public void onRefresh(AbsRefreshLayout listLoader) {
		// Pull-to-refresh restarts at page 1 with a page size of 10, and that page's response then
		// replaces the list.
		mData.setPage_num(1 + "");
		mData.setPage_size("10");
		UsrConsultListResp();
	}

}
