/*
 * Shows one heart package's name and remarks, fetched from the /prod/heartProdInfo endpoint using
 * the prod_id passed in the launching intent, and lets the user dial its phone number. onCreate
 * sends the request at once. onDone keeps a successful reply in mResp and hands a what code to
 * runCallFunctionInHandler, which call uses to fill the two text views or show the error as a
 * toast. Tapping the button opens a confirm dialog, and its positive choice starts the dialer with
 * the reply's phone number.
 */
package com.calvivex.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.req.TopicDrListData;
import com.calvivex.bean.resp.DoctorListResp;
import com.calvivex.dialog.BaseDialog;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;

/**
 *心脏套餐详情
 */
public class HeartsetmealInfoActivity extends BaseActivity {
    /**
     * Intent extra key; the list screen puts the product id under this same string.
     */
    public static final String key_prod_id = "prod_id";
    private TextView tvtitle_nm,tvtitle_c;
    private View btnYy;
    /**
     * Detail reply; it stays null until a successful reply arrives, and onClick checks it before
     * use.
     */
    private DoctorListResp mResp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_taocaninfo);
        heartProdInfoReq();
    }

    @Override
    public void findViews() {
        tvtitle_nm = (TextView) findViewById(R.id.tvtitle_nm);
        tvtitle_c = (TextView) findViewById(R.id.tvtitle_c);
        btnYy = findViewById(R.id.btnYy);
    }
    @Override
    public void addAction() {
        btnYy.setOnClickListener(this);
    }
    @Override
    public BaseFragment getFragment() {
        return null;
    }

    private void heartProdInfoReq(){
        TopicDrListData mData = new TopicDrListData();
        // Only the product id is set on the request body.
        mData.setProd_id(getIntent().getStringExtra(key_prod_id));
        BaseReq baseReq = new BaseReq("/prod/heartProdInfo",mData);
        ProcessManager.getInstance().addProcess(getApplicationContext(),baseReq,this);
    }
    @Override
    public boolean onDone(final BaseResp responseBean) {
        String key = responseBean.getKey();
        if ("/prod/heartProdInfo".equals(key)) {
            if (responseBean.isSuccess()) {
                mResp = (DoctorListResp) responseBean;
                runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS, mResp);
            }else {
                runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, responseBean.getErr_msg());
            }
        }
        return super.onDone(responseBean);
    }

    @Override
    public void call(int what, Object... obj) {
        if (what == Constants.WHAT_CALL_SSUCCESS) {
            tvtitle_nm.setText(mResp.getProd_nm());
            tvtitle_c.setText(mResp.getProd_rmk());
        }else if(what == Constants.WHAT_CALL_FAIL){
            showToastText(String.valueOf(obj[0]));
        }
        // Runs on both success and failure, so the loading layout is cleared either way.
        clossAllLayout();
    }
    @Override
    public void onClick(View v) {
        // Without the product reply there is no number to call yet.
        if (Utils.isFastClick() || mResp == null) return;
        if(v == btnYy){
            showExitLogin();
        }
    }
    private void showExitLogin() {
        new BaseDialog(this, R.style.dialog, "确定拨打电话：" + mResp.getTel_no(), false, new BaseDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    // This is the one-argument call below that dials, not the what-code handler.
                    call(mResp.getTel_no());
                }
            }
        }).setTitle("提示").setPositiveButton("拨打").show();
    }

    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
