/*
 * A chat screen built on the Rong IM kit. findViews collects the input controls into static fields
 * and enables them from MyConsultationFragment.ischat. It reads the conversation type from the
 * last path segment of the intent's data URI and installs a Handler plus a typing listener that
 * swap the title. addAction reads the title and targetId query parameters and installs a receive
 * listener. Notification messages are forwarded by their extra string to call, which on an "END"
 * payload locks the input and offers a dialog that opens EvaluateActivity. The typing listener
 * compares against mTargetId and restores title, both filled by addAction; while mTargetId is
 * null, targetId.equals(null) is false, so typing events are ignored.
 */
package com.calvivex.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.LogUtils;
import com.calvivex.R;
import com.calvivex.dialog.BaseDialog;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.ui.fragment.MyConsultationFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.Utilst;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面
 *
 */
public class ConversationActivity extends BaseActivity {
	private String title;// 标题
	private String mTargetId;// 联系人的
	/**
	 * These controls are static, so each new instance's findViews overwrites the values left by
	 * the previous one.
	 */
	public static ImageView rc_voice_toggle;// 语音
	public static ImageView rc_plugin_toggle;// 图片
	public static EditText rc_edit_text;// 输入框
	public static ImageView rc_emoticon_toggle;// 表情
	public static RongExtension rc_extension;
	private Conversation.ConversationType mConversationType;
	/**
	 * What-codes that the Handler below switches on to pick the title.
	 */
	public static final int SET_TARGET_ID_TITLE = 0;
	public static final int SET_TEXT_TYPING_TITLE = 1;
	public static final int SET_VOICE_TYPING_TITLE = 2;
	private final String TextTypingTitle = "对方正在输入...";
	private final String VoiceTypingTitle = "对方正在讲话...";
	private Context context;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_activity);
		CacheActivity.getInstance().addActivity(this);
	}

	@Override
	public void findViews() {
		rc_voice_toggle = (ImageView) findViewById(R.id.rc_voice_toggle);
		rc_plugin_toggle = (ImageView) findViewById(R.id.rc_plugin_toggle);
		rc_edit_text = (EditText) findViewById(R.id.rc_edit_text);
		rc_emoticon_toggle = (ImageView) findViewById(R.id.rc_emoticon_toggle);
		rc_extension = (RongExtension) findViewById(R.id.rc_extension);
		setTitle(getIntent().getData().getQueryParameter("title"));
		Log.e("type", "type is:" + getIntent().getData().getPath());
		System.out.println("---------ischat---------"+MyConsultationFragment.ischat);
			rc_voice_toggle.setVisibility(View.GONE);
			// setEnb touches every control found above, so it has to follow the findViewById
			// calls.
			setEnb(MyConsultationFragment.ischat);
		Intent _intent = getIntent();
		if (_intent != null && _intent.getData() != null) {
			// The segment, upper-cased in the US locale, must name a ConversationType constant: a
			// path ending in "private" gives PRIVATE. Any other text makes valueOf throw
			// IllegalArgumentException.
			mConversationType = Conversation.ConversationType.valueOf(_intent
					.getData().getLastPathSegment().toUpperCase(Locale.US));
			System.out.println("聊天会话类型-----------" + mConversationType.getName());
			// The typing listener posts here instead of calling setTitle itself, so title changes
			// run on the looper of the thread that created this Handler. Returning true marks each
			// message as handled.
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message message) {
					switch (message.what) {
					case SET_TARGET_ID_TITLE:
						setTitle(title);
						break;
					case SET_TEXT_TYPING_TITLE:
						setTitle(TextTypingTitle);
						break;
					case SET_VOICE_TYPING_TITLE:
						setTitle(VoiceTypingTitle);
						break;
					}
					return true;
				}
			});

			// This static setter installs one listener for the whole client; the type and target
			// check below keeps other conversations from changing this title.
			RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener(

			) {
				@Override
				public void onTypingStatusChanged(Conversation.ConversationType type, String targetId,
						Collection<TypingStatus> typingStatusSet) {
					// 当输入状态的会话类型和targetID与当前会话一致时，才需要显示
					if (type.equals(mConversationType) && targetId.equals(mTargetId)) {

						// count表示当前会话中正在输入的用户数量
						int count = typingStatusSet.size();
						if (count > 0) {
							Iterator iterator = typingStatusSet.iterator();
							// Only the first status in the set is read, so when several users type
							// at once, that one alone decides the title.
							TypingStatus status = (TypingStatus) iterator.next();
							String objectName = status.getTypingContentType();

							// The object names to match come from the MessageTag annotations on
							// the message classes. A content type matching neither leaves the
							// title as it is.
							MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
							MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
							// 匹配对方正在输入的是文本消息还是语音消息
							if (objectName.equals(textTag.value())) {
								mHandler.sendEmptyMessage(SET_TEXT_TYPING_TITLE);
							} else if (objectName.equals(voiceTag.value())) {
								mHandler.sendEmptyMessage(SET_VOICE_TYPING_TITLE);
							}
						} else {
							// An empty set means nobody is typing any more, so the plain title
							// read in addAction is shown again.
							mHandler.sendEmptyMessage(SET_TARGET_ID_TITLE);
						}
					}
				}
			});
		}

	}

	@Override
	public void addAction() {
		Intent intent = getIntent();
		if (intent != null && intent.getData() != null) {
			// 获取标题
			title = intent.getData().getQueryParameter("title");
			// 获取targetId
			mTargetId = intent.getData().getQueryParameter("targetId");
			System.out.println("----对方ID：---------" + mTargetId);
			System.out.println("----title：---------" + title);
			// 设置接收消息的监听器
			RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
		}
	}

	@Override
	public BaseFragment getFragment() {
		return null;
	}

	@Override
	public void onClick(View v) {

	}

	/*
	 * 接收监听
	 */
	@Override
	public void call(int what, Object... obj) {
		// The payload is the extra string of a notification message. It is parsed as JSON, and
		// info_typ "END" locks the input and offers to evaluate the order that psy_ord_id names. A
		// malformed payload or a missing key throws JSONException, which is caught here, so the
		// input stays as it was.
		if (what == Constants.SEN_INFO_NTF) {
			System.out.println("--------接收的小灰条----------" + obj[0]);
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(String.valueOf(obj[0]));
				if (jsonObject.getString("info_typ").equals("END")) {
					showDialog(jsonObject.getString("psy_ord_id"));
					setEnb(false);//设置不可编辑的
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	

	/**
	 * The draft is cleared and the keyboard hidden on every call, even when enabling, so
	 * setEnb(true) also wipes any typed text.
	 */
	private void setEnb(boolean b) {
		Utilst.HideKeyboard(rc_edit_text);//先隐藏键盘
		rc_edit_text.setText("");//先清空输入框
		rc_edit_text.setEnabled(b);//输入框是否可编辑
		rc_emoticon_toggle.setEnabled(b);//小表情图片是否可编辑
		rc_voice_toggle.setEnabled(b);//语音是否可编辑
		rc_plugin_toggle.setEnabled(b);//图片是否可编辑
	}

	/**
	 * Only a confirming close dismisses the dialog and opens the evaluation screen. The order id
	 * is held as end until then.
	 */
	private void showDialog(final String end) {
		new BaseDialog(this, R.style.dialog, "医生已经结束本次咨询，去评价一下", true,
				new BaseDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog, boolean confirm) {
						if (confirm) {
							dialog.dismiss();
							// 调转到评价页面
							goActivity(end);
						}
					}
				}).setTitle("评价").setPositiveButton("去评价").show();

	}
	private void goActivity(String PSY_ORD_ID) {
		Intent intent = new Intent(getApplicationContext(), EvaluateActivity.class);
		// The doctor number is read from the static MyConsultationFragment.DOC_NO, so it is
		// whatever value that field holds when the dialog is confirmed.
		intent.putExtra(EvaluateActivity.KEY_DOC_NO, MyConsultationFragment.DOC_NO);
		intent.putExtra(EvaluateActivity.KEY_PSY_ORD_ID, PSY_ORD_ID);
		startActivity(intent);
	}

	/**
	 * 自定义OnReceiveMessageListener接口的实现
	 *
	 */
	private class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

		/**
		 * 实现onReceived方法，处理接收的消息
		 *
		 * @param message
		 *            消息的实体信息。
		 * @param nLeft
		 *            还剩余未拉取消息数目。
		 * @return
		 */

		@Override
		public boolean onReceived(io.rong.imlib.model.Message message, int nLeft) {
			MessageContent messageContent = message.getContent();
			if (messageContent instanceof TextMessage) {
				TextMessage textMessage = (TextMessage) messageContent;
				// nLeft is the number of messages still waiting to be pulled, and this toast shows
				// it for each text message.
				showToastText("文本消息：" + nLeft);
				LogUtils.debug("onSent-TextMessage:" + textMessage.getExtra());

			} else if (messageContent instanceof ImageMessage) {
				final ImageMessage imageMessage = (ImageMessage) messageContent;
				LogUtils.debug("onSent-ImageMessage:" + imageMessage.getRemoteUri());
			} else if (messageContent instanceof VoiceMessage) {
				final VoiceMessage voiceMessage = (VoiceMessage) messageContent;
				LogUtils.debug("onSent-voiceMessage:" + voiceMessage.getUri().toString());
			} else if (messageContent instanceof RichContentMessage) {
				RichContentMessage richContentMessage = (RichContentMessage) messageContent;
				LogUtils.debug("onSent-RichContentMessage:" + richContentMessage.getContent());
			} else if (messageContent instanceof InformationNotificationMessage) {// 小灰条，
				InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) messageContent;
				// This extra string becomes the payload that call parses as JSON.
				String xht = informationNotificationMessage.getExtra().toString();
				System.out.println("-------小灰条-------" + xht);
				// 处理小灰条
				runCallFunctionInHandler(Constants.SEN_INFO_NTF, xht);
			} else {
				LogUtils.debug("onSent-其他消息，自己来判断处理");
			}
			return false;
		}

	}

}
