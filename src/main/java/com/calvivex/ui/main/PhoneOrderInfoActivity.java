/*
 * Displays one phone consultation order and lets the user ask for a refund. onCreate requests
 * /order/phoneOrderInfo with the order number from the intent. onDone keeps the reply in mResp and
 * posts a code that call uses to fill the doctor and patient fields and load a circular doctor
 * picture. When the intent's status is "P", a submit button is shown; tapping it opens a confirm
 * dialog whose positive button sends /pay/applyRefund with the id from mResp. Refund results show
 * as a toast, and on success the screen closes and Constants.refresh is set.
 */
package com.calvivex.ui.main;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.req.CollectionData;
import com.calvivex.bean.req.PublicData;
import com.calvivex.bean.resp.PhoneResp;
import com.calvivex.bean.resp.PublicResp;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.widget.CircleImageView;

public class PhoneOrderInfoActivity extends BaseActivity {
    /**
     * Intent extra keys: the order number sent in the info request, and the status that decides
     * whether the refund button is shown.
     */
    public static String KEY_ORDER_NUMBER = "oNumber";
    public static String KEY_ORDER_STS = "sts";
    private View btnSubmit;
    private CircleImageView roundRectImageView;
    private TextView tvDNmae, tvName, tvtitle_nm, tvAge, tvSex, tvShowTime, tvWt;
    /**
     * Order info reply; null until /order/phoneOrderInfo succeeds.
     */
    private PhoneResp mResp;
    private PublicResp publicResp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_phone_info);
        PhoneInfoReq();
    }

    @Override
    public void findViews() {
        roundRectImageView = (CircleImageView) findViewById(R.id.roundRectImageView);
        tvDNmae = (TextView) findViewById(R.id.tvDNmae);
        tvtitle_nm = (TextView) findViewById(R.id.tvtitle_nm);
        tvName = (TextView) findViewById(R.id.tvName);
        tvAge = (TextView) findViewById(R.id.tvAge);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvShowTime = (TextView) findViewById(R.id.tvShowTime);
        tvWt = (TextView) findViewById(R.id.tvWt);
        btnSubmit = findViewById(R.id.btnSubmit);
        // Only status "P" shows the refund button; any other value, or a missing extra, hides it.
        // Calling equals on the literal avoids a null pointer when the extra is absent.
        if ("P".equals(getIntent().getStringExtra(KEY_ORDER_STS))) {
            btnSubmit.setVisibility(View.VISIBLE);
        } else {
            btnSubmit.setVisibility(View.GONE);
        }
    }

    @Override
    public void addAction() {
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public BaseFragment getFragment() {
        return null;
    }

    //电话订单详情
    private void PhoneInfoReq() {
        showLoadFull();
        PublicData mData = new PublicData();
        mData.setPsy_ord_id(getIntent().getStringExtra(KEY_ORDER_NUMBER));
        BaseReq baseReq = new BaseReq("/order/phoneOrderInfo", mData);
        // Order info reply is stored in mResp; applyRefundReq relies on it, so the button does
        // nothing before it arrives.
        ProcessManager.getInstance().addProcess(getApplicationContext(), baseReq, this);
    }

    //申请退款
    private void applyRefundReq() {
        showLoadSmall();
        CollectionData collectionData = new CollectionData();
        // The refund uses the order id returned by the server, not the intent extra.
        collectionData.setPsy_ord_id(mResp.getPsy_ord_id());
        BaseReq baseReq = new BaseReq("/pay/applyRefund", collectionData);
        ProcessManager.getInstance().addProcess(this, baseReq, this);
    }

    @Override
    public boolean onDone(BaseResp responseBean) {
        if ("/order/phoneOrderInfo".equals(responseBean.getKey())) {
            if (responseBean.isSuccess()) {
                // The cast assumes the reply for this key is a PhoneResp.
                mResp = (PhoneResp) responseBean;
                runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS, mResp);
            } else {
                runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, responseBean.getErr_msg());
            }
        } else if ("/pay/applyRefund".equals(responseBean.getKey())) {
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
    public void call(int what, Object... args) {
        if (what == Constants.WHAT_CALL_SSUCCESS) {
            // Fields are filled straight from mResp, which onDone assigned before posting this
            // code.
            tvDNmae.setText(mResp.getDoc_nm());
            tvtitle_nm.setText(mResp.getTitle_nm());
            tvName.setText(mResp.getOrd_usr_nm());
            tvAge.setText(mResp.getOrd_usr_age());
            // Sex "M" shows one label, and any other non-empty value shows the other; an empty or
            // null value leaves the text as laid out.
            if (!TextUtils.isEmpty(mResp.getOrd_usr_sex())) {
                tvSex.setText(mResp.getOrd_usr_sex().equals("M") ? "男" : "女");
            }
            // The start date is rewritten as year-month-day through Utils.changeDate.
            tvShowTime.setText(String.format(Utils.changeDate(mResp.getStart_dt(), "yyyy-MM-dd")));
            tvWt.setText(mResp.getUsr_rmk());
            // Circular crop as in the other screens; pic_doctor shows when the picture fails to
            // load.
            Glide.with(this)
                    .load(mResp.getDoc_pic_url())
                    .asBitmap()
                    .centerCrop()
                    .error(R.mipmap.pic_doctor)
                    .into(new BitmapImageViewTarget(roundRectImageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            roundRectImageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else if (what == Constants.WHAT_CALL_FAIL) {
            showToastText(String.valueOf(args[0]));
        }else if (what == Constants.WHAT_SSUCCESS) {
            // On success the screen finishes and the static flag Constants.refresh is set for
            // whichever screen reads it.
            showToastText("退款成功");
            finish();
            Constants.refresh = true;
        } else {
            showToastText(String.valueOf(args[0]));
            clossAllLayout();
        }
        // clossAllLayout runs after every branch, including the failure branches.
        clossAllLayout();
    }

    @Override
    public void onClick(View v) {

        // Without the order-info reply there is no order to refund yet.
        if (Utils.isFastClick() || mResp == null) {
            return;
        }
        if (v == btnSubmit) {
            showCallPhoe();
        }
    }

    //退款确认
    private void showCallPhoe() {

        // With autoDismiss(false) and setCancelable(false), the dialog closes only through the
        // explicit dismiss calls in its two buttons; the back key does not close it.
        tempDialog = new AlertDialogWrapper.Builder(this)
                .setTitle("提示")
                .setMessage("您确定要退款吗？")
                .autoDismiss(false)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Dismisses first, then starts the refund request with its small loader.
                        applyRefundReq();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
