/*
 * Shows a paged, pull-to-refresh list of heart packages fetched from the /prod/heartProdList
 * endpoint, and opens a detail screen when a row is tapped. The shared request object mData holds
 * the page number. onCreate and onRefresh set it to page one, the load-more listener advances it,
 * and TopicDrListResp sends it. onDone checks the reply and passes a what code to
 * runCallFunctionInHandler, and call reacts to those codes: it replaces the rows for page one and
 * appends them for later pages. The last successful reply is kept in mResp, which the load-more
 * listener reads to decide whether another page exists.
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
import com.calvivex.bean.req.TopicDrListData;
import com.calvivex.bean.resp.DoctorListResp;
import com.calvivex.bean.vo.RecomDoctorInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.adapter.HeartsetmealAdapter;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.RecycleLoadMore;
import com.calvivex.utils.SpaceItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 *心脏套餐列表
 */
public class HeartsetmealActivity extends BaseActivity implements OnPullListener  {

    /**
     * Request body reused for every page; only its page number changes between calls.
     */
    private TopicDrListData mData;
    private HeartsetmealAdapter mAdapter;
    private RecycleLoadMore mRecycleLoadMore;

    private UltimateRecyclerView mRecyclerView;
    private NestRefreshLayout swipeRefresh;
    /**
     * Latest successful list reply, read by both the load-more listener and call, so it stays null
     * until the first page arrives.
     */
    private DoctorListResp mResp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_taocan);

        // Created before the first request because TopicDrListResp reads its page number.
        mData = new TopicDrListData();
        showLoadFull();
        TopicDrListResp();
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
        // load-more listener instead.
        swipeRefresh.setPullLoadEnable(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.sxp_margin_middle);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        enableEmptyView();
        enableLoadMore();
        mAdapter = new HeartsetmealAdapter(this);
        // Pairs with the custom load-more view that enableLoadMore sets on the recycler.
        mAdapter.enabled_custom_load_more_view = true;
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new onItemClickListener() {
            @Override
            public void onItemOlick(int position) {
                // The tapped row's prod_id goes to the detail screen under the same key that
                // HeartsetmealInfoActivity reads as key_prod_id.
                RecomDoctorInfo info = mAdapter.getItem(position);
                Intent intent = new Intent(getApplicationContext(),HeartsetmealInfoActivity.class);
                intent.putExtra("prod_id",info.getProd_id());
                startActivity(intent);
            }
        });
    }
    private void enableEmptyView(){
        mRecyclerView.setEmptyView(R.layout.sxp_recycler_empty, UltimateRecyclerView.EMPTY_CLEAR_ALL);
        TextView view = (TextView) mRecyclerView.getEmptyView().findViewById(R.id.tvError);
    }

    /**
     * 加载更多
     */
    private void enableLoadMore() {
        mRecycleLoadMore = new RecycleLoadMore(this);
        mRecyclerView.setLoadMoreView(mRecycleLoadMore.getView());

        mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // An empty list has nothing to page after, so the footer is just reset.
                if (mAdapter.isEmpty()) {
                    mRecycleLoadMore.done();
                } else {
                    // Page numbers come from the last reply as strings, with 1.0 passed as the
                    // default. For example, page_num "2" and pages "3" give nowPage 2 and maxPage
                    // 3, so page 3 is requested, while "3" of "3" shows the no-more footer.
                    int nowPage = Utils.StringToNumber(mResp.getPage_num(), 1.0).intValue();
                    int maxPage = Utils.StringToNumber(mResp.getPages(), 1.0).intValue();
                    if (nowPage >= maxPage) {
                        mRecycleLoadMore.noMore();
                    } else {
                        mData.setPage_num(String.valueOf(nowPage + 1));
                        mRecycleLoadMore.startLoad();
                        TopicDrListResp();
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {

    }
    @Override
    public BaseFragment getFragment() {
        return null;
    }

    private void TopicDrListResp(){
        BaseReq baseReq = new BaseReq("/prod/heartProdList",mData);
        // Page one is sent with a wait of 0 and any later page with 2000, so a refresh is not held
        // back but paging is.
        baseReq.setWaitTime(mData.getPage_num().equals("1") ? 0 : 2000L);
        ProcessManager.getInstance().addProcess(getApplicationContext(),baseReq,this);
    }
    @Override
    public boolean onDone(final BaseResp responseBean) {
        // Replies for other keys fall through to the base class untouched.
        String key = responseBean.getKey();
        if ("/prod/heartProdList".equals(key)) {
            if (responseBean.isSuccess()) {
                mResp = (DoctorListResp) responseBean;
                // An empty or missing list is reported as a failure carrying the no-data message,
                // so on page one the error page is shown instead of an empty list.
                if (mResp.getList() == null || mResp.getList().isEmpty()) {
                    runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, "暂无数据");
                }else{
                    runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS, mResp);
                }
            }else {
                runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, responseBean.getErr_msg());
            }
        }
        return super.onDone(responseBean);
    }

    @Override
    public void call(int what, Object... obj) {
        if (what == Constants.WHAT_CALL_SSUCCESS) {
            // Success and failure both stop the pull and recycler spinners and reset the footer
            // before deciding what to show.
            swipeRefresh.onLoadFinished();
            mRecyclerView.setRefreshing(false);
            mRecycleLoadMore.done();
            // Page one replaces the rows and scrolls to the top, as after a refresh; any other
            // page is appended to the rows already shown.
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
        }else if(what == Constants.WHAT_CALL_FAIL){
            swipeRefresh.onLoadFinished();
            mRecyclerView.setRefreshing(false);
            mRecycleLoadMore.done();
            // A failed later page keeps the rows already listed; a failed first page shows the
            // error page.
            if (mData.getPage_num().equals("1")) {
                showError(String.valueOf(obj[0]), null);
            } else {
                showToastText(String.valueOf(obj[0]));
            }
        }
    }

    @Override
    public void onRefresh(AbsRefreshLayout absRefreshLayout) {
        // Resetting to page one makes the coming reply replace the rows instead of appending them.
        mData.setPage_num("1");
        TopicDrListResp();
    }
}
