/*
 * Shows one entry with its time, text, reply count and comments, fetched from "/heart/info" using
 * the id passed in under KEY_INFOID. onResume queues the request, and onDone keeps a successful
 * response in mResp and posts a success or failure id. call then fills the text views and the
 * comment adapter, or shows the error page. Tapping a comment whose inf_typ is "1" opens a reply
 * screen for that comment's parent id.
 */
package com.calvivex.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.req.HeartData;
import com.calvivex.bean.resp.HeartResp;
import com.calvivex.bean.vo.CommentsInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.adapter.WorryTalkListinfoAdapter;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.SpaceItemDecoration;

public class WorryTalkListInfoActivity extends BaseActivity {

    /**
     * Intent extra key: the list screen puts the row's inf_id under it, and HearInfoResp reads it
     * back.
     */
    public static final String KEY_INFOID = "infoid";

    private TextView tvTime;
    private TextView tvContent;
    private TextView tvNumber;
    private WorryTalkListinfoAdapter mAdapter;
    private RecyclerView recyclerView;
    private HeartResp mResp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_worry_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs on every resume, so the entry and its comments are fetched again after
        // returning from the reply screen.
        HearInfoResp();
    }

    @Override
    public void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
    }

    @Override
    public void addAction() {
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.sxp_margin_middle);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        mAdapter = new WorryTalkListinfoAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mAdapter.setItemClickListener(new onItemClickListener() {
            @Override
            public void onItemOlick(int position) {
                CommentsInfo info = mAdapter.getItem(position);
                // Only comments with inf_typ "1" react to a tap. The constant is compared first,
                // so a null inf_typ is simply ignored.
                if ("1".equals(info.getInf_typ())) {
                    Intent intent = new Intent(getApplicationContext(), HFHeartTalkActivity.class);
                    intent.putExtra("par_info_id", info.getPar_inf_id());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public BaseFragment getFragment() {
        return null;
    }

    private void HearInfoResp()  {
        // A new request body is built each time, holding only the inf_id taken from the intent.
        HeartData mData = new HeartData();
        mData.setInf_id(getIntent().getStringExtra(KEY_INFOID));
        BaseReq baseReq = new BaseReq("/heart/info", mData);
        ProcessManager.getInstance().addProcess(this.getApplicationContext(), baseReq, this);
    }

    @Override
    public boolean onDone(BaseResp responseBean) {
        // Responses with other keys pass straight to super.onDone, whose result is returned in
        // every case.
        if ("/heart/info".equals(responseBean.getKey())) {
            if (responseBean.isSuccess()) {
                mResp = (HeartResp) responseBean;
                runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS, mResp);
            } else
                runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, responseBean.getErr_msg());
        }
        return super.onDone(responseBean);
    }

    @Override
    public void call(int id, Object... args) {
        if (id == Constants.WHAT_CALL_SSUCCESS) {
            // inf_time is reformatted by Utils.changeDate to the "yyyy-MM-dd HH:mm" pattern before
            // it is shown.
            tvTime.setText(String.format(Utils.changeDate(mResp.getInf_time(), "yyyy-MM-dd HH:mm")));
            tvContent.setText(mResp.getConsult_inf());
            // The reply count is put in front of the fixed suffix; for example, comm_num "5" gives
            // "5条回复".
            tvNumber.setText(String.format("%s条回复", mResp.getComm_num()));
            mAdapter.setData(mResp.getComments());
            mAdapter.notifyDataSetChanged();
        } else if (id == Constants.WHAT_CALL_FAIL) {
            showError(String.valueOf(args[0]), null);
        }
        // clossAllLayout runs after both success and failure, unlike the list screen, which calls
        // it only on success.
        clossAllLayout();
    }

    @Override
    public void onClick(View v) {
    }
}
