/*
 * Drives the account tab: a header with name and round avatar that depends on login state, an
 * unread-message badge, and rows that open other screens. onClick builds an Intent for the tapped
 * row. When the user is logged out, that intent is kept in nextIntent, LoginActivity is started
 * for a result, and onActivityResult starts the kept intent when login returns LOGIN_RESULT_OK.
 * The share row instead sends a /share request; its reply passes from onDone through the handler
 * to call, which hands the share data to ShareUtil.
 */
package com.calvivex.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.resp.ShareResp;
import com.calvivex.ui.main.ComplaintProposalActivity;
import com.calvivex.ui.main.LoginActivity;
import com.calvivex.ui.main.MyBaomingActivity;
import com.calvivex.ui.main.MyChatActivity;
import com.calvivex.ui.main.MyCollectionActivity;
import com.calvivex.ui.main.MyTabViewActivity;
import com.calvivex.ui.main.PersonaldataActivity;
import com.calvivex.utils.Constants;
import com.calvivex.utils.ShareUtil;

import io.rong.imkit.RongIM;

import java.io.IOException;

/**
 * 我的页面
 */
public class MyFragment extends BaseFragment {
    private View layoutHead;                // 头像区域
    private View layoutMyAdvice;            // 我的医嘱
    private View layoutComplaint;           // 投诉建议
    private View layoutShare;               // 分享
    private View layoutmyEvents;            //我的报名
    private View layoutCollection;          //我的收藏
    private View layoutChat;                //留言咨询
    private TextView tvRedPoint;            // 未读消息数
    private View tvHint;                    // 未登录时的提示
    private ImageView imgHead;              // 头像
    private TextView tvName;                // 登录后的用户名
    private TextView tvGender;              // 登录后的性别
    private TextView tvRedChat;             // 消息提醒
    /**
     * Screen to open after a successful login. It is null when the tapped view matched no row, and
     * then nothing starts after login.
     */
    private Intent nextIntent;
    private ShareResp mResp;
    private ShareUtil shareUtil;
    public static MyFragment newInstance() {
        return new MyFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.sxp_fragment_my);
    }
    private void ShareReq(){
        // The small loading view is closed by clossAllLayout at the end of call, whatever the
        // reply.
        showLoadSmall();
        BaseReq baseReq = new BaseReq("/share");
        ProcessManager.getInstance().addProcess(getActivity(), baseReq, this);
    }
    @Override
    public void findViews() {
        layoutHead = findViewById(R.id.layoutHead);
        layoutMyAdvice = findViewById(R.id.layoutMyAdvice);
        layoutComplaint = findViewById(R.id.layoutComplaint);
        layoutShare = findViewById(R.id.layoutShare);
        layoutmyEvents=findViewById(R.id.layoutmyEvents);
        layoutCollection=findViewById(R.id.layoutCollection);
        layoutChat=findViewById(R.id.layoutChat);
        tvHint = findViewById(R.id.tvHint);
        imgHead = (ImageView) findViewById(R.id.imgHead);
        tvName = (TextView) findViewById(R.id.tvName);
        tvGender = (TextView) findViewById(R.id.tvGender);
        tvRedPoint = (TextView) findViewById(R.id.tvRedPoint);
        tvRedChat = (TextView) findViewById(R.id.tvRedChat);
    }

    @Override
    public void onSelect(boolean selected) {
        super.onSelect(selected);
        if (selected) {
                if (RongIM.getInstance().getTotalUnreadCount() >0){
                    tvRedPoint.setVisibility(View.VISIBLE);
                    if (RongIM.getInstance().getTotalUnreadCount()>=100){
                        tvRedPoint.setText("99+");
                    }else {
                        tvRedPoint.setText(RongIM.getInstance().getTotalUnreadCount()+"");
                    }
                }else {
                    tvRedPoint.setVisibility(View.GONE);
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after login or after editing profile data,
        // so the header always matches the current login state.
        Boolean isLogin = Global.getInstance().isLogin();
        tvHint.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        tvName.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        tvGender.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        UpdateUI();
    }

    private void UpdateUI() {
        if (Global.getInstance().isLogin()) {
            tvName.setText(Global.getInstance().getUSR_NM());
            // The gender text is always cleared, in both login states.
            tvGender.setText("");
            // Loads the avatar as a center-cropped bitmap and wraps it in a circular
            // RoundedBitmapDrawable in setResource; a failed load shows the i_friend image.
            Glide.with(getActivity()).load(Global.getInstance().getUSR_PHO_URL())
                    .asBitmap().centerCrop()
                    .error(R.mipmap.i_friend).into(new BitmapImageViewTarget(imgHead) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    imgHead.setImageDrawable(circularBitmapDrawable);
                }
            });
        } else {
            tvName.setText("");
            tvGender.setText("");
            imgHead.setImageResource(R.mipmap.i_friend);
        }
    }

    @Override
    public void addAction() {
        shareUtil=new ShareUtil(getActivity());
        layoutChat.setOnClickListener(this);
        layoutmyEvents.setOnClickListener(this);
        layoutHead.setOnClickListener(this);
        layoutMyAdvice.setOnClickListener(this);
        layoutComplaint.setOnClickListener(this);
        layoutShare.setOnClickListener(this);
        layoutCollection.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that Utils.isFastClick reports as repeated are ignored.
        if (!Utils.isFastClick()) {
            Intent intent = null;
            if (v == layoutHead) {
                intent = new Intent(getActivity(), PersonaldataActivity.class);
            }else if (v == layoutMyAdvice) {
                intent = new Intent(getActivity(), MyTabViewActivity.class);
                // Tapping this row hides the badge; onSelect recomputes it the next time the tab
                // is selected.
                tvRedPoint.setVisibility(View.GONE);

            } else if (v == layoutmyEvents) {
                intent = new Intent(getActivity(), MyBaomingActivity.class);
            } else if (v == layoutComplaint) {
                intent = new Intent(getActivity(), ComplaintProposalActivity.class);
            } else if (v == layoutShare) {
                ShareReq();
                // Returns before the login check, so sharing is available while logged out.
                return;
            } else if (v == layoutCollection) {
                intent = new Intent(getActivity(), MyCollectionActivity.class);
            }else if (v == layoutChat) {
                intent = new Intent(getActivity(), MyChatActivity.class);
            }
            // Logged-out taps go through login first, and the chosen intent is kept to be started
            // after login succeeds.
            if (!Global.getInstance().isLogin()) {
                showLogin(intent);
            } else if (intent != null) {
                startActivity(intent);
            }
        }
    }
    // 未登录时先去登录
    public void showLogin(Intent nextInten) {
        nextIntent = nextInten;
        showDialogLogin();
    }
    @Override
    public boolean onDone(BaseResp responseBean) {
        if ("/share".equals(responseBean.getKey())) {
            if (responseBean.isSuccess()) {
                mResp = (ShareResp) responseBean;
                runCallFunctionInHandler(Constants.WHAT_SSUCCESS, mResp);
            } else {
                runCallFunctionInHandler(Constants.WHAT_FAIL, responseBean.getErr_msg());
            }
        }
        return super.onDone(responseBean);
    }

    @Override
    public void call(int id, Object... args) throws IOException {
        if (id == Constants.WHAT_SSUCCESS) {
            // On success, the share URL, title, text and image from the reply are passed to
            // ShareUtil before operShare runs.
            shareUtil.shareUtil(mResp.getContent_url(),mResp.getTitle(),mResp.getContent(),mResp.getImg_url());
            shareUtil.operShare();
        } else if (id == Constants.WHAT_FAIL) {
            showToastText(String.valueOf(args[0]));
        }
        clossAllLayout();
    }

    private void showDialogLogin() {
        // Starts LoginActivity only while still logged out, with request code 1.
        if (!Global.getInstance().isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code; after LOGIN_RESULT_OK the kept
        // intent is started if one was set.
        if (resultCode == Constants.LOGIN_RESULT_OK) {
            if (nextIntent != null) {
                startActivity(nextIntent);
            }
        }
    }

}
