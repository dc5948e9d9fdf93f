/*
 * Books a phone consultation with a doctor: on creation it requests the doctor's open slots, then
 * lets the user pick a date and start time and fill in a short form before handing the order to
 * the payment screen. onCreate sends the slot request with the docno extra; onDone keeps a
 * successful TelephoneTimeResp in mResp and routes success or failure to call(). call() fills the
 * two-level picker data and builds the picker, whose selection listener sets date, time and the
 * shown text. Submit validates the form, detours through LoginActivity when not logged in, and
 * goMain passes everything on.
 */
package com.calvivex.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.ProvinceBean;
import com.calvivex.bean.req.PhoneData;
import com.calvivex.bean.resp.TelephoneTimeResp;
import com.calvivex.bean.vo.DateListInfo;
import com.calvivex.bean.vo.MeetTm;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.Utilst;
import com.calvivex.widget.CircleImageView;
import com.calvivex.widget.LimitInputTextWatcher;

import java.util.ArrayList;

/**
 * 电话预约的页面
 */

public class TelephoneYyActivity extends BaseActivity {
    //医生详情
    public static final String Key_docno = "docno";
    /**
     * Read only in goMain, where its value is forwarded as the prod_name extra.
     */
    public static final String Key_Type = "type";
    public static final String Key_name = "name";
    public static final String Key_jb = "jb";
    public static final String Key_img = "img";
    public static final String Key_prod_price = "prod_price";
    /**
     * Used both to read this screen's extra and as the key for the same value on the payment
     * intent.
     */
    public static final String Key_prod_id = "prod_id";
    private TextView tvShowTime, tvDNmae, tvtitle_nm;
    /**
     * Null until the slot request succeeds; onClick checks it before showing the picker, and
     * goMain reads the order id from it.
     */
    private TelephoneTimeResp mResp;
    private View btnSubmit, layoutXzTime;
    private EditText etName, etAge, etIssue;
    private RadioButton rbM, rbF;
    private CircleImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_phone);
        CacheActivity.getInstance().addActivity(this);
        // The request goes out at once; the picker cannot be opened until its reply has been
        // handled in call().
        PhoneMeetListReq();
    }

    @Override
    public void findViews() {
        layoutXzTime = findViewById(R.id.layoutXzTime);
        btnSubmit = findViewById(R.id.btnSubmit);
        tvShowTime = (TextView) findViewById(R.id.tvShowTime);

        tvDNmae = (TextView) findViewById(R.id.tvDNmae);
        tvtitle_nm = (TextView) findViewById(R.id.tvtitle_nm);
        etName = (EditText) findViewById(R.id.etName);
        etAge = (EditText) findViewById(R.id.etAge);
        etIssue = (EditText) findViewById(R.id.etIssue);
        imageView = (CircleImageView)findViewById(R.id.roundRectImageView);
        rbM = (RadioButton) findViewById(R.id.rbM);
        rbF = (RadioButton) findViewById(R.id.rbF);
        tvDNmae.setText(getIntent().getStringExtra(Key_name));
        tvtitle_nm.setText(getIntent().getStringExtra(Key_jb));

    }

    @Override
    public void addAction() {
        // The pattern matches every character that is not a Latin letter or a CJK ideograph in the
        // range U+4E00 to U+9FA5.
        etName.addTextChangedListener(new LimitInputTextWatcher(etName, "[^a-zA-Z\u4E00-\u9FA5]"));
        layoutXzTime.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // Loads the doctor image URL as a center-cropped bitmap, falls back to pic_doctor on
        // error, and draws the result as a circular drawable instead of the raw bitmap.
        Glide.with(this).load(getIntent().getStringExtra(Key_img)).asBitmap().centerCrop().error(R.mipmap.pic_doctor).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(TelephoneYyActivity.this.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });

    }

    @Override
    public BaseFragment getFragment() {
        return null;
    }

    /**
     * 请求网络数据
     */
    private void PhoneMeetListReq() {
        showLoadSmall();
        PhoneData mData = new PhoneData();
        mData.setDoc_no(getIntent().getStringExtra(Key_docno));
        // This path doubles as the response key that onDone matches to recognise the reply.
        BaseReq baseReq = new BaseReq("/dr/phoneMeetList", mData);
        ProcessManager.getInstance().addProcess(
                getApplicationContext(), baseReq, this);
    }

    @Override
    public boolean onDone(BaseResp responseBean) {
        // Replies to other requests skip this branch, but still reach clossAllLayout and the
        // superclass handler.
        if ("/dr/phoneMeetList".equals(responseBean.getKey())) {
            if (responseBean.isSuccess()) {
                mResp = (TelephoneTimeResp) responseBean;
                // Handing the result to runCallFunctionInHandler routes it to call() under the
                // success id, with the error message as the failure argument otherwise.
                runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS, mResp);
            } else {
                runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, responseBean.getErr_msg());
            }
        }
        clossAllLayout();
        return super.onDone(responseBean);
    }

    @Override
    public void call(int id, Object... args) {
        if (id == Constants.WHAT_CALL_SSUCCESS) {
            options1Items.clear();

            for (int i = 0; i < mResp.getDate_list().size(); i++) {
                // Each date is shown as yyyy-MM-dd, and its list index becomes the ProvinceBean
                // id.
                options1Items.add(new ProvinceBean(i, String.format(Utils.changeDate(mResp.getDate_list().get(i).getReg_date(), "yyyy-MM-dd"))));
            }
            // Only the first seven dates get time lists, one per fixed list; a date with a null
            // meet_tm keeps an empty list.
            if (mResp.getDate_list().size() >= 1 && null != mResp.getDate_list().get(0).getMeet_tm()) {
                for (int c = 0; c < mResp.getDate_list().get(0).getMeet_tm().size(); c++) {
                    // The regex adds a colon after every two characters except the last pair, so a
                    // start time of 0930 is shown as 09:30.
                    options2Items_01.add(mResp.getDate_list().get(0).getMeet_tm().get(c).getSta_tm().replaceAll(".{2}(?!$)", "$0:"));
                }
            }
            if (mResp.getDate_list().size() >= 2 && null != mResp.getDate_list().get(1).getMeet_tm()) {
                for (int c = 0; c < mResp.getDate_list().get(1).getMeet_tm().size(); c++) {
                    options2Items_02.add(mResp.getDate_list().get(1).getMeet_tm().get(c).getSta_tm().replaceAll(".{2}(?!$)", "$0:"));
                }
            }
            if (mResp.getDate_list().size() >= 3 && null != mResp.getDate_list().get(2).getMeet_tm()) {
                for (int c = 0; c < mResp.getDate_list().get(2).getMeet_tm().size(); c++) {
                    options2Items_03.add(mResp.getDate_list().get(2).getMeet_tm().get(c).getSta_tm().replaceAll(".{2}(?!$)", "$0:"));
                }
            }
            if (mResp.getDate_list().size() >= 4 && null != mResp.getDate_list().get(3).getMeet_tm()) {
                for (int c = 0; c < mResp.getDate_list().get(3).getMeet_tm().size(); c++) {
                    options2Items_04.add(mResp.getDate_list().get(3).getMeet_tm().get(c).getSta_tm().replaceAll(".{2}(?!$)", "$0:"));
                }
            }
            if (mResp.getDate_list().size() >= 5 && null != mResp.getDate_list().get(4).getMeet_tm()) {
                for (int c = 0; c < mResp.getDate_list().get(4).getMeet_tm().size(); c++) {
                    options2Items_05.add(mResp.getDate_list().get(4).getMeet_tm().get(c).getSta_tm().replaceAll(".{2}(?!$)", "$0:"));
                }
            }
            if (mResp.getDate_list().size() >= 6 && null != mResp.getDate_list().get(5).getMeet_tm()) {
                for (int c = 0; c < mResp.getDate_list().get(5).getMeet_tm().size(); c++) {
                    options2Items_06.add(mResp.getDate_list().get(5).getMeet_tm().get(c).getSta_tm().replaceAll(".{2}(?!$)", "$0:"));
                }
            }
            if (mResp.getDate_list().size() >= 7 && null != mResp.getDate_list().get(6).getMeet_tm()) {
                for (int c = 0; c < mResp.getDate_list().get(6).getMeet_tm().size(); c++) {
                    options2Items_07.add(mResp.getDate_list().get(6).getMeet_tm().get(c).getSta_tm().replaceAll(".{2}(?!$)", "$0:"));
                }

            }

            System.out.println("=-------options2Items_01-------" + options2Items_01.size());
            System.out.println("=--------options2Items_02------" + options2Items_02.size());
            System.out.println("=--------options2Items_03------" + options2Items_03.size());
            System.out.println("=--------options2Items_04------" + options2Items_04.size());
            System.out.println("=--------options2Items_05------" + options2Items_05.size());
            System.out.println("=--------options2Items_06------" + options2Items_06.size());
            System.out.println("=--------options2Items_07------" + options2Items_07.size());
            // All seven lists are added in date order, so options2Items.get(i) holds the times for
            // options1Items.get(i), empty ones included.
            options2Items.add(options2Items_01);
            options2Items.add(options2Items_02);
            options2Items.add(options2Items_03);
            options2Items.add(options2Items_04);
            options2Items.add(options2Items_05);
            options2Items.add(options2Items_06);
            options2Items.add(options2Items_07);
            // The picker is only built here, so pvOptions stays null until the first successful
            // reply.
            initOptionPicker();
        } else if (id == Constants.WHAT_CALL_FAIL) {
            // args[0] is the server's error message passed from onDone.
            showToastText(String.valueOf(args[0]));
            clossAllLayout();
        }
    }

    @Override
    public void onClick(View v) {

        // Closes the soft keyboard first; with no reply or an empty date list it only shows a
        // toast.
        if (v == layoutXzTime) {//选择时间
            Utilst.closKey(this);
            if (mResp == null || mResp.getDate_list().size()<=0){
                showToastText("暂无预约时间");
            }else {
                if (null != pvOptions) {
                    pvOptions.show();
                }
            }

        }


        // The fast-click guard covers only the submit branch; the time-picker branch above runs on
        // every click.
        if (!Utils.isFastClick()) {
            if (v == btnSubmit) {
                // The checks run in form order and the first one that fails supplies the toast; an
                // empty message means the form is complete.
                String st = "";
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    st = "请输入您的姓名";
                } else if (TextUtils.isEmpty(etAge.getText().toString())) {
                    st = "请输入您的年龄";
                } else if (!rbM.isChecked() && !rbF.isChecked()) {
                    st = "请选择您的性别";
                } else if ("选择预约时间".equals(tvShowTime.getText().toString())) {
                    st = "请选择您的预约时间";
                } else if (TextUtils.isEmpty(etIssue.getText().toString())) {
                    st = "请输入您的问题、困惑和烦扰";
                }

                if (!TextUtils.isEmpty(st)) {
                    showToastText(st);
                } else if (!Global.getInstance().isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    goMain();
                }
            }
        }
    }

    /**
     * First picker column, one entry per available date.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    /**
     * Second picker column, one time list per date, indexed by the first column's position.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    /**
     * Seven fixed lists, so at most seven dates can offer times.
     */
    ArrayList<String> options2Items_01 = new ArrayList<String>();
    ArrayList<String> options2Items_02 = new ArrayList<String>();
    ArrayList<String> options2Items_03 = new ArrayList<String>();
    ArrayList<String> options2Items_04 = new ArrayList<String>();
    ArrayList<String> options2Items_05 = new ArrayList<String>();
    ArrayList<String> options2Items_06 = new ArrayList<String>();
    ArrayList<String> options2Items_07 = new ArrayList<String>();

    private OptionsPickerView pvOptions;

    private void initOptionPicker() {
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                // A date whose times are all taken offers none to choose.
                if (options2Items.get(options1).isEmpty()) {
                    showToastText("暂无预约时间");
                    return;
                }
                // The shown text joins the picked date and time with a slash, in the form
                // yyyy-MM-dd / HH:mm.
                String tx = options1Items.get(options1).getPickerViewText()
                        + " / " + options2Items.get(options1).get(option2);

                // Separators are stripped for the order: a picked 09:30 becomes 0930 again, and
                // the date becomes yyyyMMdd.
                date = options1Items.get(options1).getPickerViewText().replaceAll("-", "");
                time = options2Items.get(options1).get(option2).replaceAll(":", "");
                tvShowTime.setText(tx);
            }
        })
                .setTitleText("选择预约时间")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 0)
                .setBgColor(Color.WHITE)
                .setTextColorCenter(Color.LTGRAY)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0x00000000)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        String str = "options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3;
                    }
                })
                .build();
        // Ties the columns together: choosing date i fills the second column from
        // options2Items.get(i).
        pvOptions.setPicker(options1Items, options2Items);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; any result equal to LOGIN_RESULT_OK proceeds to the
        // payment screen.
        if (resultCode == Constants.LOGIN_RESULT_OK) {
            goMain();
        }
    }

    /**
     * Both stay null until a picker selection; submit blocks until the shown time has left its
     * placeholder, which only that selection changes.
     */
    private String date, time;

    private void goMain() {
        // Sex is sent as F when the female button is checked and M otherwise; mResp is non-null
        // here because a time can only be picked after a successful reply.
        Intent intent = new Intent(getApplicationContext(), WeChatPaymentActivity.class);
        intent.putExtra("doc_no", getIntent().getStringExtra(Key_docno));
        intent.putExtra(Key_prod_id, getIntent().getStringExtra(Key_prod_id));
        intent.putExtra("Ord_usr_nm", etName.getText().toString());
        intent.putExtra("Ord_usr_age", etAge.getText().toString());
        intent.putExtra("Ord_usr_sex", rbF.isChecked() ? "F" : "M");
        intent.putExtra("Start_dt", date);
        intent.putExtra("Start_tm", time);
        intent.putExtra("Usr_rmk", etIssue.getText().toString());
        // The order type 0 marks a phone appointment, as its inline note says.
        intent.putExtra("ordtype", "0");//0电话预约
        intent.putExtra("prod_name", getIntent().getStringExtra(Key_Type));
        // The order id comes from the slot-list reply, not from anything the user entered.
        intent.putExtra("ddh", mResp.getPsy_ord_id());
        intent.putExtra("time", tvShowTime.getText().toString());
        startActivity(intent);
    }
}
