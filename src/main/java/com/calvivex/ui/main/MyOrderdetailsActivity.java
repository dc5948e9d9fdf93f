/*
 * Shows one order's number, name, time and status from Intent extras, and offers a refund button
 * only while the status is "P". Tapping the button opens a confirmation dialog, and confirming
 * posts "/pay/applyRefund" with the order number through ProcessManager. onDone passes the outcome
 * through runCallFunctionInHandler to call, which shows a toast, closes the loading layouts and,
 * on success, sets Constants.refresh and finishes.
 */
package com.calvivex.ui.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.req.CollectionData;
import com.calvivex.bean.resp.PublicResp;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.Utilst;

public class MyOrderdetailsActivity extends BaseActivity {
    private TextView tvOrderNumber;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvSts;
    private View btnSubmit;
    public static String KEY_ORDER_NUMBER = "oNumber";
    public static String KEY_ORDER_STS = "sts";
    public static String KEY_NAME = "name";
    public static String KEY_TIME = "time";
    /**
     * Assigned from a successful refund response in onDone before it is handed to call.
     */
    private PublicResp publicResp;
    public static String KEY_type = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_odrder_details);
    }


    @Override
    public void findViews() {
        tvOrderNumber = (TextView) findViewById(R.id.tvOrderNumber);
        tvName = (TextView) findViewById(R.id.tvName);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvSts = (TextView) findViewById(R.id.tvSts);
        tvOrderNumber.setText(getIntent().getStringExtra(KEY_ORDER_NUMBER));
        tvName.setText(getIntent().getStringExtra(KEY_NAME));
        tvTime.setText(getIntent().getStringExtra(KEY_TIME));
        // The raw status code is kept here because it both picks the label text and decides
        // whether the refund button shows.
        String sts = getIntent().getStringExtra(KEY_ORDER_STS);
        btnSubmit = findViewById(R.id.btnSubmit);
        tvSts.setText(Utilst.getOrderSts(sts));
        // "P".equals also covers a missing status extra: a null sts is not "P", so the button
        // stays hidden.
        if ("P".equals(sts)) {
            btnSubmit.setVisibility(View.VISIBLE);
        } else {
            btnSubmit.setVisibility(View.GONE);
        }
    }

    @Override
    public void addAction() {
        // The activity itself is the listener, and onClick tells the views apart by identity.
        btnSubmit.setOnClickListener(this);
    }


    @Override
    public BaseFragment getFragment() {
        return null;
    }

    @Override
    public void call(int id, Object... args) {
        // Every other id, including WHAT_FAIL, takes the else branch and treats args[0] as the
        // message to show.
        if (id == Constants.WHAT_SSUCCESS) {
            showToastText("退款成功");
            // Constants.refresh is a shared static flag, set to true before the screen closes.
            Constants.refresh = true;
            finish();
            clossAllLayout();
        } else {
            // args[0] is the err_msg passed from onDone, and String.valueOf turns a null message
            // into the text "null".
            showToastText(String.valueOf(args[0]));
            clossAllLayout();
        }
    }

    private void applyRefundReq() {
        // The small loader shown here is followed by clossAllLayout in call on both success and
        // failure.
        showLoadSmall();
        CollectionData collectionData = new CollectionData();
        collectionData.setPsy_ord_id(getIntent().getStringExtra(KEY_ORDER_NUMBER));
        BaseReq baseReq = new BaseReq("/pay/applyRefund", collectionData);
        ProcessManager.getInstance().addProcess(this, baseReq, this);
    }

    @Override
    public boolean onDone(BaseResp responseBean) {
        // Responses for other keys skip this block and go straight to super.onDone. The key must
        // match the path used in applyRefundReq.
        if ("/pay/applyRefund".equals(responseBean.getKey())) {
            if (responseBean.isSuccess()) {
                publicResp = (PublicResp) responseBean;
                runCallFunctionInHandler(Constants.WHAT_SSUCCESS, publicResp);
            } else {
                runCallFunctionInHandler(Constants.WHAT_FAIL, responseBean.getErr_msg());
            }
        }
        return super.onDone(responseBean);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are dropped, so one burst opens at most one dialog.
        if (Utils.isFastClick()) {
            return;
        }
        if (v == btnSubmit) {
            showCallPhoe();
        }
    }

    // 退款确认对话框
    private void showCallPhoe() {
        // The dialog has autoDismiss(false) and setCancelable(false), so each button dismisses it
        // itself. Only the positive button sends the refund request.
        tempDialog
                = new AlertDialogWrapper.Builder(this)
                .setTitle("提示")
                .setMessage("您确定要退款吗？")
                .autoDismiss(false)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                applyRefundReq();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}
