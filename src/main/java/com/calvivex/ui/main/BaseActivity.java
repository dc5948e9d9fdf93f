/*
 * Base screen that gives subclasses a fixed setup order and a single Handler through which all UI
 * work is run. Any setContentView call binds the shared title and back button, then calls the
 * subclass's findViews and then addAction. Network callbacks arrive through onDone, and subclasses
 * call runCallFunctionInHandler, which posts a message that handleMessage turns into the abstract
 * call method. The loading overlay and the error panel are also shown and hidden only through
 * posted messages. A 401 error code on any response clears the stored user and closes every
 * registered activity.
 */
package com.calvivex.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalor.common.activity.CommonBaseActivity;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessListener;
import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;

public abstract class BaseActivity extends CommonBaseActivity implements ProcessListener, Handler.Callback, OnClickListener {

	/**
	 * Created in onCreate before any subclass code runs, so every sendMessageToHanler helper needs
	 * super.onCreate to have run first.
	 */
	private Handler mHandler;
	private TextView tvTitle;
	private View butBack;
	private View imgLoading;
	private View layoutLoading;
	private View layoutError;
	private RotateAnimation mRotateAnimation;
	private AlphaAnimation alphaAnimation2;
	/**
	 * Subclasses keep their current dialog here, so onDestroy can dismiss it and isDialogShowing
	 * can tell whether one is open.
	 */
	protected Dialog tempDialog;//防止重复对话框

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initView();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initView();
	}

	public abstract void findViews();

	public abstract void addAction();

	/**
	 * Because this runs inside setContentView, subclass views are bound before the rest of the
	 * subclass's onCreate continues.
	 */
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		// Copies the activity label into the layout's tvTitle view, if the layout has one.
		setTitle(getTitle());
		butBack = findViewById(R.id.btnBack);
		// Layouts without a btnBack view simply get no back handler.
		if (butBack != null) {
			butBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utils.isFastClick()) {
						onBackPressed();
					}
				}
			});
		}
		findViews();
		addAction();
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (tvTitle != null)
			tvTitle.setText(title);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void showToastText(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Messages that arrive after finish() are dropped, so call never touches views of a
		// closing screen.
		if (isFinishing())
			return false;
		if (msg.what == Constants.WHAT_CALL_FUNCTION) {
			// runCallFunctionInHandler always passes its varargs array, which is empty rather than
			// null when no arguments are given, so this branch only serves messages posted with no
			// obj.
			if (msg.obj == null) {
				call(msg.arg1);
			} else {
				call(msg.arg1, (Object[]) msg.obj);
			}
		} else if (msg.what == Constants.WHAT_CALL_CLOSSAllLAYOUT) {
			clossAllLayoutByHandler();
		} else if (msg.what == Constants.WHAT_CALL_SHOWLOADFULL) {
			showLoadByHandler(true);
		} else if (msg.what == Constants.WHAT_CALL_SHOWLOADSMALL) {
			showLoadByHandler(false);
		} else if (msg.what == Constants.WHAT_CALL_SHOWERROR) {
			Object[] objs = (Object[])msg.obj;
			showErrorByHandler((String)objs[0],(OnClickListener)objs[1]);
		} else
			call(msg.what, (Object[]) msg.obj);

		return true;
	}

	/**
	 * 发送进度条消息
	 */
	public void showLoadFull() {
		sendMessageToHanler(Constants.WHAT_CALL_SHOWLOADFULL);
	}

	public void showLoadSmall() {
		sendMessageToHanler(Constants.WHAT_CALL_SHOWLOADSMALL);
	}

	/**
	 * 进度条
	 */
	private void showLoadByHandler(boolean isBig) {
		// The overlay is looked up once and cached; a layout without layoutLoading makes both
		// loading calls do nothing.
		if (layoutLoading == null) {
			layoutLoading = findViewById(R.id.layoutLoading);
			if (layoutLoading == null)
				return;
			imgLoading = layoutLoading.findViewById(R.id.imgLoading);
		}
		if (mRotateAnimation == null) {// 旋转动画
			// One full turn every 1500 ms around the view's centre, repeating until
			// clossAllLayoutByHandler clears it.
			mRotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateAnimation.setDuration(1500);
			mRotateAnimation.setRepeatMode(Animation.RESTART);
			mRotateAnimation.setRepeatCount(Animation.INFINITE);
			// 淡入淡出
			alphaAnimation2 = new AlphaAnimation(0.1f, 1.0f);
			alphaAnimation2.setDuration(1500);
			alphaAnimation2.setRepeatMode(Animation.REVERSE);
			alphaAnimation2.setRepeatCount(Animation.INFINITE);
		}
		// Full mode covers the content with opaque white; small mode keeps the overlay transparent
		// so the content stays visible under the spinner.
		layoutLoading.setBackgroundColor(isBig ? 0xFFFFFFFF : 0x00000000);
		imgLoading.startAnimation(mRotateAnimation);
		layoutLoading.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭进度条和错误页面
	 */
	public void clossAllLayout() {
		// Hiding is delayed 200 ms, so a load that finishes at once still shows the overlay
		// briefly.
		sendMessageToHanlerDelayed(200, Constants.WHAT_CALL_CLOSSAllLAYOUT, null, 0);// 延迟消失
	}

	private void clossAllLayoutByHandler() {
		// 遮罩消失
		if (layoutLoading != null && layoutLoading.getVisibility() == View.VISIBLE) {
			imgLoading.clearAnimation();
			layoutLoading.setVisibility(View.GONE);
		}
		// 错误信息消失
		if (layoutError != null && layoutError.getVisibility() == View.VISIBLE)
			layoutError.setVisibility(View.GONE);
	}

	/**
	 * 发消息显示错误信息
	 */
	public void showError(String error,OnClickListener refreshListener) {
		Object[] objs = {error,refreshListener};
		sendMessageToHanler(Constants.WHAT_CALL_SHOWERROR,objs);
	}

	private void showErrorByHandler(String error,OnClickListener refreshListener) {
		// The refresh listener is attached only when the panel is first found, so the listener
		// from the first showError call stays in place on later calls.
		if (layoutError == null) {
			layoutError = findViewById(R.id.layoutError);
			View butRefresh = findViewById(R.id.butRefresh);
			if (butRefresh != null){
				butRefresh.setOnClickListener(refreshListener);
			}
		}
		TextView tvError = (TextView) layoutError.findViewById(R.id.tvError);
		if (tvError != null)
			tvError.setText(error);
		layoutError.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		// On a 401 error code the stored user is cleared, every registered screen is finished, and
		// the failure and its message are left in Constants for the next screen to read.
		if("401".equals(responseBean.getErr_code())){//登录失效--清除用户--关闭页面
			Global.getInstance().clearUser(getApplicationContext());
			CacheActivity.getInstance().finishAllActivity();
			Constants.LOING_SHIXIAO="true";
			Constants.LogMsg=responseBean.getErr_msg();
		}
		// Always false; subclasses return this value after handling their own keys.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tempDialog != null && tempDialog.isShowing()){
			tempDialog.dismiss();
		}
	}

	/**
	 * 处理经Handler分发的回调
	 */
	public abstract void call(int id, Object... paras);

	public abstract BaseFragment getFragment();

	/**
	 * 在Handler中执行call回调
	 */
	public void runCallFunctionInHandler(int callID, Object... paras) {
		sendMessageToHanler(Constants.WHAT_CALL_FUNCTION, paras, callID);
	}

	/**
	 * 延迟在Handler中执行call回调
	 */
	public void runCallFunctionInHandlerDelayed(int delayMillis, int callID, Object... paras) {
		sendMessageToHanlerDelayed(delayMillis, Constants.WHAT_CALL_FUNCTION, paras, callID);
	}

	public void removeMessages(int what) {
		mHandler.removeMessages(what);
	}

	public void sendMessageToHanler(int what, int args) {
		Message m = mHandler.obtainMessage();
		m.what = what;
		m.arg1 = args;
		m.sendToTarget();
	}

	public void sendMessageToHanler(int what) {
		Message m = mHandler.obtainMessage();
		m.what = what;
		m.sendToTarget();
	}

	public void sendMessageToHanler(int what, Object obj) {
		Message m = mHandler.obtainMessage();
		m.what = what;
		m.obj = obj;
		m.sendToTarget();
	}
	public void sendMessageToHanler(int what, Object obj, int args) {
		Message m = mHandler.obtainMessage();
		m.what = what;
		m.obj = obj;
		m.arg1 = args;
		m.sendToTarget();
	}

	/**
	 * Uses the same Handler as the immediate senders, so delayed messages are queued on the same
	 * thread and are also dropped once the activity is finishing.
	 */
	public void sendMessageToHanlerDelayed(int delayMillis, int what, Object obj, int args) {
		Message m = new Message();
		m.what = what;
		m.obj = obj;
		m.arg1 = args;
		mHandler.sendMessageDelayed(m, delayMillis);
	}

	public boolean isDialogShowing(){
		if(tempDialog != null && tempDialog.isShowing()){
			return true;
		}
		return false;
	}


}
