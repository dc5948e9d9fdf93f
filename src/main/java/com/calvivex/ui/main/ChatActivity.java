/*
 * Chat screen that lists the messages exchanged with one doctor, whose number arrives in the
 * intent, and sends new user messages. onCreate builds the list through findViews, fetches the
 * history with "/usrDocConsult" under a transparent loader, and starts a thread that refetches the
 * history every 30 seconds. Sending adds the user's bubble to the adapter at once and then posts
 * "/usrSendConsult". A successful send clears the input. Each history reply replaces the whole
 * list, so the locally added bubble is swapped for the server's copy on the next fetch.
 */
package com.calvivex.ui.main;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.Global;
import com.calvivex.R;
import com.calvivex.bean.ChatModel;
import com.calvivex.bean.ItemModel;
import com.calvivex.bean.req.PublicData;
import com.calvivex.bean.resp.ChartResp;
import com.calvivex.ui.adapter.ChatAdapter;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.Utilst;

import java.util.ArrayList;

/**
 * 聊天页面
 */
public class ChatActivity extends BaseActivity  {
	private RecyclerView recyclerView;
	private EditText et;
	private View tvSend;
	private String content;
	private ChatAdapter adapter;
	/**
	 * Scratch list built on each send, holding only the new message.
	 */
	ArrayList<ItemModel> data ;
	
	/**
	 * Intent extra holding the doctor number that both requests send.
	 */
	public static final String Key_Dco= "doc";
	private ChartResp mResp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxp_activity_chat);
		showLoadSmall();
		MsgListResp();
		// Starts the 30-second polling loop; it stops only through isRun in onDestroy.
		new Thread(new MyThread()).start();//新建线程
	}

	@Override
	public void findViews() {
		recyclerView=(RecyclerView) findViewById(R.id.recylerView);//聊天框
		et=(EditText) findViewById(R.id.et);
		tvSend=findViewById(R.id.tvSend);//发送
		
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
		adapter=new ChatAdapter();
		recyclerView.setAdapter(adapter);
		initData();
		
	}
	
	private void initData() {
		
		et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// content is trimmed, but the button is enabled from the untrimmed length, so "  "
				// enables Send while content is "" and the click check ignores it.
				content=s.toString().trim();
				if(s.toString().length()>0){
					tvSend.setEnabled(true);
					tvSend.setBackgroundColor(getResources().getColor(R.color.xsp_text7));
				}else{
					tvSend.setEnabled(false);
					tvSend.setBackgroundColor(getResources().getColor(R.color.xsp_line));
				}
				
			}
		});
		
		
		tvSend.setOnClickListener(new OnClickListener() {
			
			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onClick(View v) {
				// The bubble is added before the server answers, so it stays on screen even if the
				// send fails, until the next history fetch replaces the list.
				if (!TextUtils.isEmpty(content)) {
					data = new ArrayList<ItemModel>();
					ChatModel model;
					model = new ChatModel();
					model.setIcon(Global.getInstance().getUSR_PHO_URL());
					model.setContent(content);
					data.add(new ItemModel(ChatAdapter.TYPE_USER, model));
					//Refresh data
					adapter.addAll(data);		
					senMsgResp();
					// Hides the keyboard after each send.
					Utilst.closKey(ChatActivity.this);
				}
			}
		});
	}

	@Override
	public void addAction() {
		
	}
	
	@Override
	public BaseFragment getFragment() {
		return null;
	}
	
	private void senMsgResp() {
		PublicData mData = new PublicData();
		mData.setDoc_no(getIntent().getStringExtra(Key_Dco));
		mData.setConsult_inf(content);
		BaseReq baseReq = new BaseReq("/usrSendConsult", mData);
		ProcessManager.getInstance().addProcess(getApplicationContext(), baseReq, this);
	}
	
	private void MsgListResp() {
		PublicData mData = new PublicData();
		mData.setDoc_no(getIntent().getStringExtra(Key_Dco));
		BaseReq baseReq = new BaseReq("/usrDocConsult", mData);
		ProcessManager.getInstance().addProcess(getApplicationContext(), baseReq, this);
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		if ("/usrSendConsult".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				runCallFunctionInHandler(Constants.WHAT_SSUCCESS);
			} else {
				runCallFunctionInHandler(Constants.WHAT_FAIL, responseBean.getErr_msg());
			}
		} else if ("/usrDocConsult".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				mResp = (ChartResp) responseBean;
				// The response is stored in mResp and call reads that field, so the argument
				// packed with the message is not what gets used.
				runCallFunctionInHandler(Constants.WHAT_CALL_LIST_SSUCCESS, mResp);
			} else {
				runCallFunctionInHandler(Constants.WHAT_CALL_LIST_FAIL, responseBean.getErr_msg());
			}
		}
		return super.onDone(responseBean);
	}

	@Override
	public void call(int id, Object... args) {
		if (id == Constants.WHAT_SSUCCESS) {// 操作成功的处理
			// Clearing the text also runs afterTextChanged, which disables Send again.
			et.setText("");
		} else if (id == Constants.WHAT_FAIL) {// 操作失败的处理
			showToastText(String.valueOf(args[0]));
		} else if (id == Constants.WHAT_CALL_LIST_SSUCCESS) {
			
			
			ArrayList<ItemModel> models = new ArrayList<>();
			for(int i=0;i<mResp.getConsult_list().size();i++){
				ChatModel model=new ChatModel();
				model.setContent(mResp.getConsult_list().get(i).getConsult_inf());
				
				// inf_typ "1" marks a doctor message with the doctor's picture; every other value
				// is shown as the user's own, with the signed-in user's photo.
				if(mResp.getConsult_list().get(i).getInf_typ().equals("1")){//医生
				models.add(new ItemModel(ChatAdapter.TYPE_DOCTOR, model));
				model.setIcon(mResp.getConsult_list().get(i).getDoc_pic_url());
				}else{//用户
					models.add(new ItemModel(ChatAdapter.TYPE_USER, model));
					model.setIcon(Global.getInstance().getUSR_PHO_URL());
				}
			}
			adapter.replaceAll(models);
			// Scrolls to the end so the newest message is visible after each refresh, including
			// the 30-second polls.
			recyclerView.smoothScrollToPosition(mResp.getConsult_list().size());
		} else if (id == Constants.WHAT_CALL_LIST_FAIL) {
			// 操作失败的处理
			showToastText(String.valueOf(args[0]));
		}
		// Runs for every outcome, so the loader started in onCreate is hidden after the first
		// history reply.
		clossAllLayout();
	}

	@Override
	public void onClick(View view) {
		
	}
	/**
	 * Second Handler used only by the polling thread; message 1 means refetch the history, posted
	 * back to the thread that created this Handler.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==1){
				System.out.println("--------执行了---------");
				MsgListResp();
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * The thread reads it only once per 30 second cycle, so it can run one extra cycle after
	 * destroy.
	 */
	private volatile boolean isRun=true;
	class MyThread extends Thread{
		@Override
		public void run() {
			while (isRun) {
				try {
					// The sleep comes before the first post, so the first refetch follows the
					// initial load by 30 seconds.
					Thread.sleep(30000);//睡眠
					android.os.Message msg = new android.os.Message();
					msg.what = 1;
					handler.sendMessage(msg);	
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	
			}
			
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the polling loop once the thread next checks the flag.
		isRun=false;
		System.out.println("-----------停止-------");
	}

}
