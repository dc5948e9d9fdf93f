/*
 * A feedback screen: the user types an opinion and submits it as an OpinionData request keyed
 * "/saveAdvice". A tap on btnSubmit passes a fast-click guard and an empty-input check, then
 * tousuyijian shows a loader and queues the request through ProcessManager with this activity as
 * the callback. onDone matches the response by key and hands a success or failure id to call. call
 * shows a toast, finishes the activity on success, and always runs clossAllLayout. findViews must
 * assign both views before addAction or onClick use them.
 */
package com.calvivex.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.req.OpinionData;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;

/*
 *   投诉建议界面
 */
public class ComplaintProposalActivity extends BaseActivity {
    private EditText etOpinion;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_complaintproposal);
        CacheActivity.getInstance().addActivity(this);
    }

    @Override
    public void findViews() {
        etOpinion = (EditText) findViewById(R.id.etOpinion);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
    }

    @Override
    public void addAction() {
        // The activity itself is the listener, so taps reach onClick; btnSubmit must already be
        // set by findViews.
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public BaseFragment getFragment() {
        return null;
    }

    /*
     * 意见反馈
     */
    private void tousuyijian() {
        showLoadSmall();
        OpinionData mData = new OpinionData();
        // Every space character is removed, not only the ends: " a b " is sent as "ab". Tabs and
        // newlines are kept.
        mData.setCpt_cont(etOpinion.getText().toString().replace(" ", ""));
        BaseReq baseReq = new BaseReq("/saveAdvice", mData);
        // The "/saveAdvice" key given here is what onDone compares against to recognise this
        // request's response.
        ProcessManager.getInstance().addProcess(getApplicationContext(), baseReq, this);
    }

    @Override
    public boolean onDone(BaseResp responseBean) {
        if ("/saveAdvice".equals(responseBean.getKey())) {
            if (responseBean.isSuccess()) {
                runCallFunctionInHandler(Constants.WHAT_SSUCCESS);
            } else {
                // On failure the server's error text travels as the first argument, which call
                // reads as args[0].
                runCallFunctionInHandler(Constants.WHAT_FAIL, responseBean.getErr_msg());
            }
        }
        return super.onDone(responseBean);
    }

    @Override
    public void call(int id, Object... args) {
        if (id == Constants.WHAT_SSUCCESS) {
            showToastText("提交成功");
            this.finish();
        } else if (id == Constants.WHAT_FAIL) {
            showToastText(String.valueOf(args[0]));
        }
        // Runs after either branch and for any other id as well.
        clossAllLayout();
    }

    @Override
    public void onClick(View v) {
        // 双击问题
        if (Utils.isFastClick()) {
            return;
        }
        if (v == btnSubmit) {
            // trim drops every character up to the space code, so input made only of whitespace is
            // rejected here and never sent.
            if (etOpinion.getText().toString().trim().length() == 0) {
                showToastText("请输入");
            } else {
                tousuyijian();
            }
        }
    }

}
