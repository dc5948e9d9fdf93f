/*
 * Shows a paged list of doctors for one topic, fetched from "/dr/topicDrList" with a topic id and
 * a price-sort flag that first come from the launching Intent. A single request object, mData, is
 * reused for every fetch and carries the page number, page size, topic and sort. Pull-to-refresh
 * and both popup menus reset it to page 1, while load-more raises its page number by one. onDone
 * keeps the latest successful response in mResp and passes a success or failure code to
 * runCallFunctionInHandler; call reacts to those codes by replacing the rows for page 1 or
 * appending them otherwise. Tapping a row opens DoctorDetailedActivity for that doctor.
 */
package com.calvivex.ui.main;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.calvivex.bean.req.TopicDrListData;
import com.calvivex.bean.resp.DoctorListResp;
import com.calvivex.bean.vo.RecomDoctorInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.adapter.DoctorListAdapter;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.RecycleLoadMore;
import com.calvivex.utils.SpaceItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class DoctorListActivity extends BaseActivity implements OnPullListener {
	/**
	 * Current topic id and price-sort flag; the popup menus overwrite them, so later pages and
	 * refreshes keep the latest filter.
	 */
	String top, price;
	/**
	 * Extra keys read in onCreate; a caller starting this screen puts the topic id and sort flag
	 * under these names.
	 */
	public static String KEY_Topic_id = "Topic_id";
	public static String KEY_price_sort = "price_sort";
	private NestRefreshLayout swipeRefresh;
	private UltimateRecyclerView mRecyclerView;
	private RecycleLoadMore mRecycleLoadMore;
	private DoctorListAdapter mAdapter;
	/**
	 * Request body shared by every list fetch; its page_num is the page being asked for, and call
	 * uses it to choose between the error page and a toast.
	 */
	private TopicDrListData mData;
	/**
	 * Latest successful response; load-more reads its page_num and pages to decide whether another
	 * page exists.
	 */
	private DoctorListResp mResp;
	/**
	 * Holds whichever popup was shown last, so a menu item click can dismiss it.
	 */
	private PopupWindow mPopupWindow;
	private View tvPrice,tvConsult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxp_activity_doctor_list);
		mData = new TopicDrListData();
		showLoadFull();
		top = getIntent().getStringExtra(KEY_Topic_id);
		price = getIntent().getStringExtra(KEY_price_sort);
		// Starts the first fetch at once, using the Intent's topic and sort values.
		TopicDrListResp(top, price);
		CacheActivity.getInstance().addActivity(this);
	}

	@Override
	public void findViews() {
		swipeRefresh = (NestRefreshLayout) findViewById(R.id.swipeRefresh);
		mRecyclerView = (UltimateRecyclerView) findViewById(R.id.ultimateRecyclerView);
		tvPrice = findViewById(R.id.tvPrice);
		tvConsult = findViewById(R.id.tvConsult);
	}

	@Override
	public void addAction() {
		tvPrice.setOnClickListener(this);
		tvConsult.setOnClickListener(this);
		InitAdapter();
	}

	private void InitAdapter() {
		swipeRefresh.setOnLoadingListener(this);
		// Pull-up loading on the refresh layout is off; paging goes through the recycler's
		// load-more view set up in enableLoadMore.
		swipeRefresh.setPullLoadEnable(false);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		int spacingInPixel = getResources().getDimensionPixelSize(R.dimen.sxp_margin_middle);
		mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixel));
		enableEmptyView();
		enableLoadMore();
		mAdapter = new DoctorListAdapter(this);
		mAdapter.enabled_custom_load_more_view = true;
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setListener(new onItemClickListener() {

			@Override
			public void onItemOlick(int position) {
				RecomDoctorInfo dcoify = mAdapter.getItem(position);
				goToMain(dcoify.getDoc_no(), dcoify.getDoc_special());
			}
		});
	}

	private void goToMain(String doc_no, String docSpec) {
		Intent intent = new Intent(getApplicationContext(), DoctorDetailedActivity.class);
		intent.putExtra(DoctorDetailedActivity.KEY_DOC_NO, doc_no);
		intent.putExtra(DoctorDetailedActivity.KEY_doc_special, docSpec);
		startActivity(intent);
	}

	private void enableEmptyView() {
		mRecyclerView.setEmptyView(R.layout.sxp_recycler_empty, UltimateRecyclerView.EMPTY_CLEAR_ALL);
		TextView tvError = (TextView) mRecyclerView.getEmptyView().findViewById(R.id.tvError);
		// The empty layout gets the no-data text only if it contains a tvError view.
		if (tvError != null) {
			tvError.setText("暂无数据");
		}
	}

	private void enableLoadMore() {
		mRecycleLoadMore = new RecycleLoadMore(this);
		mRecyclerView.setLoadMoreView(mRecycleLoadMore.getView());
		mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
			@Override
			public void loadMore(final int itemsCount, final int maxLastVisiblePosition) {

				// With nothing listed yet there is no next page to ask for, so only the footer is
				// reset.
				if (mAdapter.isEmpty()) {
					mRecycleLoadMore.done();
					return;
				}
				// Page fields arrive as strings and are parsed with 1 passed as the fallback; e.g.
				// page_num "2" and pages "3" gives 2 < 3, so page 3 is requested, while page_num
				// "3" ends paging.
				int pagenum = Utils.StringToNumber(mResp.getPage_num(), 1d).intValue();
				int pageslength = Utils.StringToNumber(mResp.getPages(), 1d).intValue();
				if (pagenum >= pageslength) {
					mRecycleLoadMore.noMore();
				} else {
					pagenum++;
					// Only the page number changes here; topic and sort are set again from top and
					// price inside TopicDrListResp.
					mData.setPage_num(String.valueOf(pagenum));

					mRecycleLoadMore.startLoad();
					TopicDrListResp(top, price);
				}
			}
		});
	}

	@Override
	public BaseFragment getFragment() {
		return null;
	}
	// 获取主题下的医生列表
	private void TopicDrListResp(String top, String price) {
		mData.setTopic_id(top);
		mData.setPrice_sort(price);
		BaseReq req = new BaseReq("/dr/topicDrList", mData);
		// Page 1 requests pass 0 to setWaitTime and every later page passes 2000.
		req.setWaitTime(mData.getPage_num().equals("1") ? 0 : 2000);
		ProcessManager.getInstance().addProcess(getApplicationContext(), req, this);

	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		// Only responses for this endpoint are handled here; all responses still go on to the
		// superclass.
		if ("/dr/topicDrList".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				mResp = (DoctorListResp) responseBean;
				// A successful reply with a null or empty list is routed as a failure with the
				// no-data text, so it shows the error page on page 1 and a toast on later pages.
				if (mResp.getList() == null || mResp.getList().isEmpty()) {
					runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, "暂无数据");
				} else {
					runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS, mResp);
				}
			} else {
				runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, responseBean.getErr_msg());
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
			// Page 1 (first load, refresh or a new filter) replaces the rows and scrolls to the
			// top; any other page is appended.
			if (mResp.getPage_num().equals("1")) {
				mAdapter.setData(mResp.getList());
				mRecyclerView.scrollVerticallyToPosition(0);
			} else {
				mAdapter.insert(mResp.getList());
			}
			if (mAdapter.isEmpty()) {
				mRecyclerView.showEmptyView();
			} else {
				// The strings are compared exactly, so page_num "3" with pages "3" marks the end
				// of the list.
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
				showError(String.valueOf(args[0]), null);
			} else {
				showToastText(String.valueOf(args[0]));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that isFastClick reports as too quick are ignored.
		if (!Utils.isFastClick()) {
			if (v == tvPrice) {
				pricePopupWindowType();
			} else if(v == tvConsult){
				consultPopupWindowType();
			}
		}
	}

	@Override
	public void onRefresh(AbsRefreshLayout listLoader) {
		// Refresh restarts at page 1 with size 10 and keeps the current topic and sort.
		mData.setPage_num("1");
		mData.setPage_size("10");
		TopicDrListResp(top, price);
	}
	/**
	 *  价格排序选项
	 */
	private void pricePopupWindowType() {
		// The popup is as wide as the button it drops from.
		int PopupWindowWidth = tvPrice.getWidth();
		View view = getPopupWindowContentView();
		mPopupWindow = new PopupWindow(view, PopupWindowWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());
		// 设置好参数之后再show
		mPopupWindow.showAsDropDown(tvPrice);

		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int xOff = tvPrice.getWidth() / 2 - view.getMeasuredWidth()
				/ 2;
	}
	/**
	 *  主题选择
	 */
	private void consultPopupWindowType() {
		int PopupWindowWidth = tvConsult.getWidth();
		View view = getConsultPopupWindowContentView();
		mPopupWindow = new PopupWindow(view, PopupWindowWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());
		// 设置好参数之后再show
		mPopupWindow.showAsDropDown(tvConsult);
		
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int xOff = tvConsult.getWidth() / 2 - view.getMeasuredWidth()
		/ 2;
	}
	/**
	 * 设置弹框布局
	 */
	private View getPopupWindowContentView() {
		// 一个自定义的布局，作为显示的内容
		int layoutId = R.layout.popup_content_layout;
		// Inflated with no parent, so the popup window becomes its container.
		View contentView = LayoutInflater.from(this).inflate(layoutId,
				null);
		View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoadSmall();
				// A new sort order restarts at page 1 so the reply replaces the list instead of
				// being appended.
				mData.setPage_num("1");
				mData.setPage_size("10");
				TextView Tv = (TextView) v;
				// The "从高到低" (high to low) item sets price to "1"; any other item sets "0".
				if (Tv.getText().equals("从高到低")) {
					price = "1";
				} else {
					price = "0";
				}
				TopicDrListResp(top,  price);
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		};
		contentView.findViewById(R.id.menu_item1).setOnClickListener(
				menuItemOnClickListener);
		contentView.findViewById(R.id.menu_item2).setOnClickListener(
				menuItemOnClickListener);
		return contentView;
	}
	
	/**
	 * 设置弹框布局
	 */
	private View getConsultPopupWindowContentView() {
		// 一个自定义的布局，作为显示的内容
		int layoutId = R.layout.popup_zx_layout;
		View contentView = LayoutInflater.from(this).inflate(layoutId,
				null);
		View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Maps the tapped label's text to a topic code; a label matching none of them
				// keeps the previous top.
				if(((TextView)v).getText().equals("家庭关系")){
					top = "001";
				}else if(((TextView)v).getText().equals("情感压力")){
					top = "002";
				}else if(((TextView)v).getText().equals("亲子教育")){
					top = "003";
				}else if(((TextView)v).getText().equals("抑郁")){
					top = "004";
				}else if(((TextView)v).getText().equals("情绪管理")){
					top = "005";
				}else if(((TextView)v).getText().equals("人际关系")){
					top = "006";
				}
				// After a topic is chosen, page 1 is reloaded with the current price sort.
				showLoadSmall();
				mData.setPage_num("1");
				mData.setPage_size("10");
				TopicDrListResp(top,  price);
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		};
		contentView.findViewById(R.id.menu_item1).setOnClickListener(
				menuItemOnClickListener);
		contentView.findViewById(R.id.menu_item2).setOnClickListener(
				menuItemOnClickListener);
		contentView.findViewById(R.id.menu_item3).setOnClickListener(
				menuItemOnClickListener);
		contentView.findViewById(R.id.menu_item4).setOnClickListener(
				menuItemOnClickListener);
		contentView.findViewById(R.id.menu_item5).setOnClickListener(
				menuItemOnClickListener);
		contentView.findViewById(R.id.menu_item6).setOnClickListener(
				menuItemOnClickListener);
		return contentView;
	}
}
