/*
 * Shows the user's paged order list in a pull-to-refresh recycler and opens an order's detail
 * screen when a row is tapped. Each request posts the shared mData body to "/order/userOrderList"
 * through ProcessManager. The reply arrives in onDone, which posts a success or fail id whose
 * handling in call fills or extends the adapter. Paging is driven by mData's page_num: onStart,
 * onResume and pull-down refresh ask for page 1, while the load-more listener reads page_num and
 * pages from the last reply in mResp and asks for the next page.
 */
package com.calvivex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.calvivex.bean.vo.MyOrderInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.adapter.MyOrderAdapter;
import com.calvivex.ui.main.MyOrderdetailsActivity;
import com.calvivex.ui.main.PhoneOrderInfoActivity;
import com.calvivex.utils.Constants;
import com.calvivex.utils.RecycleLoadMore;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/***
 * 我的订单
 */
public class MyOrderFragment extends BaseFragment implements OnPullListener {

    private NestRefreshLayout swipeRefresh;
    private UltimateRecyclerView mRecyclerView;
    private MyOrderAdapter mAdapter;
    private RecycleLoadMore mRecycleLoadMore;
    /**
     * Request body shared by every call; its page_num is changed in place before each request and
     * read back when a reply or failure arrives.
     */
    private MyOrderData mData;
    /**
     * Last successful reply; load-more reads its page_num and pages to pick the next page, and
     * call reads them to choose between replacing and appending rows.
     */
    private MyOrderResp mResp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.sxp_fragment_my_order);
    }

    @Override
    public void onStart() {
        super.onStart();
        showLoadFull();
        // Each start builds a fresh request body, so returning to the fragment reloads the list
        // without any page number left from earlier paging.
        mData = new MyOrderData();
        myOrderReq();
    }


    @Override
    public void findViews() {
        swipeRefresh = (NestRefreshLayout) findViewById(R.id.swipeRefresh);
        mRecyclerView = (UltimateRecyclerView) findViewById(R.id.ultimateRecyclerView);
    }

    @Override
    public void addAction() {
        // Uses the views set in findViews, so findViews has to run first. Pull-up loading on the
        // refresh layout is turned off; paging comes from the recycler's load-more view instead.
        swipeRefresh.setOnLoadingListener(this);
        swipeRefresh.setPullLoadEnable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        enableEmptyView();
        enableLoadMore();
        mAdapter = new MyOrderAdapter(getActivity());
        mAdapter.enabled_custom_load_more_view = true;
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new onItemClickListener() {
            @Override
            public void onItemOlick(int pos) {
                MyOrderInfo item = mAdapter.getItem(pos);
                // Order type "0" opens PhoneOrderInfoActivity with only the id and status; any
                // other type opens MyOrderdetailsActivity, which also gets the doctor name, the
                // type and a formatted time.
                if(item.getOrd_typ().equals("0")){
                    Intent intent = new Intent(getActivity(), PhoneOrderInfoActivity.class);
                    intent.putExtra(PhoneOrderInfoActivity.KEY_ORDER_NUMBER, item.getPsy_ord_id());
                    intent.putExtra(PhoneOrderInfoActivity.KEY_ORDER_STS, item.getPsy_ord_sts());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), MyOrderdetailsActivity.class);
                    intent.putExtra(MyOrderdetailsActivity.KEY_ORDER_NUMBER, item.getPsy_ord_id());
                    intent.putExtra(MyOrderdetailsActivity.KEY_ORDER_STS, item.getPsy_ord_sts());
                    intent.putExtra(MyOrderdetailsActivity.KEY_NAME, item.getDoc_nm());
                    intent.putExtra(MyOrderdetailsActivity.KEY_type, item.getOrd_typ());
                    // The date and time strings are joined into one string before Utils.changeDate
                    // is applied with the given pattern.
                    intent.putExtra(MyOrderdetailsActivity.KEY_TIME, Utils.changeDate(item.getPsy_ord_date()+item.getPsy_ord_time(),"yyyy-MM-dd HH:mm:ss"));
                    startActivity(intent);
                }

            }
        });
    }

    private void enableEmptyView() {
        mRecyclerView.setEmptyView(R.layout.sxp_recycler_empty, UltimateRecyclerView.EMPTY_CLEAR_ALL);
        TextView error = (TextView) mRecyclerView.getEmptyView().findViewById(R.id.tvError);
    }

    private void enableLoadMore() {
        mRecycleLoadMore = new RecycleLoadMore(getActivity());
        mRecyclerView.setLoadMoreView(mRecycleLoadMore.getView());
        mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // With no rows there is nothing to page past, so the load-more view is just reset.
                if (mAdapter.isEmpty()) {
                    mRecycleLoadMore.done();
                } else {
                    // Example: a reply with page_num "2" and pages "5" sets mData to page "3" and
                    // requests it; with page_num "5" the view shows no-more and nothing is sent.
                    // Both values go through Utils.StringToNumber with 1 as its default argument.
                    int nowPage = Utils.StringToNumber(mResp.getPage_num(), 1d).intValue();
                    int maxPage = Utils.StringToNumber(mResp.getPages(), 1d).intValue();
                    if (nowPage >= maxPage) {
                        mRecycleLoadMore.noMore();
                    } else {
                        mData.setPage_num(String.valueOf(++nowPage));
                        mRecycleLoadMore.startLoad();
                        myOrderReq();
                    }
                }
            }
        });
    }

    /***
     * 我的订单
     */
    private void myOrderReq() {
        BaseReq req = new BaseReq("/order/userOrderList", mData);
        // Later pages wait 2000 ms before sending and the first page none; ProcessManager reports
        // back to this fragment's onDone.
        req.setWaitTime(mData.getPage_num().equals("1") ? 0L : 2000L);
        ProcessManager.getInstance().addProcess(getActivity(), req, this);
    }


    @Override
    public boolean onDone(BaseResp responseBean) {
        if ("/order/userOrderList".equals(responseBean.getKey())) {
            if (responseBean.isSuccess()) {
                mResp = (MyOrderResp) responseBean;
                // A successful reply with a null or empty list takes the fail path with a fixed
                // no-data message, so an empty later page only shows a toast.
                if (mResp.getList() == null || mResp.getList().isEmpty()) {
                    runCallFunctionInHandler(Constants.WHAT_CALL_LIST_FAIL, "暂无数据");
                } else {
                    runCallFunctionInHandler(Constants.WHAT_CALL_LIST_SSUCCESS);
                }
            } else {
                runCallFunctionInHandler(Constants.WHAT_CALL_LIST_FAIL, responseBean.getErr_msg());
            }
        }
        return super.onDone(responseBean);
    }

    @Override
    public void call(int call_id, Object... args) {
        // Runs the UI work for the ids posted from onDone; both branches first stop the pull-down
        // and load-more indicators.
        if (call_id == Constants.WHAT_CALL_LIST_SSUCCESS) {
            swipeRefresh.onLoadFinished();
            mRecyclerView.setRefreshing(false);
            mRecycleLoadMore.done();
            // Page "1" replaces the rows and scrolls to the top; any other page is appended to the
            // rows already shown.
            if (mResp.getPage_num().equals("1")) {
                mAdapter.setData(mResp.getList());
                mRecyclerView.scrollVerticallyToPosition(0);
            } else {
                mAdapter.insert(mResp.getList());
            }
            if (mAdapter.isEmpty()) {
                mRecyclerView.showEmptyView();
            } else if (mResp.getPage_num().equals(mResp.getPages())) {
                mRecycleLoadMore.noMore();
            }
            clossAllLayout();
        } else if (call_id == Constants.WHAT_CALL_LIST_FAIL) {
            // The page is read from mData, the page just requested, because mResp still holds the
            // previous reply, or nothing if no request has succeeded yet.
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

    }

    @Override
    public void onResume() {
        super.onResume();
        // Constants.refresh is a static flag; when it is set, page 1 with 10 rows is reloaded and
        // the flag is cleared, so one setting gives one reload.
        if (Constants.refresh) {
            mData.setPage_num("1");
            mData.setPage_size("10");
            myOrderReq();
            Constants.refresh = false;
        }
    }

    @Override
    public void onRefresh(AbsRefreshLayout listLoader) {
        // Pull-down restarts from page 1 with 10 rows, and the reply then replaces the list in
        // call.
        mData.setPage_num("1");
        mData.setPage_size("10");
        myOrderReq();
    }
}
