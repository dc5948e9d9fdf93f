/*
 * Shows a paged list of RecomDoctorInfo rows from the /fav/drList endpoint in a pull-to-refresh
 * recycler view. A tapped row opens one of two detail screens, chosen by its doc type. Requests
 * start in onCreate, on pull-to-refresh, on load-more, and on resume when the shared
 * Constants.refresh flag is set. Every request passes through ProcessManager with this activity as
 * listener. onDone routes the outcome to call via runCallFunctionInHandler, which replaces or
 * extends the adapter and updates the footer. mData carries the requested page number, and mResp
 * keeps the last successful response that load-more uses to pick the next page.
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
import com.calvivex.bean.req.MyOrderData;
import com.calvivex.bean.resp.DoctorListResp;
import com.calvivex.bean.vo.RecomDoctorInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.adapter.DoctorListAdapter;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.RecycleLoadMore;
import com.calvivex.utils.SpaceItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * @describe 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements OnPullListener {

	private UltimateRecyclerView mRecyclerView;
	private DoctorListAdapter mAdapter;
	/**
	 * Request body shared by every request; only its page number is changed here.
	 */
	private MyOrderData mData;
	private RecycleLoadMore mRecycleLoadMore;
	/**
	 * Replaced by each successful response before its list is checked; it is always set once the
	 * adapter has rows.
	 */
	private DoctorListResp mResp;
	private NestRefreshLayout swipeRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxp_activity_mycollection);
		showLoadFull();
		CacheActivity.getInstance().addActivity(this);

		mData = new MyOrderData();
		// Sends page 1; the list is filled when the answer reaches call.
		myCollectionResq();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is global and is cleared after one reload, so only the first activity that
		// resumes sees it. The reload starts again from page 1, which replaces the list.
		if (Constants.refresh) {
			mData.setPage_num("1");
			myCollectionResq();
			Constants.refresh = false;
		}
	}

	@Override
	public void findViews() {

		swipeRefresh = (NestRefreshLayout) findViewById(R.id.swipeRefresh);
		mRecyclerView = (UltimateRecyclerView) findViewById(R.id.ultimateRecyclerView);
	}

	@Override
	public void addAction() {
		swipeRefresh.setOnLoadingListener(this);
		// Pull-up loading on the refresh layout is disabled; the recycler's own load-more listener
		// fetches later pages instead.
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
		mAdapter = new DoctorListAdapter(this);
		mAdapter.enabled_custom_load_more_view = true;
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setListener(new onItemClickListener() {

			@Override
			public void onItemOlick(int position) {
				RecomDoctorInfo info = mAdapter.getItem(position);
				// Doc type "1" opens SpiritDoctorXqActivity with the doc number and doc_special,
				// the latter under DoctorDetailedActivity's key; any other type opens
				// DoctorDetailedActivity with just the doc number.
				if (info.getDoc_typ().equals("1")) {
					Intent intent = new Intent(getApplicationContext(),
							SpiritDoctorXqActivity.class);
					intent.putExtra(SpiritDoctorXqActivity.KEY_DOC_NO,
							info.getDoc_no());
					intent.putExtra(DoctorDetailedActivity.KEY_doc_special,
							info.getDoc_special());
					startActivity(intent);

				} else {
					Intent intent = new Intent(getApplicationContext(),
							DoctorDetailedActivity.class);
					intent.putExtra(DoctorDetailedActivity.KEY_DOC_NO,
							info.getDoc_no());
					startActivity(intent);
				}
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
						// An empty adapter means no response to page from, so the footer is reset
						// without a request.
						if(mAdapter.isEmpty()){
							mRecycleLoadMore.done();
						}else{
							// Pages are read from the last response; with page_num "2" and pages
							// "4" this requests page 3, and with "4" of "4" it shows no more and
							// stops.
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
							myCollectionResq();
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
	 * 我的收藏
	 */
	private void myCollectionResq() {
		BaseReq request = new BaseReq("/fav/drList", mData);
		// Page 1 goes out with wait time 0 and later pages with 2000.
		request.setWaitTime(mData.getPage_num().equals("1") ? 0
				: 2000L);
		ProcessManager.getInstance().addProcess(getApplicationContext(),
				request, this);
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		if ("/fav/drList".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				mResp = (DoctorListResp) responseBean;
				// An empty or null list is reported as a failure with a fixed message, leaving the
				// existing rows in the adapter.
				if (mResp.getList() == null || mResp.getList().isEmpty()) {
					runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, "暂无数据");
				} else {
					// mResp is passed as a parameter, but call reads the field rather than params.
					runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS, mResp);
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
			// A page-1 response replaces the rows and scrolls to the top, while a later page goes
			// through insert.
			if (mResp.getPage_num().equals("1")) {
				mAdapter.setData(mResp.getList());
				mRecyclerView.scrollVerticallyToPosition(0);
			} else {
				mAdapter.insert(mResp.getList());
			}
			// The footer is set to no more when the response's page number and page count are
			// equal as strings.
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
		// Restarts paging at page 1; unlike the chat list, the page size is left as it is.
		mData.setPage_num("1");
		myCollectionResq();
	}

}
