/*
 * Base for fragments that route UI work through one Handler. Public calls such as showLoadFull,
 * showError, clossAllLayout and runCallFunctionInHandler only post a message. handleMessage later
 * performs the matching private step, or the subclass's call(callID, args), on the handler's
 * thread. The handler is created in onActivityCreated after addAction, so any send made before
 * then, including during addAction, is dropped. Subclasses inflate through the four-argument
 * onCreateView, which stores the root view used by findViewById and then runs findViews. The
 * fragment stays on the default EventBus only between onStart and onStop.
 */
package com.calvivex.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessListener;
import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.Global;
import com.calvivex.R;
import com.calvivex.bean.vo.EventRefresh;
import com.calvivex.utils.Constants;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, Handler.Callback, ProcessListener {

	private Handler mHandler;

	/**
	 * Subclasses may keep a dialog here; onDestroy dismisses it if it is still showing.
	 */
	protected Dialog tempDialog;

	private ViewGroup rootView;

	private View layoutError;

	private View layoutLoading;
	private View imgLoading;
	private View imgLogo2;
	private RotateAnimation mRotateAnimation;
	private AlphaAnimation alphaAnimation2;

	public abstract void findViews();

	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, @LayoutRes int resource) {
		// rootView must be set before findViews runs, because findViewById searches it and returns
		// null until then.
		rootView = (ViewGroup) inflater.inflate(resource, container, false);
		findViews();
		return rootView;
	}

	private boolean isSelect;

	public void onSelect(boolean isSelected) {
		this.isSelect = isSelected;
	}

	public boolean isSelect() {
		return isSelect;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration lasts only while the fragment is started; onStop unregisters, so events
		// posted while it is stopped are not delivered here.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (tempDialog != null && tempDialog.isShowing()) {
			tempDialog.dismiss();
		}
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		addAction();
		creatHandler();
	}

	public abstract void addAction();

	private void creatHandler() {
		if (mHandler == null) {
			// Handler(this) sends every message to handleMessage below, on the looper of the
			// thread running onActivityCreated.
			mHandler = new Handler(this);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// When the activity is gone or finishing, the message is dropped and false is returned.
		if (getActivity() != null && !getActivity().isFinishing()) {
			if (msg.what == Constants.WHAT_CALL_FUNCTION) {
				// obj is null when the message came from sendMessageToHanler(what, arg1), so call
				// receives an empty argument array; an IOException from call is only printed.
				if (msg.obj == null) {
					try {
						call(msg.arg1);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					try {
						call(msg.arg1, (Object[]) msg.obj);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == Constants.WHAT_CALL_CLOSSAllLAYOUT) {
				clossAllLayoutByHandler();
			} else if (msg.what == Constants.WHAT_CALL_SHOWLOADFULL) {
				showLoadByHandler(true);
			} else if (msg.what == Constants.WHAT_CALL_SHOWLOADSMALL) {
				showLoadByHandler(false);
			} else if (msg.what == Constants.WHAT_CALL_SHOWERROR) {
				// showError packs the text and the refresh listener as a two-element array in that
				// order.
				Object[] objs = (Object[]) msg.obj;
				showErrorByHandler((String) objs[0], (View.OnClickListener) objs[1]);
			}
			return true;
		}
		return false;
	}

	public void showLoadFull() {
		sendMessageToHanler(Constants.WHAT_CALL_SHOWLOADFULL);
	}

	public void showLoadSmall() {
		sendMessageToHanler(Constants.WHAT_CALL_SHOWLOADSMALL);
	}

	private void showLoadByHandler(boolean isBig) {
		if (layoutLoading == null) {
			// 获取加载中提示组建
			layoutLoading = findViewById(R.id.layoutLoading);
			// A layout without layoutLoading makes this a silent no-op; views found here are
			// cached for later calls.
			if (layoutLoading == null) {
				return;
			}
			imgLoading = layoutLoading.findViewById(R.id.imgLoading);
			imgLogo2 = layoutLoading.findViewById(R.id.imgLogo2);
		}

		if (mRotateAnimation == null) {
			// Built once: a full turn about the image's centre every 1500 ms, repeated forever,
			// plus a fade from invisible to opaque that reverses every 1500 ms.
			mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateAnimation.setDuration(1500);
			mRotateAnimation.setRepeatMode(Animation.RESTART);
			mRotateAnimation.setRepeatCount(Animation.INFINITE);
			alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);
			alphaAnimation2.setDuration(1500);
			alphaAnimation2.setRepeatMode(Animation.REVERSE);
			alphaAnimation2.setRepeatCount(Animation.INFINITE);
		}
		// Full mode covers the content with opaque white; small mode leaves the overlay
		// transparent.
		layoutLoading.setBackgroundColor(isBig ? 0xFFFFFFFF : 0x00000000);
		imgLoading.startAnimation(mRotateAnimation);
		imgLogo2.startAnimation(alphaAnimation2);
		layoutLoading.setVisibility(View.VISIBLE);
	}

	public void clossAllLayout() {
		sendMessageToHanler(Constants.WHAT_CALL_CLOSSAllLAYOUT);
	}

	private void clossAllLayoutByHandler() {
		// 隐藏等待加载
		if (layoutLoading != null && layoutLoading.getVisibility() == View.VISIBLE) {
			imgLoading.clearAnimation();
			imgLogo2.clearAnimation();
			layoutLoading.setVisibility(View.GONE);
		}
		// 隐藏加载失败
		if (layoutError != null && layoutError.getVisibility() == View.VISIBLE) {
			layoutError.setVisibility(View.GONE);
		}
	}

	public void showError(String errorStr, View.OnClickListener listener) {
		Object[] objs = { errorStr, listener };
		sendMessageToHanler(Constants.WHAT_CALL_SHOWERROR, objs);
	}

	private void showErrorByHandler(String errorStr, View.OnClickListener listener) {
		if (layoutError == null) {
			// 获取网络失败提示组建
			layoutError = findViewById(R.id.layoutError);
			// The refresh listener is attached only when the error layout is first looked up;
			// later calls keep that first listener.
			findViewById(R.id.butRefresh).setOnClickListener(listener);
		}
		TextView tvError = (TextView) layoutError.findViewById(R.id.tvError);
		tvError.setText(errorStr);
		layoutError.setVisibility(View.VISIBLE);
	}

	public View findViewById(@IdRes int resource) {
		return rootView == null ? null : rootView.findViewById(resource);
	}

	public ViewGroup getRootView() {
		return rootView;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventRefresh eventRefresh) {}

	/**
	 * 通过handler执行内部call方法
	 *
	 * @param callID
	 *            回调ID
	 * @param callBack
	 *            回调内容
	 */
	public void runCallFunctionInHandler(int callID, Object... callBack) {
		// Example: runCallFunctionInHandler(3, "a") posts arg1 3 and obj {"a"}, and handleMessage
		// then runs call(3, "a").
		sendMessageToHanler(Constants.WHAT_CALL_FUNCTION, callBack, callID);
	}

	/**
	 * 通过handler延迟执行内部call方法
	 *
	 * @param delay
	 *            延迟时间毫秒
	 * @param callID
	 *            回调ID
	 * @param callBack
	 *            回调内容
	 */
	public void runCallFunctionInHandlerDelayed(int delay, int callID, Object... callBack) {
		sendMessageToHanlerDelayed(delay, Constants.WHAT_CALL_FUNCTION, callBack, callID);
	}

	/**
	 * Cancels pending messages with that what; for example, Constants.WHAT_CALL_FUNCTION drops
	 * both queued and delayed calls.
	 */
	public void removeMessages(int what) {
		if (mHandler != null) {
			mHandler.removeMessages(what);
		}
	}

	public abstract void call(int callID, Object... args) throws IOException;

	public void sendMessageToHanler(int what, int arg1) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = what;
			msg.arg1 = arg1;
			msg.sendToTarget();
		}
	}

	public void sendMessageToHanler(int what) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = what;
			msg.sendToTarget();
		}
	}

	public void sendMessageToHanler(int what, Object object) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = what;
			msg.obj = object;
			msg.sendToTarget();
		}
	}

	public void sendMessageToHanler(int what, Object object, int arg1) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = what;
			msg.obj = object;
			msg.arg1 = arg1;
			msg.sendToTarget();
		}
	}

	public void sendMessageToHanlerDelayed(int delay, int what, Object object, int arg1) {
		if (mHandler != null) {
			// The message is bound to mHandler when sendMessageDelayed queues it; delay is in
			// milliseconds.
			Message msg = new Message();
			msg.what = what;
			msg.obj = object;
			msg.arg1 = arg1;
			mHandler.sendMessageDelayed(msg, delay);
		}
	}

	// 显示toast通知信息
	public void showToastText(String info) {
		// A toast appears only while the fragment is visible and its activity is not finishing.
		if (isVisible() && !getActivity().isFinishing()) {
			Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
		}
	}

	public boolean isDestroy() {
		// True before onActivityCreated has created the handler, or whenever the fragment has no
		// activity.
		return mHandler == null || getActivity() == null;
	}

	/**
	 * 网络请求统一返回401
	 *
	 * @param responseBean
	 */
	@Override
	public boolean onDone(BaseResp responseBean) {
		// On error code "401" the stored user is cleared, CacheActivity is asked to finish all
		// activities, and two static Constants fields are set; false is returned in every case.
		if ("401".equals(responseBean.getErr_code())) {
			Global.getInstance().clearUser(getActivity());
			CacheActivity.getInstance().finishAllActivity();
			Constants.LOING_SHIXIAO = "true";
			Constants.LogMsg = responseBean.getErr_msg();
		}
		return false;
	}

}
