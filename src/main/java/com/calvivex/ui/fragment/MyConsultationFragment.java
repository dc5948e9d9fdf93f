/*
 * Lists chat consultation orders page by page and opens a RongIM private chat with the doctor of a
 * tapped order. onStart and pull-to-refresh start again from page 1, and scrolling to the end asks
 * for the next page. Every request goes through ProcessManager, whose reply reaches onDone, which
 * passes a success or failure code to call through runCallFunctionInHandler. A row tap saves the
 * row in tappedOrder and queries /qryIMOrderInfo. That reply sets the static ischat flag from the
 * order status and, when the doctor's id, name and picture URL are all present, fills the RongIM
 * user cache and starts the chat.
 */
package com.calvivex.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.req.IMData;
import com.calvivex.bean.req.MyOrderData;
import com.calvivex.bean.resp.IMResp;
import com.calvivex.bean.resp.MyOrderResp;
import com.calvivex.bean.vo.MyOrderInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.adapter.MyConsultAdapter;
import com.calvivex.utils.Constants;
import com.calvivex.utils.RecycleLoadMore;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class MyConsultationFragment extends BaseFragment implements OnPullListener, RongIM.UserInfoProvider {
    private NestRefreshLayout swipeRefresh;
    private UltimateRecyclerView mRecyclerView;
    private MyConsultAdapter mAdapter;
    private RecycleLoadMore mRecycleLoadMore;
    private MyOrderData mData;
    private MyOrderResp mResp;
    private IMResp imResp;
    /**
     * Set by the /qryIMOrderInfo reply: true for order status G or P, false for any other status;
     * it is public and static, so it keeps the last value across fragment instances.
     */
    public static boolean ischat=true;
    /**
     * The last tapped row, read back when the order-info reply arrives to pick the doctor to chat
     * with.
     */
    private  MyOrderInfo tappedOrder;
    /**
     * Doctor number of the chat most recently opened from this list, assigned just before
     * startPrivateChat.
     */
    public static  String DOC_NO=null;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.sxp_fragment_my_consultation);
    }
    @Override
    public void onStart() {
        super.onStart();
        showLoadFull();
        mData = new MyOrderData();
        userChatOrderListReq();
    }
    private void userChatOrderListReq(){
        BaseReq baseReq = new BaseReq("/order/userChatOrderList", mData);
        // The page number in mData decides the delay: page "1" is sent with wait time 0, any later
        // page with 2000.
        baseReq.setWaitTime(mData.getPage_num().equals("1") ? 0L : 2000L);
        ProcessManager.getInstance().addProcess(getActivity(), baseReq, this);
    }
    @Override
    public boolean onDone(BaseResp responseBean) {
        if ("/order/userChatOrderList".equals(responseBean.getKey())) {
            if (responseBean.isSuccess()) {
                mResp = (MyOrderResp) responseBean;
                if (mResp.getList() != null && !mResp.getList().isEmpty()) {
                    runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS);
                } else {
                    runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, "暂无数据");
                }
            } else {
                runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, responseBean.getErr_msg());
            }
        }else if ("/qryIMOrderInfo".equals(responseBean.getKey())){
            if (responseBean.isSuccess()) {
                imResp = (IMResp) responseBean;
                runCallFunctionInHandler(Constants.WHAT_SSUCCESS, imResp);
            }else {
                runCallFunctionInHandler(Constants.WHAT_FAIL, responseBean.getErr_msg());
            }
        }
        return super.onDone(responseBean);
    }
    @Override
    public void call(int id, Object... args) {
        // Page 1 replaces the adapter data and scrolls to the top, and later pages are appended.
        // The footer switches to no-more when the page number string equals the page count string,
        // for example page "3" of pages "3".
        if (id == Constants.WHAT_CALL_SSUCCESS) {
            swipeRefresh.onLoadFinished();
            mRecyclerView.setRefreshing(false);
            mRecycleLoadMore.done();
            if (mResp.getPage_num().equals("1")) {
                mAdapter.setData(mResp.getList());
                mRecyclerView.scrollVerticallyToPosition(0);
            } else {
                mAdapter.insert(mResp.getList());
            }
            if (mAdapter.isEmpty()) {
                mRecyclerView.showEmptyView();
            } else {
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
        // Status check: "G" or "P" sets ischat true; any other value, such as "C", sets it false.
        if (id == Constants.WHAT_SSUCCESS) {
            if (imResp.getPsy_ord_sts().equals("G")||imResp.getPsy_ord_sts().equals("P")){
               ischat=true;
            }else {
                ischat=false;
            }

            // Reads the row saved at tap time. The chat opens only when doctor number, name and
            // picture URL are all non-empty; otherwise only the loading layout is closed.
            MyOrderInfo info = tappedOrder;
            if (!TextUtils.isEmpty(info.getDoc_no()) && !TextUtils.isEmpty(info.getDoc_nm()) && !TextUtils.isEmpty(info.getDoc_pic_url())) {
                    if(RongIM.getInstance() != null) {
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(info.getDoc_no(), info.getDoc_nm(), Uri.parse(info.getDoc_pic_url())));
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(Global.getInstance().getUSR_NO(),Global.getInstance().getUSR_NM(),Uri.parse(Global.getInstance().getUSR_PHO_URL())));
                    }
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(info.getDoc_no(), info.getDoc_nm(), Uri.parse(info.getDoc_pic_url())));
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(Global.getInstance().getUSR_NO(), Global.getInstance().getUSR_NM(), Uri.parse(Global.getInstance().getUSR_PHO_URL())));
                    DOC_NO = info.getDoc_no();
                    RongIM.getInstance().startPrivateChat(getActivity(), info.getDoc_no(), info.getDoc_nm());

            }
            clossAllLayout();
        } else if (id == Constants.WHAT_FAIL) {
            showToastText(String.valueOf(args[0]));
            clossAllLayout();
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
        // The refresh layout's own pull-up loading is turned off because paging runs through the
        // recycler's load-more listener.
        swipeRefresh.setPullLoadEnable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        enableEmptyView();
        enableLoadMore();
        mAdapter = new MyConsultAdapter(getActivity());
        mAdapter.enabled_custom_load_more_view = true;
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new onItemClickListener() {
            @Override
            public void onItemOlick(int position) {
                MyOrderInfo info = mAdapter.getItem(position);
                // Stored before sending the request so the reply finds the tapped row even if the list
                // changes meanwhile.
                tappedOrder=info;
                // The order id and user number of the tapped row identify the order to look up
                // before a chat is opened.
                SelectOrderInfoReq(info.getPsy_ord_id(),info.getUsr_no());

            }
        });
    }
    private void SelectOrderInfoReq(String ordId,String usrNo){
        // The small loading view shown here is closed by clossAllLayout in call on both the
        // success and the failure path.
        showLoadSmall();
        IMData imData = new IMData();
        imData.setPsy_ord_id(ordId);
        imData.setUsr_no(usrNo);
        BaseReq baseReq = new BaseReq("/qryIMOrderInfo", imData);
        ProcessManager.getInstance().addProcess(getActivity(), baseReq, this);
    }
    // 空状态时显示
    private void enableEmptyView() {
        mRecyclerView.setEmptyView(R.layout.sxp_recycler_empty, UltimateRecyclerView.EMPTY_CLEAR_ALL);
        TextView tvError = (TextView) mRecyclerView.getEmptyView().findViewById(R.id.tvError);
    }
    // 自动加载更多显示的内容
    private void enableLoadMore() {
        mRecycleLoadMore = new RecycleLoadMore(getActivity());
        mRecyclerView.setLoadMoreView(mRecycleLoadMore.getView());
        mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // With no rows there is nothing to page, so the footer is reset. Otherwise the
                // current page and page count from the last reply are parsed to ints; for example
                // page "2" of "5" sets page_num to "3" and sends a request, while page "5" of "5"
                // shows no-more.
                if (mAdapter.isEmpty()) {
                    mRecycleLoadMore.done();
                } else {
                    int nowPage = Utils.StringToNumber(mResp.getPage_num(), 1.0).intValue();
                    int maxPage = Utils.StringToNumber(mResp.getPages(), 1.0).intValue();
                    if (nowPage >= maxPage) {
                        mRecycleLoadMore.noMore();
                    } else {
                        // The page must be updated before the request so that userChatOrderListReq
                        // sends it with the 2000 wait time for later pages.
                        mData.setPage_num(String.valueOf(nowPage + 1));
                        mRecycleLoadMore.startLoad();
                        userChatOrderListReq();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public void onRefresh(AbsRefreshLayout refreshLayout) {
        // Refresh resets to page 1 with a page size of 10, so the reply replaces the list and is
        // sent with no wait time.
        mData.setPage_num("1");
        mData.setPage_size("10");
        userChatOrderListReq();
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        return null;
    }

}
