/*
 * Lists entries for one doctor page by page from /dr/drCommList, with pull-to-refresh and loading
 * at the bottom of the list. A single request object, pjData, holds the doctor number from the
 * intent and the page number. onRefresh sets the page to 1, the load-more listener advances it,
 * and drCommListResp sends it. onDone turns an empty list or an error into a failure code and a
 * filled list into a success code. call then replaces the rows for page 1, appends them for later
 * pages, and resets the loading views.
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
import com.calvivex.bean.req.TopicDrListData;
import com.calvivex.bean.resp.DoctorDetailedListResp;
import com.calvivex.ui.adapter.DoctorDetailedAdapter;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.RecycleLoadMore;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class PingjiaListActivity extends BaseActivity implements OnPullListener {
    private UltimateRecyclerView mRecyclerView;
    private DoctorDetailedAdapter mAdapter;
    private RecycleLoadMore mRecycleLoadMore;
    /**
     * Last successful reply; its page_num and pages drive load-more. It is null until the first
     * success.
     */
    private DoctorDetailedListResp pjResp;
    /**
     * Shared request object; its page_num decides both the next request and how a failure is
     * shown.
     */
    private TopicDrListData pjData;
    private NestRefreshLayout swipeRefresh;
    public static String KEY_DOC_NO = "docno";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_doctor_pj);
        showLoadFull();
        pjData = new TopicDrListData();
        pjData.setDoc_no(getIntent().getStringExtra(KEY_DOC_NO));
        drCommListResp();
        CacheActivity.getInstance().addActivity(this);
    }
    @Override
    public void findViews() {
        swipeRefresh = (NestRefreshLayout) findViewById(R.id.swipeRefresh);
        mRecyclerView = (UltimateRecyclerView) findViewById(R.id.ultimateRecyclerView);
    }

    @Override
    public void addAction() {
        swipeRefresh.setOnLoadingListener(this);
        // Pull-up loading on the refresh layout is off; further pages come from the recycler's
        // load-more view instead.
        swipeRefresh.setPullLoadEnable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.sxp_margin_middle);
        enableEmptyView();
        enableLoadMore();
        mAdapter = new DoctorDetailedAdapter(this);
        mAdapter.enabled_custom_load_more_view = true;
        mRecyclerView.setAdapter(mAdapter);
    }
    @Override
    public BaseFragment getFragment() {
        return null;
    }
    private void enableEmptyView() {
        mRecyclerView.setEmptyView(R.layout.sxp_recycler_empty, UltimateRecyclerView.EMPTY_CLEAR_ALL);
        TextView tvError = (TextView) mRecyclerView.getEmptyView().findViewById(R.id.tvError);
    }
    private void enableLoadMore() {
        mRecycleLoadMore = new RecycleLoadMore(this);
        mRecyclerView.setLoadMoreView(mRecycleLoadMore.getView());
        mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // The adapter gains rows only from a successful reply, which also sets pjResp, so
                // the empty case is the one where pjResp may still be null.
                if (mAdapter.isEmpty()) {
                    mRecycleLoadMore.done();
                } else {

                    // Both values arrive as strings and are parsed with a default of 1.0. Example:
                    // page_num "2" with pages "5" requests page 3, while page_num "5" with pages
                    // "5" shows no more.
                    int page_num = Utils.StringToNumber(pjResp.getPage_num(), 1.0).intValue();
                    int pages = Utils.StringToNumber(pjResp.getPages(), 1.0).intValue();
                    if (page_num >= pages) {
                        mRecycleLoadMore.noMore();

                    } else {
                        // The page number is advanced in the shared request object; a pull
                        // refresh sets it back to 1.
                        pjData.setPage_num(String.valueOf(page_num + 1));
                        mRecycleLoadMore.startLoad();
                        drCommListResp();
                    }
                }
            }
        });
    }


    private void drCommListResp(){
        BaseReq baseReq = new BaseReq("/dr/drCommList", pjData);
        // Page 1 is sent with wait time 0 and later pages with 2000, as passed to setWaitTime.
        baseReq.setWaitTime(pjData.getPage_num().equals("1")?0:2000);
        ProcessManager.getInstance().addProcess(getApplicationContext(), baseReq, this);
    }
    @Override
    public boolean onDone(BaseResp responseBean) {
        if ("/dr/drCommList".equals(responseBean.getKey())) {
            if (responseBean.isSuccess()) {
                pjResp = (DoctorDetailedListResp) responseBean;
                // An empty or missing list is reported as a failure with a no-data message, so
                // call never receives an empty success.
                if(pjResp.getList()==null||pjResp.getList().isEmpty()){
                    runCallFunctionInHandler(Constants.WHAT_CALL_LIST_FAIL, "暂无数据");
                }else{
                    runCallFunctionInHandler(Constants.WHAT_CALL_LIST_SSUCCESS,pjResp);
                }

            } else {
                runCallFunctionInHandler(Constants.WHAT_CALL_LIST_FAIL, responseBean.getErr_msg());
            }
        }
        return super.onDone(responseBean);
    }

    @Override
    public void call(int what, Object... args) {
        if (what == Constants.WHAT_CALL_LIST_SSUCCESS) {
            // All three loading indicators are reset, whichever one started the request.
            swipeRefresh.onLoadFinished();
            mRecyclerView.setRefreshing(false);
            mRecycleLoadMore.done();


            // Page 1 replaces the rows and scrolls to the top; a later page is appended.
            if (pjResp.getPage_num().equals("1")) {
                mAdapter.setData(pjResp.getList());
                mRecyclerView.scrollVerticallyToPosition(0);
            } else {
                mAdapter.insert(pjResp.getList());
            }

            if (mAdapter.isEmpty()) {
                mRecyclerView.showEmptyView();
            } else {
                // This is an exact string match: "3" and "3" stop further loading, but the same
                // number written differently would not.
                if (pjResp.getPage_num().equals(pjResp.getPages())) {
                    mRecycleLoadMore.noMore();
                }
            }


            clossAllLayout();
        } else if (what == Constants.WHAT_CALL_LIST_FAIL) {
            swipeRefresh.onLoadFinished();
            mRecyclerView.setRefreshing(false);
            mRecycleLoadMore.done();
            // A failed later page keeps the rows already listed; a failed first page shows the
            // error page.
            if (pjData.getPage_num().equals("1")) {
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
    public void onRefresh(AbsRefreshLayout loader) {
        // Page 1 is sent with wait time 0, and its reply replaces the list rather than appending
        // to it.
        pjData.setPage_num("1");
        drCommListResp();
    }


}
