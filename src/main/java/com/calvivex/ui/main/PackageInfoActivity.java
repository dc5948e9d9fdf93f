/*
 * Shows one doctor's product package: price per minute block, description, name and a list of
 * detail rows. onCreate requests "/prod/drProdInfo" with the doc_no and prod_id extras, and onDone
 * hands the response through runCallFunctionInHandler to call, which fills the views and rebuilds
 * the rows. The pay button sends users who are not logged in to LoginActivity for a result and
 * continues to payment when LOGIN_RESULT_OK comes back; logged-in users go straight to
 * WeChatPaymentActivity. The payment extras come from the product info loaded earlier.
 */
package com.calvivex.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.req.CollectionData;
import com.calvivex.bean.resp.DoctorListResp;
import com.calvivex.bean.vo.TwInfo;
import com.calvivex.bean.vo.TwListInfo;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.ui.holder.TwzxHolder;
import com.calvivex.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class PackageInfoActivity extends BaseActivity {
    public static final String KEY_DOC_NO = "doc_no";
    public static final String KEY_PROD_ID = "prod_id";
    private View btngoPay;
    private TextView tvMoney;
    private TextView tvMiaoxu;
    private TextView tvprod_nm;
    private TextView tvtitle_nm;

    /**
     * Set in onDone on success and then read by call and updateNearView.
     */
    private DoctorListResp mResp;
    private LinearLayout layoutBodyNear;
    /**
     * One holder per inflated row, kept in the same order as the rows so that index i binds list
     * item i.
     */
    private List<TwzxHolder> nearHolders;
    /**
     * Filled only after a successful load. goMain reads it, so payment relies on that load having
     * succeeded.
     */
    TwInfo prodinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_package);
        // The request starts as soon as the layout is set and is sent with the application
        // context.
        DrProdInfoResp();
        CacheActivity.getInstance().addActivity(this);
    }


    @Override
    public void findViews() {
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvprod_nm = (TextView) findViewById(R.id.tvprod_nm);
        tvMiaoxu = (TextView) findViewById(R.id.tvMiaoxu);
        tvtitle_nm = (TextView) findViewById(R.id.tvtitle_nm);
        btngoPay = findViewById(R.id.btngoPay);
        layoutBodyNear = (LinearLayout) findViewById(R.id.layoutBodyNear);
        tvtitle_nm.setText("新用户首次咨询免费");
    }

    @Override
    public void addAction() {
        btngoPay.setOnClickListener(this);
    }

    @Override
    public BaseFragment getFragment() {
        return null;
    }

    private void DrProdInfoResp() {
        // The full-screen loader is closed by clossAllLayout at the end of call, whatever the
        // outcome.
        showLoadFull();
        CollectionData mData = new CollectionData();
        mData.setDoc_no(getIntent().getStringExtra(KEY_DOC_NO));
        mData.setProd_id(getIntent().getStringExtra(KEY_PROD_ID));
        BaseReq baseReq = new BaseReq("/prod/drProdInfo",
                mData);
        ProcessManager.getInstance().addProcess(getApplicationContext(),
                baseReq, this);
    }

    @Override
    public boolean onDone(BaseResp responseBean) {
        if ("/prod/drProdInfo".equals(responseBean.getKey())) {
            if (responseBean.isSuccess()) {
                mResp = (DoctorListResp) responseBean;
                runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS, mResp);
            } else {
                runCallFunctionInHandler(Constants.WHAT_CALL_FAIL,
                        responseBean.getErr_msg());
            }
        }
        return super.onDone(responseBean);
    }

    @Override
    public void call(int id, Object... args) {
        if (id == Constants.WHAT_CALL_SSUCCESS) {
            // The pay button is enabled here, once product data is available for goMain.
            btngoPay.setEnabled(true);
            prodinfo = mResp.getProdinfo();
            // For example, a price of 30 and a unit of 15 display as "30元/15分钟".
            tvMoney.setText(prodinfo.getProd_price() + "元/" + prodinfo.getUnit_num() + "分钟");
            tvMiaoxu.setText(prodinfo.getProd_rmk());
            tvprod_nm.setText(prodinfo.getProd_nm());
            updateNearView();
        }   else if (id == Constants.WHAT_CALL_FAIL) {
        // args[0] is the err_msg from onDone, and a null message shows as "null".
        showToastText(String.valueOf(args[0]));
    }
        // This runs for every id, so the loader closes on success, on failure and for any other
        // id.
        clossAllLayout();
    }

    private void updateNearView() {
        // chazhi is the number of rows to add (positive) or remove (negative). With 3 items and 1
        // existing child it is 2, so the loop inflates two rows.
        int chazhi = mResp.getProdext_list().size()
                - layoutBodyNear.getChildCount();
        if (nearHolders == null) {
            nearHolders = new ArrayList<TwzxHolder>();
        }
        // The loop stops at zero. Removal always takes the child at index 1, which leaves child 0
        // in place, and drops the oldest holder.
        while (chazhi != 0) {
            if (chazhi > 0) {
                View viewTemp = View.inflate(this, R.layout.sxp_item_tw,
                        null);
                layoutBodyNear.addView(viewTemp);
                TwzxHolder holder = new TwzxHolder(viewTemp);
                nearHolders.add(holder);
                chazhi--;
            } else {
                layoutBodyNear.removeViewAt(1);
                nearHolders.remove(0);
                chazhi++;
            }
        }
        // Item i is bound to holder i, so the response list must have at least as many items as
        // there are holders.
        for (int i = 0; i < nearHolders.size(); i++) {
            TwzxHolder holder = nearHolders.get(i);
            holder.position = i;
            setDataToNearView(mResp.getProdext_list().get(i), holder);
        }
    }

    private void setDataToNearView(TwListInfo info, TwzxHolder holder) {
        holder.tvTitle.setText(info.getProd_title());
        // "分钟" is added to the duration rows (服务时长, 响应时长) only.
        holder.tvContent.setText(info.getProd_title_cont() + ("服务时长".equals(info.getProd_title()) || "响应时长".equals(info.getProd_title()) ? "分钟" : ""));
        // The icon is chosen by title: "服务时长" gets the clock, "适用人群" the people icon, and any
        // other title the service icon.
        if ("服务时长".equals(info.getProd_title())) {
            holder.ivIcon.setImageResource(R.mipmap.clock_ico);
        } else if ("适用人群".equals(info.getProd_title())) {
            holder.ivIcon.setImageResource(R.mipmap.people_ico);
        } else {
            holder.ivIcon.setImageResource(R.mipmap.service_ico);
        }
    }

    @Override
    public void onClick(View v) {
        if (Utils.isFastClick()) {
            return;
        }
        if (v == btngoPay) {// 立即支付
            {
                // Request code 1 is used for login, but onActivityResult does not check it.
                if (Global.getInstance().isLogin() == false) {
                    Intent intent = new Intent(getApplicationContext(),
                            LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    goMain();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        // Only the result code decides, so any child returning LOGIN_RESULT_OK leads on to
        // payment.
        if (resultCode == Constants.LOGIN_RESULT_OK) {
            goMain();
        }
    }

    private void goMain() {
        Intent intent = new Intent(getApplicationContext(),
                WeChatPaymentActivity.class);
        intent.putExtra("doc_no", prodinfo.getDoc_no());
        intent.putExtra("prod_id", prodinfo.getProd_id());
        intent.putExtra("prod_name", prodinfo.getProd_nm());
        // Besides the three product fields, the payment screen gets fixed values: ordtype "1" and
        // tw "tw".
        intent.putExtra("ordtype", "1");
        intent.putExtra("tw", "tw");
        startActivity(intent);
    }
}
