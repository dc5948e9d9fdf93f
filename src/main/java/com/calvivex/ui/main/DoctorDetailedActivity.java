/*
 * Shows one doctor's profile. onCreate sends a "/dr/drInfo" request through ProcessManager; the
 * reply comes back in onDone, which passes it through runCallFunctionInHandler to call, and call
 * fills the views and builds one row per product. Rows, the chat button and the phone button open
 * booking, purchase or chat screens, and the like button sends "/fav/save". mResp holds the latest
 * successful response and is read by every handler; docNo is copied from it and used by the chat
 * and favorite requests. If the user is not logged in, LoginActivity is started for a result, and
 * onActivityResult then resumes either the chat or the favorite request.
 */
package com.calvivex.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.req.CollectionData;
import com.calvivex.bean.req.TopicDrListData;
import com.calvivex.bean.resp.DoctorListResp;
import com.calvivex.bean.vo.prod_list_info;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.ui.holder.DrddtwtcHolder;
import com.calvivex.utils.Constants;
import com.calvivex.widget.MyNestedScrollView;
import com.calvivex.widget.likebutton.LikeButton;
import com.calvivex.widget.likebutton.OnLikeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生的详情
 */

public class DoctorDetailedActivity extends BaseActivity implements OnLikeListener{

	private ImageView ivPhone,ivChat;
	private TopicDrListData pjData;
	private String docNo = "";
	/**
	 * Set when the chat button sends the user to log in, so onActivityResult opens the chat
	 * instead of saving the favorite; it is cleared once the chat opens.
	 */
	private boolean isChat = false;
	public static String KEY_DOC_NO = "docno";
	public static String KEY_doc_special = "doc_special";
	private ViewGroup layoutBq;
	/**
	 * Null until the first successful "/dr/drInfo" reply. A successful "/fav/save" reply also
	 * replaces it, so after a toggle it holds that reply, and col_sts is read from it.
	 */
	private DoctorListResp mResp;
	private ImageView roundRectImageView;
	private TextView tvDNmae,tvIntroduce,tvtitle_nm;
	private LinearLayout layoutBodyNear;
	/**
	 * Kept parallel to the product rows: holder i is bound to product i of mResp's product list.
	 */
	private List<DrddtwtcHolder> nearHolders;
	private LikeButton lbSc ;
	private MyNestedScrollView mScrollView;
	private View appBarLayout;
	private View appBarBackground;
	private View appBarLine;
	private ImageButton btnBack;

	/**
	 * Handles a click on a product row. The position indexes mResp's product list. Service mode
	 * "0" opens phone booking with the doctor and product details; any other non-empty mode is a
	 * consultation, gated by show_zixun and order_ing_num.
	 */
	private onItemClickListener mNearBankItemClickListener = new onItemClickListener() {

		@Override
		public void onItemOlick(int position) {
			if (!TextUtils.isEmpty(mResp.getProd_list().get(position).getService_mode())){
				if ("0".equals(mResp.getProd_list().get(position).getService_mode())){
					Intent intent = new Intent(getApplicationContext(),
							TelephoneYyActivity.class);
					intent.putExtra("docno", mResp.getDoc_no());
					intent.putExtra("name", mResp.getDoc_nm());
					intent.putExtra("img", mResp.getPic_url());
					intent.putExtra("jb", mResp.getTitle_nm());
					intent.putExtra("type", mResp.getProd_list().get(position).getProd_nm());
					intent.putExtra("prod_id", mResp.getProd_list().get(position).getProd_id());
					intent.putExtra("prod_price", mResp.getProd_list().get(position).getProd_price());
					startActivity(intent);
				}else{
					/***
					 * Y:可咨询
					 * N: 不可咨询
					 */
					if ("Y".equals(mResp.getShow_zixun())){
						/**
						 *  医生正在接诊中（order_ing_num > 0）时提示医生正在咨询中，
						 *  否则跳转到购买页面
						 */
						if (Integer.parseInt(mResp.getOrder_ing_num()) > 0){
							showToastText("医生正在咨询中");
							return;
						}
						// The purchase page opens only when both the doctor number and the product
						// id are non-empty; otherwise the click does nothing.
						if (!TextUtils.isEmpty(mResp.getDoc_no()) && !TextUtils.isEmpty(mResp.getProd_list().get(position).getProd_id())){
							Intent intent = new Intent(getApplicationContext(),
									PackageInfoActivity.class);
							intent.putExtra("doc_no", mResp.getDoc_no());
							intent.putExtra("prod_id", mResp.getProd_list().get(position).getProd_id());
							startActivity(intent);
						}
					}else{
						showToastText("医生不能被咨询");
					}
				}
			}
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxp_activity_doctor_detailed);
		showLoadSmall();
		// pjData carries the doctor number from the launching intent. It is the body of the
		// "/dr/drInfo" request and is also passed to the evaluation list screen.
		this.pjData = new TopicDrListData();
		this.pjData.setDoc_no(getIntent().getStringExtra(KEY_DOC_NO));
		DrInfoResp();
		CacheActivity.getInstance().addActivity(this);
	}

	@Override
	public void findViews() {
		roundRectImageView = (ImageView) findViewById(R.id.roundRectImageView);
		tvDNmae = (TextView) findViewById(R.id.tvDNmae);
		tvtitle_nm = (TextView) findViewById(R.id.tvtitle_nm);
		layoutBq = (ViewGroup) findViewById(R.id.layoutBq);
		this.layoutBodyNear = (LinearLayout) this.findViewById(R.id.layoutBodyNear);
		this.lbSc = (LikeButton) findViewById(R.id.lbSc);
		this.tvIntroduce= (TextView) findViewById(R.id.tvIntroduce);
		ivChat = (ImageView) findViewById(R.id.ivChat);
		ivPhone = (ImageView) findViewById(R.id.ivPhone);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		// Unliked shows i_collect and liked shows tb_sc_grey; the scroll listener later swaps only
		// the unliked image.
		this.lbSc.setUnlikeDrawableRes(R.mipmap.i_collect);
		this.lbSc.setLikeDrawableRes(R.mipmap.tb_sc_grey);
		mScrollView = (MyNestedScrollView) findViewById(R.id.scrollView);
		appBarLayout = findViewById(R.id.toolbar);
		appBarBackground = appBarLayout.findViewById(R.id.appBarBackground);
		appBarLine = appBarLayout.findViewById(R.id.appBarLine);

		setTitle("");

		// Tags are added only when the launching intent carries the KEY_doc_special extra.
		if(getIntent().getStringExtra(KEY_doc_special)!=null){
			addBqView();
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public void addAction() {
		lbSc.setOnLikeListener(this);
		ivChat.setOnClickListener(this);
		ivPhone.setOnClickListener(this);
		findViewById(R.id.tvPingjia).setOnClickListener(this);
		// Fades the toolbar in as the page scrolls: alpha = scrollY / height, snapped to 1 above
		// 0.9. With height 200px, scrollY 100 gives 0.5, and 190 or more gives 1.
		mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			int height;
			int scrollViewMeasuredHeight;

			{
				// The instance initializer reads the fade distance once, when the listener is
				// created.
				height = getResources().getDimensionPixelOffset(R.dimen.sxp_toolbar_alpha);
			}

			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				float scale = (float) scrollY / height;
				if (scale > 0.9f) {
					scale = 1f;
				}
				System.out.println((mResp != null ? mResp.getCol_sts() : null)+"-------------"+scale);
				appBarBackground.setAlpha(scale);
				appBarLine.setAlpha(scale);
				scrollViewMeasuredHeight = mScrollView.getChildAt(0).getMeasuredHeight();
				// At the very top the title is cleared and the top-of-page icons are used; at any
				// other offset the doctor's name becomes the title. The unliked image is swapped
				// only when col_sts is not "0", that is, when the doctor is not a favorite.
				if (scrollY == 0) {
					setTitle("");
					btnBack.setImageResource(R.mipmap.ic_jiantou_fanhui);
					if (mResp!=null&&!"0".equals(mResp.getCol_sts())){
						lbSc.setUnlikeDrawableRes(R.mipmap.i_collect);
					}
				} else {
					setTitle(tvDNmae.getText().toString());
					btnBack.setImageResource(R.mipmap.i_left_grey);
					if (mResp!=null&&!"0".equals(mResp.getCol_sts())){
						lbSc.setUnlikeDrawableRes(R.mipmap.i_favorite_grey);
					}
				}
			}
		});
	}

	@Override
	public BaseFragment getFragment() {

		return null;
	}

	/**
	 * The reply comes back to onDone with a key equal to this path.
	 */
	private void DrInfoResp(){
		BaseReq baseReq = new BaseReq("/dr/drInfo",pjData);
		ProcessManager.getInstance().addProcess(getApplicationContext(), baseReq, this);
	}

	private void CollectionResp(){
		CollectionData mData = new CollectionData();
		mData.setDoc_no(this.docNo);
		BaseReq baseReq = new BaseReq("/fav/save",mData);
		ProcessManager.getInstance().addProcess(getApplicationContext(), baseReq, this);
	}



	/**
	 * Routes each reply by its request path. Both successful replies are cast to DoctorListResp
	 * and stored in mResp. The view work is left to call, reached through
	 * runCallFunctionInHandler.
	 */
	@Override
	public boolean onDone(BaseResp responseBean) {
		if ("/dr/drInfo".equals(responseBean.getKey())){
			if (responseBean.isSuccess()) {
				mResp = (DoctorListResp) responseBean;
				runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS, mResp);
			} else {
				runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, responseBean.getErr_msg());
			}
		}else if ("/fav/save".equals(responseBean.getKey())){
			if (responseBean.isSuccess()) {
				mResp = (DoctorListResp) responseBean;
				runCallFunctionInHandler(Constants.WHAT_SSUCCESS, mResp);
			} else {
				runCallFunctionInHandler(Constants.WHAT_FAIL, responseBean.getErr_msg());
			}
		}
		return super.onDone(responseBean);
	}

	@Override
	public void call(int id, Object... args) {
		if (id == Constants.WHAT_CALL_SSUCCESS){
			tvDNmae.setText(mResp.getDoc_nm());
			tvIntroduce.setText(mResp.getDoc_introduce());
			tvtitle_nm.setText(mResp.getTitle_nm());
			docNo=mResp.getDoc_no();
			ivChat.setVisibility(View.VISIBLE);
			// Two or more products, or a single product with service mode "0", show the phone
			// button. A single product of another mode, or no products, hides it and switches the
			// chat button to its long image.
			if (mResp.getProd_list() != null&&mResp.getProd_list().size() >0){
				if (mResp.getProd_list().size() >= 2){
					ivPhone.setVisibility(View.VISIBLE);
				}else if("0".equals(mResp.getProd_list().get(0).getService_mode())){
					ivPhone.setVisibility(View.VISIBLE);
				}else{
					ivChat.setImageResource(R.mipmap.but_mfll_long);
					ivPhone.setVisibility(View.GONE);
				}
			}else{
				ivPhone.setVisibility(View.GONE);
				ivChat.setImageResource(R.mipmap.but_mfll_long);
				System.out.println("------133333--------");
			}
			if (mResp.getProd_list() != null && !mResp.getProd_list().isEmpty()) {

				updateNearView();
			}
			if (!TextUtils.isEmpty(mResp.getCol_sts())){
				// A col_sts of "0" marks the doctor as a favorite; the same mapping picks the
				// "收藏成功" toast after a toggle.
				lbSc.setLiked("0".equals(mResp.getCol_sts())?true:false );
			}
			// The avatar loads only when title_id is non-empty. setResource wraps the loaded
			// bitmap in a circular drawable, and error falls back to pic_doctor.
			if (!TextUtils.isEmpty(mResp.getTitle_id())){
				// 圆形图片需要回调的对象中加入扩展
				Glide.with(this).load(mResp.getPic_url()).asBitmap().fitCenter().error(R.mipmap.pic_doctor).into(new BitmapImageViewTarget(roundRectImageView) {

					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						roundRectImageView.setImageDrawable(circularBitmapDrawable);
					}
				});
			}
		}else if(id==Constants.WHAT_CALL_FAIL){

			showToastText(String.valueOf(args[0]));
		}else if (id == Constants.WHAT_SSUCCESS){
			if (!TextUtils.isEmpty(mResp.getCol_sts())){
				lbSc.setLiked("0".equals(mResp.getCol_sts())?true:false);
				showToastText("0".equals(mResp.getCol_sts())?"收藏成功":"取消收藏");
			}
			// Constants.refresh is set after every successful favorite change.
			Constants.refresh = true;
		}else if(id==Constants.WHAT_FAIL){
			showToastText(String.valueOf(args[0]));
		}
		// This runs for every id and closes the loading layout that onCreate showed.
		clossAllLayout();
	}
	
	/**
	 * Makes the row count match the product count, then binds the rows. chazhi is the product
	 * count minus the current children. For example, 3 products and 1 child give 2 new rows. A
	 * negative value removes the child at index 1 and the first holder, once per step.
	 */
	private void updateNearView() {
		int bankSize = mResp.getProd_list().size();
		int chazhi = bankSize - layoutBodyNear.getChildCount();
		View viewTemp = null;
		if (nearHolders == null) {
			nearHolders = new ArrayList<DrddtwtcHolder>();
		}
		while (chazhi != 0) {
			if (chazhi > 0) {
				viewTemp = View.inflate(this, R.layout.sxp_item_tj_doctor_zx, null);
				layoutBodyNear.addView(viewTemp);
				DrddtwtcHolder holder = new DrddtwtcHolder(viewTemp);
				holder.setListener(mNearBankItemClickListener);
				nearHolders.add(holder);
				chazhi--;
			} else {
				layoutBodyNear.removeViewAt(1);
				nearHolders.remove(0);
				chazhi++;
			}
		}
		
		DrddtwtcHolder holder;
		for(int i =0;i<nearHolders.size();i++){
			
			holder = nearHolders.get(i);
			holder.position = i;
			setDataToNearView(mResp.getProd_list().get(i), holder);
		}
	}
	
	private void setDataToNearView(prod_list_info bankVo, DrddtwtcHolder mNearBankHolder) {

		
		mNearBankHolder.tvprod_nm.setText(bankVo.getProd_nm());
		mNearBankHolder.tvMiaoxu.setText(bankVo.getProd_rmk());
		// Builds the price line, for example price 30 and unit 15 give "30元/15分钟".
		mNearBankHolder.tvMoney.setText(bankVo.getProd_price() + "元/" + bankVo.getUnit_num() + "分钟");
		// Mode "0" gets the phone icon; any other mode gets the text icon.
		mNearBankHolder.ivIcon.setImageResource("0".equals(bankVo.getService_mode())?R.mipmap.i_index_dh:R.mipmap.i_index_tw);
	}

	private void addBqView() {
		// Splits the extra on commas into one tag per piece, so "a,b" adds two tags.
		String [] biao = getIntent().getStringExtra(KEY_doc_special).split(",");
		for (int i =0;i<biao.length;i++){
			addItemToBiaoqian2(layoutBq, ""+ biao[i]);
		}
	}

	private void addItemToBiaoqian2(ViewGroup vg, String str) {

		View view = View.inflate(getApplicationContext(), R.layout.sxp_item_biaoqian, null);
		TextView tvBiao = (TextView) view.findViewById(R.id.desc);
		tvBiao.setText(str);
		tvBiao.setTextColor(getResources().getColor(R.color.xsp_text6));
		tvBiao.setBackgroundResource(R.drawable.jsdoctor_bg);
		vg.addView(view);
	}

	@Override
	public void onClick(View v) {
		// Utils.isFastClick() drops rapid repeated clicks.
		if (Utils.isFastClick()) {
			return;
		}

		if (v == ivChat) {
			if (!Global.getInstance().isLogin()) {
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivityForResult(intent,1);
				isChat = true;
			}else{
				Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
				intent.putExtra("doc",docNo);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.tvPingjia) {
			Intent intent = new Intent(getApplicationContext(), PingjiaListActivity.class);
			intent.putExtra(PingjiaListActivity.KEY_DOC_NO, pjData.getDoc_no());
			startActivity(intent);
		} else if (v == ivPhone){
			// Starts TelephoneYyActivity once for every product with service mode "0", in list
			// order.
			if (mResp.getProd_list()!=null){
				for(int i=0 ; i<mResp.getProd_list().size();i++){
					if ("0".equals(mResp.getProd_list().get(i).getService_mode())){
						Intent intent = new Intent(getApplicationContext(),
								TelephoneYyActivity.class);
						intent.putExtra("docno", mResp.getDoc_no());
						intent.putExtra("name", mResp.getDoc_nm());
						intent.putExtra("img", mResp.getPic_url());
						intent.putExtra("jb", mResp.getTitle_nm());
						intent.putExtra("type", mResp.getProd_list().get(i).getProd_nm());
						intent.putExtra("prod_id", mResp.getProd_list().get(i).getProd_id());
						intent.putExtra("prod_price", mResp.getProd_list().get(i).getProd_price());
						startActivity(intent);
					}
				}
			}
		}
	}

	@Override
	public void liked(LikeButton likeButton) {
		if (!Global.getInstance().isLogin()) {
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			startActivityForResult(intent,1);
		} else {
			CollectionResp();
		}
	}

	@Override
	public void unLiked(LikeButton likeButton) {
		if (!Global.getInstance().isLogin()) {
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			startActivityForResult(intent,1);
		} else {
			CollectionResp();
		}
	}

	/**
	 * On LOGIN_RESULT_OK the interrupted action resumes: the chat if isChat is set, otherwise the
	 * favorite request. Any other result restores the unliked image.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode==Constants.LOGIN_RESULT_OK){
			if (isChat){
				Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
				intent.putExtra("doc",docNo);
				startActivity(intent);
				isChat = false;
			}else{
				CollectionResp();
			}
		}else{
			lbSc.setUnlikeDrawableRes(R.mipmap.i_collect);
		}
	}
}
