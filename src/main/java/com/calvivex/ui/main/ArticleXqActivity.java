/*
 * Loads one article by the id passed in the intent and shows its title, author and date, and its
 * rich-text body. onCreate builds the views and then sends the "/heart/essayInfo" request with a
 * full-screen loading overlay. onDone stores a successful response and hands it to the base
 * Handler. call then fills the views and hides the overlay on both success and failure.
 */
package com.calvivex.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.req.PublicData;
import com.calvivex.bean.resp.WzResp;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.zzhoujay.richtext.RichText;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 文章详情
 */
public class ArticleXqActivity extends BaseActivity {
	private WzResp mResp;
	private TextView tvBt,tvName,tvContent;
	public static final String Key_art_name= "art_name";
	/**
	 * Intent extra that must hold the article id sent to the server.
	 */
	public static final String Key_art_id= "art_id";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxp_activity_wz);
		CollectionResp();
	}

	@Override
	public void findViews() {
		tvName=(TextView) findViewById(R.id.tvName);//文章标题
		tvBt=(TextView) findViewById(R.id.tvBt);//作者和发布时间
		tvContent=(TextView) findViewById(R.id.tvContent);//文章内容
	}
	
	@Override
	public void addAction() {
	}
	
	private void CollectionResp() {
		// The opaque white overlay hides the empty views until the response arrives.
		showLoadFull();
		PublicData mData = new PublicData();
		mData.setArt_id(getIntent().getStringExtra(Key_art_id));
		BaseReq baseReq = new BaseReq("/heart/essayInfo", mData);
		ProcessManager.getInstance().addProcess(getApplicationContext(), baseReq, this);
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		// Only responses for this screen's request are handled; anything else goes straight to the
		// base class.
		if ("/heart/essayInfo".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				mResp = (WzResp) responseBean;
				// The response is stored in mResp and posted to the Handler, so call reads the
				// field and the views are changed on the Handler's thread.
				runCallFunctionInHandler(Constants.WHAT_SSUCCESS, mResp);
			} else {
				runCallFunctionInHandler(Constants.WHAT_FAIL, responseBean.getErr_msg());
			}
		}
		// Lets the base class react to a 401 code on every response, including this one.
		return super.onDone(responseBean);
	}

	@Override
	public void call(int id, Object... args) {
		if (id == Constants.WHAT_SSUCCESS) {
			tvName.setText(mResp.getArt_title());
			// Creation date and time are joined with no separator before formatting, so the
			// server's two strings must together form one parseable timestamp.
			tvBt.setText(mResp.getArt_author()+"  "+String.format(Utils.changeDate(mResp.getCre_date()+mResp.getCre_time(),"yyyy-MM-dd HH:mm:ss")));
			try {
				if(mResp.getArt_contents()!=null){
					// The body arrives URL-encoded, so it is decoded as UTF-8 before RichText
					// renders it into tvContent; a null body leaves the view empty.
					RichText.from(URLDecoder.decode(mResp.getArt_contents(),"UTF-8")).into(tvContent);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (id == Constants.WHAT_FAIL) {// 操作失败的处理
			showToastText(String.valueOf(args[0]));
		}

		// Runs after both outcomes, so the loading overlay is always removed after the 200 ms
		// delay.
		clossAllLayout();
	}
	
	@Override
	public BaseFragment getFragment() {
		return null;
	}


	@Override
	public void onClick(View view) {
		
	}
}
