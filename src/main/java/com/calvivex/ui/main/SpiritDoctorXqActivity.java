/*
 * Shows one doctor's details and lets the user collect or uncollect that doctor. onCreate posts a
 * /dr/drInfo request for the doctor number taken from the launching intent. onDone routes each
 * reply by its path key to call() through runCallFunctionInHandler, and call() fills the views and
 * sets the like button. The like button posts /fav/save, sending the user to LoginActivity first
 * when nobody is logged in. Both replies overwrite the shared mResp, which the scroll listener and
 * click handler also read.
 */
package com.calvivex.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.widget.CircleImageView;
import com.calvivex.widget.FlowLayout;
import com.calvivex.widget.MyNestedScrollView;
import com.calvivex.widget.likebutton.LikeButton;
import com.calvivex.widget.likebutton.OnLikeListener;

/**
 * 医生详情
 */
public class SpiritDoctorXqActivity extends BaseActivity implements
		OnLikeListener {
	/**
	 * Intent extra key for the doctor number; onClick passes the same "docno" key on to the next
	 * screen.
	 */
	public static String KEY_DOC_NO = "docno";
	/**
	 * Intent extra holding the doctor's tags as one comma-separated string.
	 */
	public static String KEY_doc_special = "doc_special";
	private TextView tvName, tvtitle_nm, tvIntroduce;
	private ImageView ivGoto;
	private CircleImageView roundRectImageView;
	private LikeButton lbSc;
	private MyNestedScrollView mScrollView;
	private FlowLayout layoutBq;
	/**
	 * Stays the empty string until call() applies a successful detail reply, and is the only
	 * doctor number sent by CollectionResp.
	 */
	private String docNo = "";
	/**
	 * Latest successful reply of either request, so after a save its col_sts comes from the
	 * /fav/save reply.
	 */
	private DoctorListResp mResp;
	private TopicDrListData pjData;
	private View appBarLayout, appBarBackground, appBarLine;
	private ImageButton btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxp_activity_spirit_dr_xq);
		CacheActivity.getInstance().addActivity(this);
		// The loading indicator is dismissed by clossAllLayout in every branch of call().
		showLoadSmall();
		pjData = new TopicDrListData();
		// getStringExtra returns null when the extra is absent, and that null is what the detail
		// request carries.
		pjData.setDoc_no(getIntent().getStringExtra(KEY_DOC_NO));
		DrInfoResp();
	}

	@Override
	public void findViews() {
		tvName = (TextView) findViewById(R.id.tvName);
		tvtitle_nm = (TextView) findViewById(R.id.tvtitle_nm);
		layoutBq = (FlowLayout) findViewById(R.id.layoutBq);
		tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);
		ivGoto = (ImageView) findViewById(R.id.ivGoto);
		lbSc = (LikeButton) findViewById(R.id.lbSc);
		roundRectImageView = (CircleImageView) findViewById(R.id.roundRectImageView);
		// Unliked state shows i_collect and liked shows tb_sc_grey; the scroll listener and
		// onActivityResult later swap the unliked image.
		lbSc.setUnlikeDrawableRes(R.mipmap.i_collect);
		lbSc.setLikeDrawableRes(R.mipmap.tb_sc_grey);

		btnBack = (ImageButton) findViewById(R.id.btnBack);
		mScrollView = (MyNestedScrollView) findViewById(R.id.scrollView);
		appBarLayout = findViewById(R.id.toolbar);
		appBarBackground = appBarLayout.findViewById(R.id.appBarBackground);
		appBarLine = appBarLayout.findViewById(R.id.appBarLine);
		setTitle("");
		// Tags are built only when the extra is present, straight from the intent rather than from
		// the server reply.
		if (getIntent().getStringExtra(KEY_doc_special) != null) {
			addBqView();
		}
	}

	@Override
	public void addAction() {
		lbSc.setOnLikeListener(this);
		ivGoto.setOnClickListener(this);
		mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			int scrollViewMeasuredHeight;
			// Read once when the listener is created; it is the scroll distance at which the bar
			// reaches full opacity.
			int height = getResources().getDimensionPixelOffset(
					R.dimen.sxp_toolbar_alpha);

			@Override
			public void onScrollChange(NestedScrollView v, int scrollX,
					int scrollY, int oldScrollX, int oldScrollY) {
				// Background alpha follows scroll depth relative to the sxp_toolbar_alpha
				// dimension; with a height of 200 px and scrollY of 100, alpha is 0.5. Any ratio
				// above 0.9 is shown fully opaque.
				float alpha = (float) scrollY / height;
				if (alpha > 0.9f) {
					alpha = 1f;
				}
				System.out.println((mResp != null ? mResp.getCol_sts() : null) + "-------------" + alpha);
				appBarBackground.setAlpha(alpha);
				appBarLine.setAlpha(alpha);
				scrollViewMeasuredHeight = mScrollView.getChildAt(0)
						.getMeasuredHeight();
				// At the top the title is cleared and top-of-page icons are used; at any other
				// offset the doctor's name and grey icons are shown. The unliked image changes
				// only when col_sts is not "0".
				if (scrollY == 0) {
					setTitle("");
					btnBack.setImageResource(R.mipmap.ic_jiantou_fanhui);
					if (mResp != null)
						if (!"0".equals(mResp.getCol_sts()))
							lbSc.setUnlikeDrawableRes(R.mipmap.i_collect);
				} else {
					setTitle(tvName.getText().toString());
					btnBack.setImageResource(R.mipmap.i_left_grey);
					if (mResp != null) {
						if (!"0".equals(mResp.getCol_sts()))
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

	private void DrInfoResp() {
		// The reply comes back through onDone under this same path key.
		BaseReq baseReq = new BaseReq("/dr/drInfo", pjData);
		ProcessManager.getInstance().addProcess(getApplicationContext(),
				baseReq, this);
	}

	/**
	 * Like and unlike both send this same request with only the doctor number; the resulting state
	 * is read from col_sts in the reply.
	 */
	private void CollectionResp() {
		CollectionData mData = new CollectionData();
		System.out.println("-----docno----" + docNo);
		mData.setDoc_no(docNo);
		BaseReq baseReq = new BaseReq("/fav/save", mData);
		ProcessManager.getInstance().addProcess(getApplicationContext(),
				baseReq, this);
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		// Replies are told apart only by their path key, and keys other than these two go straight
		// to the superclass.
		if ("/dr/drInfo".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				mResp = (DoctorListResp) responseBean;
				runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS, mResp);
			} else {
				runCallFunctionInHandler(Constants.WHAT_CALL_FAIL,
						responseBean.getErr_msg());
			}
		} else if ("/fav/save".equals(responseBean.getKey())) {
			if (responseBean.isSuccess()) {
				// The save reply is cast to DoctorListResp and replaces the detail reply held in
				// mResp.
				mResp = (DoctorListResp) responseBean;
				runCallFunctionInHandler(Constants.WHAT_SSUCCESS, mResp);
			} else {
				runCallFunctionInHandler(Constants.WHAT_FAIL,
						responseBean.getErr_msg());
			}
		}
		// Whatever path was handled, the superclass's result is what is returned.
		return super.onDone(responseBean);
	}

	@Override
	public void call(int what, Object... objects) {
		if (what == Constants.WHAT_CALL_SSUCCESS) {
			tvName.setText(mResp.getDoc_nm());
			tvIntroduce.setText(mResp.getDoc_introduce());
			tvtitle_nm.setText(mResp.getTitle_nm());
			docNo = mResp.getDoc_no();
			// col_sts "0" means the doctor is already collected
			if (!TextUtils.isEmpty(mResp.getCol_sts())) {
				// Only a non-empty col_sts changes the button: "0" sets it liked, and any other
				// value sets it unliked.
				lbSc.setLiked("0".equals(mResp.getCol_sts()) ? true : false);
			}
			// The portrait is loaded when pic_url is present. Failed loads fall back to pic_doctor,
			// and the bitmap is drawn circular.
			if (!TextUtils.isEmpty(mResp.getPic_url())) {
				Glide.with(SpiritDoctorXqActivity.this)
						.load(mResp.getPic_url()).asBitmap().fitCenter()
						.error(R.mipmap.pic_doctor)
						.into(new BitmapImageViewTarget(roundRectImageView) {
							@Override
							protected void setResource(Bitmap resource) {
								RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory
										.create(getResources(), resource);
								circularBitmapDrawable.setCircular(true);
								roundRectImageView
										.setImageDrawable(circularBitmapDrawable);
							}
						});
			}
			// Runs whether or not a portrait URL was present, so the loading view closes either
			// way.
			clossAllLayout();
		} else if (what == Constants.WHAT_CALL_FAIL) {
			showToastText(String.valueOf(objects[0]));
			clossAllLayout();
		} else if (what == Constants.WHAT_SSUCCESS) {
			if (!TextUtils.isEmpty(mResp.getCol_sts())) {
				lbSc.setLiked("0".equals(mResp.getCol_sts()) ? true : false);
				// The toast reports the new state: col_sts "0" shows the collected message, and
				// anything else shows the uncollected one.
				showToastText("0".equals(mResp.getCol_sts()) ? "收藏成功"
						: "取消收藏");
			}
			// Sets the shared static Constants.refresh flag after each successful save.
			Constants.refresh = true;
			clossAllLayout();
		} else if (what == Constants.WHAT_FAIL) {
			showToastText(String.valueOf(objects[0]));
			clossAllLayout();
		}
	}

	private void addBqView() {
		// A value of "a,b" gives two tags, and an empty string gives one empty tag because split
		// returns a single empty element.
		String[] biao = getIntent().getStringExtra(KEY_doc_special).split(",");
		for (int i = 0; i < biao.length; i++) {
			addItemToBiaoqian2(layoutBq, "" + biao[i]);
		}
	}

	private void addItemToBiaoqian2(ViewGroup viewGroup, String desc) {
		// Inflated without a parent, and only attached to the flow layout by addView below.
		View viewTemp = View.inflate(getApplicationContext(),
				R.layout.sxp_item_biaoqian, null);
		TextView textDesc = (TextView) viewTemp.findViewById(R.id.desc);
		textDesc.setText(desc);
		textDesc.setTextColor(getResources().getColor(R.color.xsp_text6));
		textDesc.setBackgroundResource(R.drawable.jsdoctor_bg);
		viewGroup.addView(viewTemp);
	}

	@Override
	public void onClick(View view) {
		// Rapid repeat taps are dropped before any view is checked, and so is a tap before the detail
		// reply has arrived.
		if (Utils.isFastClick() || mResp == null)
			return;
		if (view == ivGoto) {
			// Passes the number, name, picture URL and title from the loaded reply; mResp is
			// non-null here because of the check above.
			Intent intent = new Intent(this, SpiritDoctorYyTimeActivity.class);
			intent.putExtra("docno", mResp.getDoc_no());
			intent.putExtra("name", mResp.getDoc_nm());
			intent.putExtra("img", mResp.getPic_url());
			intent.putExtra("jb", mResp.getTitle_nm());
			startActivity(intent);
		}
	}

	@Override
	public void liked(LikeButton likeButton) {
		// Not logged in: LoginActivity opens with request code 1, and onActivityResult retries the
		// save when login succeeds.
		if (!Global.getInstance().isLogin()) {
			Intent intent = new Intent(getApplicationContext(),
					LoginActivity.class);
			startActivityForResult(intent, 1);
		} else {
			CollectionResp();
		}

	}

	@Override
	public void unLiked(LikeButton likeButton) {
		// Same login gate as liked, so uncollecting also sends the single /fav/save request.
		if (!Global.getInstance().isLogin()) {
			Intent intent = new Intent(getApplicationContext(),
					LoginActivity.class);
			startActivityForResult(intent, 1);
		} else {
			CollectionResp();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result equal to LOGIN_RESULT_OK sends the save regardless of request code; otherwise
		// the unliked image returns to i_collect.
		if (resultCode == Constants.LOGIN_RESULT_OK) {
			CollectionResp();
		} else {
			lbSc.setUnlikeDrawableRes(R.mipmap.i_collect);
		}

	}
}
