/*
 * Shows a paged list of entries fetched from "/heart/list", with pull-to-refresh asking for page
 * "1" again and scrolling to the end asking for the next page. Every fetch goes through
 * MyHeartResp, which queues a request built from the shared mData. onDone keeps a successful
 * response in mResp and posts a success or failure id through runCallFunctionInHandler. call then
 * fills or extends the adapter and resets the refresh and load-more indicators. Tapping a row
 * opens the detail screen for that row, and tapping tvTalk opens HeartTalkActivity.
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
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.req.HeartData;
import com.calvivex.bean.resp.HeartResp;
import com.calvivex.bean.vo.HeartInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.adapter.WorryTalkListAdapter;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.RecycleLoadMore;
import com.calvivex.utils.SpaceItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class WorryTalkListActivity extends BaseActivity implements OnPullListener {

    private UltimateRecyclerView mRecyclerView;
    private View tvTalk;
    private NestRefreshLayout swipeRefresh;
    private WorryTalkListAdapter mAdapter;
    /**
     * Request body shared by refresh, load-more and onResume; its page number picks the page asked
     * for, and on failure decides between the error page and a toast.
     */
    private HeartData mData;
    /**
     * Last successful response. loadMore reads its page fields only when the adapter already holds
     * rows, and rows only arrive after a success has stored it here.
     */
    private HeartResp mResp;
    private RecycleLoadMore mRecycleLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_talk_list);
        showLoadFull();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh request body is made on every resume, so coming back to this screen always
        // triggers a new list request.
        mData = new HeartData();
        MyHeartResp();
    }

    @Override
    public void findViews() {
        tvTalk = findViewById(R.id.tvTalk);
        swipeRefresh = (NestRefreshLayout) findViewById(R.id.swipeRefresh);
        mRecyclerView = (UltimateRecyclerView) findViewById(R.id.ultimateRecyclerView);
    }

    @Override
    public void addAction() {
        tvTalk.setOnClickListener(this);
        swipeRefresh.setOnLoadingListener(this);
        // Pulling up on the refresh layout is turned off; paging runs through the recycler's
        // load-more listener set in enableLoadMore instead.
        swipeRefresh.setPullLoadEnable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.sxp_margin_middle);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));

        enableEmptyView();
        enableLoadMore();

        mAdapter = new WorryTalkListAdapter(this);
        mAdapter.enabled_custom_load_more_view = true;
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new onItemClickListener() {
            @Override
            public void onItemOlick(int position) {
                // The tapped row's inf_id goes to the detail screen under KEY_INFOID, the key that
                // screen reads back to build its own request.
                HeartInfo info = mAdapter.getItem(position);
                Intent intent = new Intent(getApplicationContext(), WorryTalkListInfoActivity.class);
                intent.putExtra(WorryTalkListInfoActivity.KEY_INFOID, info.getInf_id());
                startActivity(intent);
            }
        });
    }

    //  当表格没有数据时默认显示
    private void enableEmptyView() {
        mRecyclerView.setEmptyView(R.layout.sxp_recycler_empty, UltimateRecyclerView.EMPTY_CLEAR_ALL);
        TextView tvError = (TextView) mRecyclerView.getEmptyView().findViewById(R.id.tvError);
        // The empty layout may lack tvError, so the text is set only when the view was found.
        if (tvError != null) {
            tvError.setText("随时随地，倾诉心事");
        }
    }

    //  表格加载更多监听
    private void enableLoadMore() {
        mRecycleLoadMore = new RecycleLoadMore(this);
        mRecyclerView.setLoadMoreView(mRecycleLoadMore.getView());
        mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {

            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // With no rows there is nothing to page through, so the indicator is just stopped.
                if (mAdapter.isEmpty())
                    mRecycleLoadMore.done();
                else {
                    // Both page counts arrive as strings in the last response. For example,
                    // page_num "2" and pages "5" give now 2 < 5, so page "3" is requested;
                    // page_num "5" with pages "5" shows noMore instead.
                    int now = Utils.StringToNumber(mResp.getPage_num(), 1.0).intValue();
                    int maxPage = Utils.StringToNumber(mResp.getPages(), 1.0).intValue();
                    if (now >= maxPage) {
                        mRecycleLoadMore.noMore();
                    } else {
                        // The pre-increment writes the next page into mData before MyHeartResp
                        // builds the request from it.
                        mData.setPage_num(String.valueOf(++now));
                        mRecycleLoadMore.startLoad();
                        MyHeartResp();
                    }
                }
            }
        });
    }

    @Override
    public BaseFragment getFragment() {
        return null;
    }

    private void MyHeartResp()  {
        BaseReq baseReq = new BaseReq("/heart/list", mData);
        // Page "1" is queued with no wait, while any later page gets a wait time of 2 * 1000L =
        // 2000.
        baseReq.setWaitTime(mData.getPage_num().equals("1") ? 0L : 2 * 1000L);
        ProcessManager.getInstance().addProcess(this.getApplicationContext(), baseReq, this);
    }

    @Override
    public boolean onDone(BaseResp responseBean) {
        // Only responses keyed "/heart/list" are handled here; the result of super.onDone is
        // returned for every response.
        if ("/heart/list".equals(responseBean.getKey())) {
            if (responseBean.isSuccess()) {
                mResp = (HeartResp) responseBean;
                // The UI is not touched in onDone; the work is handed to call through the handler.
                runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS, mResp);
            } else
                runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, responseBean.getErr_msg());
        }
        return super.onDone(responseBean);
    }

    @Override
    public void call(int id, Object... args) {
        if (id == Constants.WHAT_CALL_SSUCCESS) {
            // Success and failure alike first stop the pull indicator, the recycler's refresh and
            // the load-more view.
            swipeRefresh.onLoadFinished();
            mRecyclerView.setRefreshing(false);
            mRecycleLoadMore.done();
            // Page "1" replaces all rows and scrolls back to the top, while later pages are
            // appended after the existing rows.
            if (mResp.getPage_num().equals("1")) {
                mAdapter.setData(mResp.getList());
                mRecyclerView.scrollVerticallyToPosition(0);
            } else
                mAdapter.insert(mResp.getList());
            if (mAdapter.isEmpty()) {
                mRecyclerView.showEmptyView();
            }else if (mResp.getPage_num().equals(mResp.getPages())) {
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
                // args[0] is the err_msg that onDone posted with the failure id.
                showError(String.valueOf(args[0]), null);
            } else {
                showToastText(String.valueOf(args[0]));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click counted as too fast by Utils.isFastClick is dropped.
        if (Utils.isFastClick())
            return;
        if (v == tvTalk) {
            startActivity(new Intent(getApplicationContext(), HeartTalkActivity.class));
        }
    }

    @Override
    public void onRefresh(AbsRefreshLayout listLoader) {
        // Setting page "1" makes the coming response replace the list instead of being appended to
        // it.
        mData.setPage_num("1");
        MyHeartResp();
    }
}
