/*
 * Lets a user pick a day and a half-day slot with a doctor and submit a booking. On create it
 * sends the doctor number from the intent to /dr/spiritMeetList. onDone routes each reply by its
 * key into call(), which turns the schedule days into date labels and morning/afternoon slot lists
 * and builds a two-level picker. Picking a slot fills date, time and the tvDate label. Submit
 * sends these to /order/createSpiritOrder, and on success YyghSuccessActivity opens with the order
 * id. mResp is shared: it holds the schedule first, then the order reply after a successful
 * submit.
 */
package com.calvivex.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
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
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.ProvinceBean;
import com.calvivex.bean.req.CollectionData;
import com.calvivex.bean.req.SubmitData;
import com.calvivex.bean.resp.DoctorListResp;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.widget.CircleImageView;

import java.util.ArrayList;

/**
 * 功能： 选择咨询时间
 */
public class SpiritDoctorYyTimeActivity extends BaseActivity {

    private CircleImageView ivImg;
    private TextView tvNmae, tvDrType, tvZhuanjia, tvIntroduce, tvDate;
    private View layoutXzTime;

    /**
     * Built only when a non-empty schedule arrives and null until then, which onClick checks
     * before showing it.
     */
    private OptionsPickerView pvOptions;
    /**
     * One entry per schedule day, with its position as id and its reg_date formatted yyyy-MM-dd as
     * text.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    /**
     * Slot lists, one per day; the picker pairs the n-th list with the n-th date, and
     * onOptionsSelect reads it by the same index.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private DoctorListResp mResp; // 排班时间
    /**
     * Set only in onOptionsSelect: date is the chosen label with dashes removed (yyyy-MM-dd
     * becomes yyyyMMdd) and time is the slot text, 上午 (morning) or 下午 (afternoon); both stay null
     * until the first pick.
     */
    private String date, time; // 时间返回参数
    private View btnSubmit;

    /**
     * Intent extra keys: a caller starting this screen puts under them the value sent as doc_no,
     * the displayed name, the jb text and the image URL.
     */
    public static final String Key_dcono = "docno";
    public static final String Key_name = "name";
    public static final String Key_jb = "jb";
    public static final String Key_img = "img";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_jsyy);
        CacheActivity.getInstance().addActivity(this);
        // The schedule request starts here, so the picker can only open after its reply has been
        // handled in call().
        showLoadFull();
        SpiritMeetListReq();
    }


    @Override
    public void findViews() {

        ivImg = (CircleImageView) findViewById(R.id.roundRectImageView);
        tvNmae = (TextView) findViewById(R.id.tvNmae);
        tvDrType = (TextView) findViewById(R.id.tvDrType);
        tvZhuanjia = (TextView) findViewById(R.id.tvZhuanjia);
        tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);
        tvDate = (TextView) findViewById(R.id.tvDate);
        layoutXzTime = findViewById(R.id.layoutXzTime);
        btnSubmit = findViewById(R.id.btnSubmit);

        // The name shown here is later sent as doc_nm and also passed on to the success screen.
        tvNmae.setText(getIntent().getStringExtra(Key_name));
        tvDrType.setText(getIntent().getStringExtra(Key_jb));
    }


    @Override
    public void addAction() {

        // Both clicks are handled by onClick in this class.
        layoutXzTime.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // Loads the Key_img URL as a centre-cropped bitmap, falling back to pic_doctor if loading
        // fails; setResource wraps the bitmap in a circular RoundedBitmapDrawable before putting
        // it on ivImg.
        Glide.with(this).load(getIntent().getStringExtra(Key_img)).asBitmap().centerCrop()
                .error(R.mipmap.pic_doctor)
                .into(new BitmapImageViewTarget(ivImg) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ivImg.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public BaseFragment getFragment() {
        return null;
    }


    /**
     * 【获取精神科医生 可挂号时间列表】
     */
    private void SpiritMeetListReq() {
        // Asks for the bookable days of the doctor given in Key_dcono; the reply comes back
        // through onDone under the same key string.
        showLoadFull();
        CollectionData mData = new CollectionData();
        mData.setDoc_no(getIntent().getStringExtra(Key_dcono));
        BaseReq baseReq = new BaseReq("/dr/spiritMeetList", mData);
        ProcessManager.getInstance().addProcess(getApplicationContext(), baseReq, this);
    }

    /**
     * 提交预约
     */
    private void SubmitReq() {
        // Called from onClick only after tvDate no longer shows the unselected text; the picker's
        // select callback replaces that text at the same moment it sets date and time.
        showLoadSmall();
        SubmitData mData = new SubmitData();
        mData.setDoc_nm(tvNmae.getText().toString());
        mData.setDoc_no(getIntent().getStringExtra(Key_dcono));
        mData.setStart_dt(date);
        // Morning maps to "1" and any other slot text to "2", so 上午 sends 1 and 下午 sends 2.
        mData.setStart_tm(time.equals("上午") ? "1" : "2");
        BaseReq baseReq = new BaseReq("/order/createSpiritOrder", mData);
        ProcessManager.getInstance().addProcess(getApplicationContext(), baseReq, this);
    }


    @Override
    public boolean onDone(BaseResp responseBean) {
        // Routes by request key; each result goes to call() with one of four message ids, success
        // carrying mResp and failure the server's error text. Replies under other keys only reach
        // super.onDone.
        if ("/dr/spiritMeetList".equals(responseBean.getKey())) {
            if (responseBean.isSuccess()) {
                mResp = (DoctorListResp) responseBean;
                runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS, mResp);
            } else {
                runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, responseBean.getErr_msg());
            }
        } else if ("/order/createSpiritOrder".equals(responseBean.getKey())) {
            if (responseBean.isSuccess()) {
                // The order reply is cast to the same response type and stored over the schedule;
                // call() then reads getPsy_ord_id from it.
                mResp = (DoctorListResp) responseBean;
                runCallFunctionInHandler(Constants.WHAT_SSUCCESS, mResp);
            } else {
                runCallFunctionInHandler(Constants.WHAT_FAIL, responseBean.getErr_msg());
            }
        }
        return super.onDone(responseBean);
    }

    /**
     * Scratch lists that call() assigns fresh for each day, so every day's slot list is a separate
     * object.
     */
    ArrayList<String> options2Items_01 = new ArrayList<>();
    ArrayList<String> options2Items_02 = new ArrayList<>();
    ArrayList<String> options2Items_03 = new ArrayList<>();

    @Override
    public void call(int id, Object... args) {
        if (id == Constants.WHAT_CALL_SSUCCESS) {
            options1Items.clear();
            if (mResp.getList() != null && mResp.getList().size() > 0) {
                for (int i = 0; i < mResp.getList().size(); i++) {
                    // Each day's label is its reg_date reformatted to yyyy-MM-dd by
                    // Utils.changeDate; its position i becomes the bean id.
                    options1Items.add(new ProvinceBean(i, String.format
                            (Utils.changeDate(mResp.getList().get(i).getReg_date(), "yyyy-MM-dd"))));
                }
                // Days 0 to 6 each get one block with the same rule: tm_flg "1" gives only
                // morning, "2" only afternoon, "3" both, and a null flag or any other value adds
                // no list for that day. Example: flags "3", "1", "2" yield [[上午, 下午], [上午], [下午]].
                // Days after the seventh get labels but no slot list.
                if (mResp.getList().size() >= 1 && mResp.getList().get(0).getTm_flg() != null) {
                    options2Items_01 = new ArrayList<>();
                    options2Items_02 = new ArrayList<>();
                    options2Items_03 = new ArrayList<>();
                    if ("1".equals(mResp.getList().get(0).getTm_flg())) {
                        options2Items_01.add("上午");
                        options2Items.add(options2Items_01);
                    } else if ("2".equals(mResp.getList().get(0).getTm_flg())) {
                        options2Items_02.add("下午");
                        options2Items.add(options2Items_02);
                    } else if ("3".equals(mResp.getList().get(0).getTm_flg())) {
                        options2Items_03.add("上午");
                        options2Items_03.add("下午");
                        options2Items.add(options2Items_03);
                    }
                }
                if (mResp.getList().size() >= 2 && mResp.getList().get(1).getTm_flg() != null) {
                    options2Items_01 = new ArrayList<>();
                    options2Items_02 = new ArrayList<>();
                    options2Items_03 = new ArrayList<>();
                    if ("1".equals(mResp.getList().get(1).getTm_flg())) {
                        options2Items_01.add("上午");
                        options2Items.add(options2Items_01);
                    } else if ("2".equals(mResp.getList().get(1).getTm_flg())) {
                        options2Items_02.add("下午");
                        options2Items.add(options2Items_02);
                    } else if ("3".equals(mResp.getList().get(1).getTm_flg())) {
                        options2Items_03.add("上午");
                        options2Items_03.add("下午");
                        options2Items.add(options2Items_03);
                    }
                }
                if (mResp.getList().size() >= 3 && mResp.getList().get(2).getTm_flg() != null) {
                    options2Items_01 = new ArrayList<>();
                    options2Items_02 = new ArrayList<>();
                    options2Items_03 = new ArrayList<>();
                    if ("1".equals(mResp.getList().get(2).getTm_flg())) {
                        options2Items_01.add("上午");
                        options2Items.add(options2Items_01);
                    } else if ("2".equals(mResp.getList().get(2).getTm_flg())) {
                        options2Items_02.add("下午");
                        options2Items.add(options2Items_02);
                    } else if ("3".equals(mResp.getList().get(2).getTm_flg())) {
                        options2Items_03.add("上午");
                        options2Items_03.add("下午");
                        options2Items.add(options2Items_03);
                    }
                }
                if (mResp.getList().size() >= 4 && mResp.getList().get(3).getTm_flg() != null) {
                    options2Items_01 = new ArrayList<>();
                    options2Items_02 = new ArrayList<>();
                    options2Items_03 = new ArrayList<>();
                    if ("1".equals(mResp.getList().get(3).getTm_flg())) {
                        options2Items_01.add("上午");
                        options2Items.add(options2Items_01);
                    } else if ("2".equals(mResp.getList().get(3).getTm_flg())) {
                        options2Items_02.add("下午");
                        options2Items.add(options2Items_02);
                    } else if ("3".equals(mResp.getList().get(3).getTm_flg())) {
                        options2Items_03.add("上午");
                        options2Items_03.add("下午");
                        options2Items.add(options2Items_03);
                    }
                }
                if (mResp.getList().size() >= 5 && mResp.getList().get(4).getTm_flg() != null) {
                    options2Items_01 = new ArrayList<>();
                    options2Items_02 = new ArrayList<>();
                    options2Items_03 = new ArrayList<>();
                    if ("1".equals(mResp.getList().get(4).getTm_flg())) {
                        options2Items_01.add("上午");
                        options2Items.add(options2Items_01);
                    } else if ("2".equals(mResp.getList().get(4).getTm_flg())) {
                        options2Items_02.add("下午");
                        options2Items.add(options2Items_02);
                    } else if ("3".equals(mResp.getList().get(4).getTm_flg())) {
                        options2Items_03.add("上午");
                        options2Items_03.add("下午");
                        options2Items.add(options2Items_03);
                    }
                }
                if (mResp.getList().size() >= 6 && mResp.getList().get(5).getTm_flg() != null) {
                    options2Items_01 = new ArrayList<>();
                    options2Items_02 = new ArrayList<>();
                    options2Items_03 = new ArrayList<>();
                    if ("1".equals(mResp.getList().get(5).getTm_flg())) {
                        options2Items_01.add("上午");
                        options2Items.add(options2Items_01);
                    } else if ("2".equals(mResp.getList().get(5).getTm_flg())) {
                        options2Items_02.add("下午");
                        options2Items.add(options2Items_02);
                    } else if ("3".equals(mResp.getList().get(5).getTm_flg())) {
                        options2Items_03.add("上午");
                        options2Items_03.add("下午");
                        options2Items.add(options2Items_03);
                    }
                }
                if (mResp.getList().size() >= 7 && mResp.getList().get(6).getTm_flg() != null) {
                    options2Items_01 = new ArrayList<>();
                    options2Items_02 = new ArrayList<>();
                    options2Items_03 = new ArrayList<>();
                    if ("1".equals(mResp.getList().get(6).getTm_flg())) {
                        options2Items_01.add("上午");
                        options2Items.add(options2Items_01);
                    } else if ("2".equals(mResp.getList().get(6).getTm_flg())) {
                        options2Items_02.add("下午");
                        options2Items.add(options2Items_02);
                    } else if ("3".equals(mResp.getList().get(6).getTm_flg())) {
                        options2Items_03.add("上午");
                        options2Items_03.add("下午");
                        options2Items.add(options2Items_03);
                    }
                }

                // Runs only when at least one day came back; with an empty or null list, pvOptions
                // keeps whatever it held before.
                initOptionPicker();
            }
            clossAllLayout();
        } else if (id == Constants.WHAT_CALL_FAIL) {
            // args[0] is the err_msg that onDone passed along.
            showToastText(String.valueOf(args[0]));
            clossAllLayout();
        } else if (id == Constants.WHAT_SSUCCESS) {
            // The success screen gets the displayed doctor name, the order id from the reply now
            // held in mResp, and the chosen date and time.
            Intent intent = new Intent(this, YyghSuccessActivity.class);
            intent.putExtra("name", tvNmae.getText().toString());
            intent.putExtra("number", mResp.getPsy_ord_id());
            intent.putExtra("date", date);
            intent.putExtra("time", time);
            startActivity(intent);
            clossAllLayout();
        } else if (id == Constants.WHAT_FAIL) {
            showToastText(String.valueOf(args[0]));
            clossAllLayout();
        }
    }

    @Override
    public void onClick(View v) {

        // Taps are dropped while Utils.isFastClick returns true.
        if (!Utils.isFastClick()) {
            if (v == layoutXzTime) {
                // The picker opens only once a schedule with at least one day has been stored;
                // otherwise a toast says there is no schedule.
                if (mResp != null && mResp.getList() != null && mResp.getList().size() > 0) {
                    if (pvOptions != null) {
                        pvOptions.show(); //弹出自定义条件选择器
                    }
                } else {
                    showToastText("暂无排班时间");
                }
            } else if (v == btnSubmit) { // 提交

                // Submit is refused with a toast while tvDate still reads exactly 请选择时间; only the
                // picker's select callback replaces that text.
                if (tvDate.getText().toString().equals("请选择时间")) {
                    showToastText("请选择排班时间");
                } else {
                    SubmitReq();
                }
            }
        }
    }

    /**
     * 功能： 时间选择
     */
    private void initOptionPicker() {//条件选择器初始化

        // options1 indexes both the day list and the slot lists, and options2 picks the slot
        // within that day. Example: a day labelled yyyy-MM-dd with slots [上午, 下午] and options2 = 1
        // gives tvDate "yyyy-MM-dd下午", date "yyyyMMdd" and time 下午.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2);
                date = options1Items.get(options1).getPickerViewText().replaceAll("-", "");
                time = options2Items.get(options1).get(options2);
                tvDate.setText(tx);
            }
        })

                .setTitleText("选择预约时间")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 0)//默认选中项
                .setBgColor(Color.WHITE)
                .setTextColorCenter(Color.LTGRAY)
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setBackgroundId(0) //设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        String str = "options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3;
                    }
                })
                .build();

        // setPicker links the day wheel to the slot lists by index; it runs after call() has
        // filled both lists, and each new schedule builds a new picker.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
    }

}
