/*
 * Shows a paged list of consultation orders from the /order/userChatOrderList endpoint in a
 * pull-to-refresh recycler view. Rows have no tap handler here. onCreate fetches page 1,
 * pull-to-refresh fetches page 1 again, and the recycler's load-more listener asks for the page
 * after the last one received. Requests run through ProcessManager with this activity as both
 * context and listener. onDone forwards the outcome to call through runCallFunctionInHandler,
 * which updates the adapter and footer from the shared mData and mResp fields.
 */
package com.calvivex.ui.main;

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
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.req.MyOrderData;
import com.calvivex.bean.resp.MyOrderResp;
import com.calvivex.ui.adapter.MyConsultAdapter;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.RecycleLoadMore;
import com.calvivex.utils.SpaceItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class MyConsultationActivity extends BaseActivity implements OnPullListener {

	private UltimateRecyclerView mRecyclerView;
	private MyConsultAdapter mAdapter;
	/**
	 * Request body reused for each page; its page number sets the wait time and the failure
	 * display.
	 */
	private MyOrderData mData;
	private RecycleLoadMore mRecycleLoadMore;
	/**
	 * Last successful response, set before its list is checked; load-more takes the current and
	 * total page from it.
	 */
	private MyOrderResp mResp;
	private NestRefreshLayout swipeRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxp_activity_my_consultation);
		showLoadFull();
		mData = new MyOrderData();
		userChatOrderListReq();
	}

	/**
	 * 我的咨询接口
	 */
	private void userChatOrderListReq(){
		BaseReq request = new BaseReq("/order/userChatOrderList",
				mData);
		// Page 1 is sent with wait time 0, and later pages with 2000.
		request.setWaitTime(mData.getPage_num().equals("1") ? 0
				: 2000L);
		ProcessManager.getInstance().addProcess(this, request, this);
	}

	@Override
	public void findViews() {
		swipeRefresh = (NestRefreshLayout) findViewById(R.id.swipeRefresh);
		mRecyclerView = (UltimateRecyclerView) findViewById(R.id.ultimateRecyclerView);
	}

	@Override
	public void addAction() {
		swipeRefresh.setOnLoadingListener(this);
		// The refresh layout's pull-up loading is off; later pages come only from the recycler's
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
		mAdapter = new MyConsultAdapter(this);
		mAdapter.enabled_custom_load_more_view = true;
		mRecyclerView.setAdapter(mAdapter);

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
						// With no rows there is no response to compute a next page from, so only
						// the footer is reset.
						if(mAdapter.isEmpty()){
							mRecycleLoadMore.done();
						}else{
							// For example, page_num "1" with pages "2" requests page 2, while "2"
							// with "2" shows no more and sends nothing.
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
							userChatOrderListReq();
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

	@Override
	public boolean onDone(BaseResp responseBean) {
		if ("/order/userChatOrderList".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				mResp = (MyOrderResp) responseBean;
				// An empty or null list takes the failure path with a fixed message, so any rows
				// already listed stay.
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
			// A page-1 response replaces the rows and scrolls to the top; other pages are passed
			// to insert.
			if (mResp.getPage_num().equals("1")) {
				mAdapter.setData(mResp.getList());
				mRecyclerView.scrollVerticallyToPosition(0);
			} else {
				mAdapter.insert(mResp.getList());
			}
			// With rows present, the footer shows no more once the page number and page count
			// strings match.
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
		// Only the page number is reset, so the refreshed request reuses every other field of
		// mData.
		mData.setPage_num("1");
		userChatOrderListReq();
	}

}
