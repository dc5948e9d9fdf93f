/*
 * Runs the checkout screen for one consultation order paid through WeChat. On start it posts
 * /order/confirmOrder, and onDone routes each reply by its key to call through
 * runCallFunctionInHandler. The pay button checks name and ID number, then posts
 * /order/createOrder. If the reply's actual fee is above zero, /pay/createOrder follows and its
 * reply becomes a WeChat PayReq; otherwise the screen goes straight to the result page. mData is
 * reused by all three requests, mResp is replaced by each successful reply, and onResume ends the
 * flow when Constants.WX_pay is 1.
 */
package com.calvivex.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.Utils;
import com.calvivex.Application;
import com.calvivex.R;
import com.calvivex.bean.req.CollectionData;
import com.calvivex.bean.resp.PaymentResp;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.Utilst;
import com.calvivex.widget.LimitInputTextWatcher;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付
 *
 */

public class WeChatPaymentActivity  extends BaseActivity {

    /**
     * Filled by findViews; tvYjMoney, tvZjMoney, tvSjMoney and tvSMongy all show the same treat
     * fee from the confirm reply.
     */
    private TextView tvTcName,tvTime,tvDName,tvYjMoney,tvZjMoney,tvSjMoney,tvYhq,tvSMongy,tvYhMongy;
    /**
     * One request body shared by the three server calls, so values set for an earlier request are
     * still present in later ones.
     */
    private CollectionData mData;
    private ImageView imgIcon;
    private View layoutPrompt,layoutYhq,btnPayment;
    private EditText etCard,etName;
    /**
     * Null until the confirm reply arrives; the later createOrder replies replace it, so getters
     * read after ordering see the order reply.
     */
    private PaymentResp mResp;
    private View layoutTime;

    /**
     * Set only on the "tw" path when the order is created; it is static so another screen can read
     * it after this one has finished.
     */
    public static String order = null;

    /**
     * Keys of the extras read from the launching Intent; each value is copied into the requests or
     * views as given, or null when absent.
     */
    public static final String KEY_PROD_ID = "prod_id";
    public static final String KEY_DOC_NO = "doc_no";
    public static final String KEY_PROD_name = "prod_name";
    public static final String Key_Ord_usr_nm = "Ord_usr_nm";
    public static final String Key_Ord_usr_age = "Ord_usr_age";
    public static final String Key_Ord_usr_sex = "Ord_usr_sex";
    public static final String Key_Start_dt = "Start_dt";
    public static final String Key_Start_tm = "Start_tm";
    public static final String Key_Usr_rmk = "Usr_rmk";
    public static final String Key_tw = "tw";
    public static final String Key_time = "time";
    public static final String Key_ordtyp = "ordtype";
    public static final String Key_order_number = "ddh";//商户订单号


    private String UserName = "",CardId = "";
    /**
     * Static, so it outlives the activity; onCreate seeds it from the Key_order_number extra, and
     * a successful createOrder reply overwrites it before the payment request reads it.
     */
    private static String OrderNumber = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_wx_payment);
        showLoadFull();
        mData = new CollectionData();
        mData.setDoc_no(getIntent().getStringExtra(KEY_DOC_NO));
        mData.setProd_id(getIntent().getStringExtra(KEY_PROD_ID));
        ConfirmOrderResp();//进入确认支付界面确认页面

        System.out.println("----------执行了---");


        OrderNumber = getIntent().getStringExtra(Key_order_number);
        // Registered so that finishAllActivity in goToMain on the "tw" path also closes this
        // screen.
        CacheActivity.getInstance().addActivity(this);
    }

    @Override
    public void findViews() {
        // 找的各种view
        tvTcName=(TextView)findViewById(R.id.tvTcName);
        tvTime=(TextView)findViewById(R.id.tvTime);
        imgIcon=(ImageView)findViewById(R.id.imgIcon);
        tvSjMoney=(TextView)findViewById(R.id.tvSjMoney);
        tvDName=(TextView)findViewById(R.id.tvDName);
        tvYjMoney=(TextView)findViewById(R.id.tvYjMoney);
        tvZjMoney=(TextView)findViewById(R.id.tvZjMoney);
        tvYhq=(TextView)findViewById(R.id.tvYhq);
        tvSMongy=(TextView)findViewById(R.id.tvPrice);
        tvYhMongy=(TextView)findViewById(R.id.tvYhMongy);
        layoutYhq=findViewById(R.id.layoutYhq);
        layoutPrompt=findViewById(R.id.layoutPrompt);
        btnPayment=findViewById(R.id.btnPayment);
        etName=(EditText) findViewById(R.id.etName);
        etCard=(EditText)findViewById(R.id.etCard);
        layoutTime=findViewById(R.id.layoutTime);
        tvTime.setText(getIntent().getStringExtra(Key_time));//时间
        tvTcName.setText(getIntent().getStringExtra(KEY_PROD_name));//套餐名
    }

    @Override
    public void addAction() {
        // 监听器
        etName.addTextChangedListener(new LimitInputTextWatcher(etName, "[^a-zA-Z\u4E00-\u9fa5]"));
        btnPayment.setOnClickListener(this);
    }

    @Override
    public BaseFragment getFragment() {
        return null;
    }

    //参数准备
    private void ConfirmOrderResp(){
        // Reads the edit fields, so findViews must already have run when onCreate calls this;
        // spaces are stripped, turning "a b c" into "abc".
        mData.setUsr_nm(etName.getText().toString().replaceAll(" ", ""));
        mData.setUsr_id(etCard.getText().toString().replaceAll(" ", ""));
        mData.setDoc_no(getIntent().getStringExtra(KEY_DOC_NO));
        mData.setProd_id(getIntent().getStringExtra(KEY_PROD_ID));
        // The path string also serves as the reply key that onDone matches on.
        BaseReq baseReq = new BaseReq("/order/confirmOrder", mData);
        ProcessManager.getInstance().addProcess(getApplicationContext(), baseReq, this);
    }


    private void CreateOrderResp() {
        showLoadSmall();
        mData.setDoc_no(getIntent().getStringExtra(KEY_DOC_NO));
        mData.setProd_id(getIntent().getStringExtra(KEY_PROD_ID));
        // Needs mResp from the confirm reply; onClick returns early while mResp is null, so this
        // runs only after that reply arrived.
        mData.setTreat_fee(mResp.getTreat_fee());
        mData.setPay_typ("WX");
        mData.setOrd_typ(getIntent().getStringExtra(Key_ordtyp));
        System.out.println("----mResp.getUsr_id()---"+mResp.getUsr_id());
        // Unlike the confirm request, name and ID are sent exactly as typed, spaces included.
        mData.setUsr_nm(etName.getText().toString());
        mData.setUsr_id(etCard.getText().toString());
        mData.setOrd_usr_nm(getIntent().getStringExtra(Key_Ord_usr_nm));
        mData.setOrd_usr_age(getIntent().getStringExtra(Key_Ord_usr_age));
        mData.setOrd_usr_sex(getIntent().getStringExtra(Key_Ord_usr_sex));
        mData.setStart_dt(getIntent().getStringExtra(Key_Start_dt));
        mData.setStart_tm(getIntent().getStringExtra(Key_Start_tm));
        mData.setUsr_rmk(getIntent().getStringExtra(Key_Usr_rmk));
        BaseReq baseReq = new BaseReq("/order/createOrder", mData);
        ProcessManager.getInstance().addProcess(getApplicationContext(), baseReq, this);
    }
    //进入支付界面
    private void PayCreateOrderResp() {
        showLoadSmall();
        mData.setPay_typ("WX");
        mData.setOrd_typ(getIntent().getStringExtra(Key_ordtyp));
        // OrderNumber was just set from the createOrder reply in call, so this names the order
        // created a moment ago; the other fields still hold what CreateOrderResp set.
        mData.setPsy_ord_id(OrderNumber);
        BaseReq baseReq = new BaseReq("/pay/createOrder", mData);
        ProcessManager.getInstance().addProcess(getApplicationContext(), baseReq, this);
    }



    @Override
    public boolean onDone(BaseResp responseBean) {
        // Success casts the reply to PaymentResp and keeps it in mResp, failure forwards the error
        // text; in both cases the screen work happens later in call through the handler.
        if ("/order/confirmOrder".equals(responseBean.getKey())) {
            if (responseBean.isSuccess()) {
                mResp = (PaymentResp) responseBean;
                runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS, mResp);
            } else {
                runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, responseBean.getErr_msg());
            }
        }else if("/pay/createOrder".equals(responseBean.getKey())){
            if (responseBean.isSuccess()) {
                mResp = (PaymentResp) responseBean;
                runCallFunctionInHandler(Constants.WHAT_CALL_LIST_SSUCCESS, mResp);
            } else {
                runCallFunctionInHandler(Constants.WHAT_CALL_LIST_FAIL, responseBean.getErr_msg());
            }
        }else if ("/order/createOrder".equals(responseBean.getKey())) {
            if (responseBean.isSuccess()) {
                mResp = (PaymentResp) responseBean;
                runCallFunctionInHandler(Constants.WHAT_SSUCCESS, mResp);
            } else {
                runCallFunctionInHandler(Constants.WHAT_FAIL, responseBean.getErr_msg());
            }
        }
        return super.onDone(responseBean);
    }



    @Override
    public void call(int what, Object... objects) {
        if (what == Constants.WHAT_CALL_SSUCCESS) {
            UserName=mResp.getUsr_nm();
            CardId=mResp.getUsr_id();

            UpdateUi();
        } else if (what == Constants.WHAT_CALL_FAIL) {
            showToastText(String.valueOf(objects[0]));
        } else if (what == Constants.WHAT_CALL_LIST_SSUCCESS) {
            // The payment fields are copied as received from the /pay/createOrder reply, and the
            // app-wide api object sends them to WeChat; this screen then relies on onResume seeing
            // Constants.WX_pay set to 1.
            if(Utilst.isWXAppInstalledAndSupported(this)){
                PayReq req = new PayReq();
                req.appId			= "YOUR_WECHAT_APP_ID";
                req.partnerId		= mResp.getPartnerid();			// 商户号
                req.prepayId		= mResp.getPrepayid();			// 预支付订单
                req.packageValue	= mResp.getPkg();					// 商家根据财付通文档填写的数据和签名(Sign)
                req.nonceStr		= mResp.getNoncestr();			// 随机串
                req.timeStamp		= mResp.getTimestamp();			// 时间戳
                req.sign			= mResp.getSign();				// 商家根据微信开放平台文档对数据做得签名
                Application.getInstance().api.sendReq(req);		// 发送调用微信
            }else {
                showToastText("您还没有安装微信");
            }
        } else if (what == Constants.WHAT_CALL_LIST_FAIL) {
            showToastText(String.valueOf(objects[0]));
        } else if (what == Constants.WHAT_SSUCCESS) {
            if ("tw".equals(getIntent().getStringExtra(Key_tw))) {
                order = mResp.getPsy_ord_id();//保存本次图文咨询的订单号, 心事页面用它发送首条消息
            }
            OrderNumber = mResp.getPsy_ord_id();
            // The fee text is parsed as a float: "0" or "0.00" gives 0 and skips payment, while
            // "12.50" gives 12.5 and starts the payment request.
            if(Float.parseFloat(mResp.getAct_fee())<=0){
                goToMain();
            }else{
                OrderNumber = mResp.getPsy_ord_id();
                PayCreateOrderResp();
            }
        } else if (what == Constants.WHAT_FAIL) {
            showToastText(String.valueOf(objects[0]));
        }
        // Runs after whichever branch was taken, success or failure.
        clossAllLayout();
    }

    private void UpdateUi() {
        // A service mode of "0" selects the first icon and shows the time row; any other value
        // selects the second icon and hides that row.
        imgIcon.setImageResource(mResp.getService_mode().equals("0")? R.mipmap.i_index_dh:R.mipmap.i_index_tw);
        layoutTime.setVisibility(mResp.getService_mode().equals("0") ? View.VISIBLE : View.GONE);
        tvDName.setText(mResp.getDoc_nm());
        tvYjMoney.setText(String.format("¥ %s", mResp.getTreat_fee()));
        tvZjMoney.setText(mResp.getTreat_fee());
        tvSjMoney.setText(String.format("%s", mResp.getTreat_fee()));
        tvSMongy.setText(String.format("%s", mResp.getTreat_fee()));
        // The returned name and ID are stored globally and persisted by syncCache, even when
        // empty.
        Global.getInstance().setUSR_NM(UserName);
        Global.getInstance().setUSR_ID(CardId);
        Global.getInstance().syncCache(this);
        // A value the server already holds is shown and locked; an empty one leaves the field open
        // for the user to fill.
        if (!TextUtils.isEmpty(mResp.getUsr_nm())) {
            etName.setEnabled(false);
            etName.setText(mResp.getUsr_nm());
        } else {
            etName.setEnabled(true);
        }
        if (!TextUtils.isEmpty(mResp.getUsr_id())) {
            etCard.setEnabled(false);
            etCard.setText(mResp.getUsr_id());
        } else {
            etCard.setEnabled(true);

        }
        // The prompt shows while either value is missing, the same case in which onClick checks
        // the typed input.
        if (TextUtils.isEmpty(mResp.getUsr_id())||TextUtils.isEmpty(mResp.getUsr_nm())) {
            layoutPrompt.setVisibility(View.VISIBLE);
        } else {
            layoutPrompt.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Without the order reply there is nothing to pay yet.
        if(Utils.isFastClick() || mResp == null)return;
        if (v == btnPayment) {
            // 姓名或身份证号未返回时，校验用户输入的姓名和身份证号
            if(TextUtils.isEmpty(mResp.getUsr_nm())|| TextUtils.isEmpty(mResp.getUsr_id())){
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    showToastText("请输入姓名");
                } else if (etCard.getText().toString().length() == 15 || etCard.getText().toString().length() == 18) {
                    goPayWX();
                } else {
                    showToastText("请输入正确的身份证号码");
                }
            }
            else {
                goPayWX();
            }
        }
    }

    /**
     * 发起微信支付
     */
    private void goPayWX() {
        System.out.println("---------OrderNumber------" + OrderNumber);
        // Creating the order comes first; the WeChat request is sent only after both the
        // createOrder and /pay/createOrder replies succeed.
        CreateOrderResp();//下单
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Resetting the flag before navigating makes it act once, so a later resume does not
        // navigate again.
        if(Constants.WX_pay==1){
            Constants.WX_pay=0;
            goToMain();//支付完成进入支付成功界面
        }


    }

    /**
     * 付款成功后进入支付成功界面
     */
    private void goToMain() {
        // On the "tw" path every activity registered with CacheActivity is finished; otherwise
        // only this screen closes and the result page gets the doctor name and time as currently
        // shown.
        if ("tw".equals(getIntent().getStringExtra(Key_tw))) {
            Intent intent = new Intent(getApplicationContext(), HeartTalkActivity.class);
            startActivity(intent);
            CacheActivity.getInstance().finishAllActivity();
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), PhoneSucceedActivity.class);
            intent.putExtra("name", tvDName.getText().toString());
            intent.putExtra("time", tvTime.getText().toString());
            startActivity(intent);
            finish();
        }
    }

}
