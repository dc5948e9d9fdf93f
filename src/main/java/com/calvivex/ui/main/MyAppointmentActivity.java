/*
 * Shows the user's appointments as a paged list fetched from /order/spiritMeetList. mData holds
 * the page number to request and mResp the last successful reply. Pull-to-refresh resets the page
 * to 1, while the load-more listener asks for the page after mResp's. onDone turns an empty or
 * failed reply into WHAT_CALL_FAIL and a reply with rows into WHAT_CALL_SSUCCESS. call then
 * replaces the list for page 1, appends later pages, and marks the end when the page number equals
 * the page count.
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
import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.req.PublicDrListData;
import com.calvivex.bean.resp.DoctorListResp;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.adapter.MyAppointmentAdapter;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.RecycleLoadMore;
import com.calvivex.utils.SpaceItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * 我的预约
 *
 */
public class MyAppointmentActivity extends BaseActivity implements OnPullListener {
	private NestRefreshLayout swipeRefresh;
	private UltimateRecyclerView mRecyclerView;
	private MyAppointmentAdapter mAdapter;
	private RecycleLoadMore mRecycleLoadMore;
    /**
     * Request body; its page number is the only field this screen changes.
     */
    private PublicDrListData  mData;
    /**
     * Set on each successful reply; the load-more listener reads it only when the adapter already
     * holds rows, which means a reply with rows has set it.
     */
    private DoctorListResp  mResp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxp_activity_appointment);
		// Registers this screen with CacheActivity, whose finishAllActivity the home screen's
		// login-expired dialog calls.
		CacheActivity.getInstance().addActivity(this);
		showLoadFull();
		
		mData=new PublicDrListData();
		
        SpiritMeetListReq();

	}

	private void SpiritMeetListReq() {
		BaseReq  baseReq = new BaseReq("/order/spiritMeetList",mData);
		// Page 1 goes out with wait time 0, and any later page with 2000 ms.
		baseReq.setWaitTime(mData.getPage_num().equals("1")?0L: 2000L);
		ProcessManager.getInstance().addProcess(this, baseReq, this);
	}

	@Override
	public void findViews() {
		swipeRefresh = (NestRefreshLayout) findViewById(R.id.swipeRefresh);
		mRecyclerView = (UltimateRecyclerView) findViewById(R.id.ultimateRecyclerView);

	}

	@Override
	public void addAction() {
		swipeRefresh.setOnLoadingListener(this);
		// 只支持刷新
		swipeRefresh.setPullLoadEnable(false);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		mRecyclerView.setLayoutManager(linearLayoutManager);

		int spacingInPixels = getResources().getDimensionPixelSize(
				R.dimen.sxp_margin_middle);
		mRecyclerView
				.addItemDecoration(new SpaceItemDecoration(spacingInPixels));

		mAdapter = new MyAppointmentAdapter();
		// 默认带更多布局
		mAdapter.enabled_custom_load_more_view = true;
		enableEmptyView();
		// 更多
		enableLoadMore();

		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setListener(new onItemClickListener() {
			@Override
			public void onItemOlick(int position) {
			}
		});

	}

	private void enableEmptyView() {
		mRecyclerView.setEmptyView(R.layout.sxp_recycler_empty,
				UltimateRecyclerView.EMPTY_CLEAR_ALL);
		TextView tvError = (TextView) mRecyclerView.getEmptyView()
				.findViewById(R.id.tvError);
	}

	private void enableLoadMore() {
		mRecycleLoadMore = new RecycleLoadMore(this);

		mRecyclerView.setLoadMoreView(mRecycleLoadMore.getView());
		mRecyclerView
				.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
					@Override
					public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
						// With no rows there is no reply to page from, so the footer is only
						// reset.
						if (mAdapter.isEmpty()) {
							mRecycleLoadMore.done();
						} else {
							// Example: a reply with page_num "2" and pages "5" gives 2 < 5, so the
							// next request asks for "3"; "5" and "5" show no more. Both strings
							// are parsed with 1.0 passed as the fallback.
							int nowPage = Utils.StringToNumber(mResp.getPage_num(), 1.0).intValue();
							int maxPage = Utils.StringToNumber(mResp.getPages(), 1.0).intValue();
							if (nowPage >= maxPage) {
								mRecycleLoadMore.noMore();
							} else {
								mData.setPage_num(String.valueOf(nowPage+1));
								// 加载中
								mRecycleLoadMore.startLoad();

								// The next page's reply returns through onDone like the first.
								MyAppointmentActivity.this.SpiritMeetListReq();

							}
						}
					}
				});

	}

    
	@Override
	public BaseFragment getFragment() {

		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onDone(BaseResp responseBean) {
		if ("/order/spiritMeetList".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				mResp=(DoctorListResp) responseBean;
				
				// A missing or empty list is routed to the failure path with "暂无数据", so call's
				// success branch only runs when rows arrived.
				if (mResp.getList() != null && !mResp.getList().isEmpty()) {
					runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS,
							mResp);
				} else {
					runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, "暂无数据");
				}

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
			// The refresh spinner, pull layout and footer are all reset before the rows change.
			swipeRefresh.onLoadFinished();
			mRecyclerView.setRefreshing(false);
			mRecycleLoadMore.done();

			// Page 1 replaces the rows and scrolls to the top; later pages are appended below.
			if (mResp.getPage_num().equals("1")) {
				mAdapter.setData(mResp.getList());
				mRecyclerView.scrollVerticallyToPosition(0);
			} else {
				mAdapter.insert(mResp.getList());
			}
			if (mAdapter.isEmpty()) {
				mRecyclerView.showEmptyView();
			} else {
				// Compared as strings, so "3" and "3" show no more; the load-more listener also
				// stops on its own numeric check.
				if (mResp.getPage_num().equals(mResp.getPages())) {
					mRecycleLoadMore.noMore();
				}
			}
			clossAllLayout();
		} else if (id == Constants.WHAT_CALL_FAIL) {
			swipeRefresh.onLoadFinished();
			mRecyclerView.setRefreshing(false);
			mRecycleLoadMore.done();
			// A failed later page keeps the rows already listed; a failed first page shows the
			// error page.
			if (mData.getPage_num().equals("1")) {
				// Here mData's page is the one that was requested, which holds even when the
				// failed reply left mResp unchanged.
				showError(String.valueOf(args[0]), null);
			} else {
				showToastText(String.valueOf(args[0]));
			}
		}
	}
	 


	@Override
	public void onClick(View view) {
		
	}
	
	
	@Override
	public void onRefresh(AbsRefreshLayout listLoader) {
		// 刷新从第一页重新加载
		mData.setPage_num("1");
		SpiritMeetListReq();
	}

}
