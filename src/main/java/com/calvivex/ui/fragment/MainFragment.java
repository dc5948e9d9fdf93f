/*
 * Builds the home screen: it wires up the shortcut buttons, topic grid, banner, doctor carousel,
 * news marquee and article rows, then fills them from the index data. That data is requested on
 * the first start and again on each pull-to-refresh. The request goes through ProcessManager with
 * this fragment as the callback. onDone keeps a successful HomeResp in mResp and forwards it by id
 * to call(), which reads mResp to update each section. Shortcuts that need a signed-in user go
 * through LoginActivity first, and the waiting intent stays in nextIntent until onActivityResult
 * reports success.
 */
package com.calvivex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.refresh.AbsRefreshLayout;
import com.vallalor.common.refresh.base.OnPullListener;
import com.vallalor.common.refresh.normalstyle.NestRefreshLayout;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.Utils;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.calvivex.R;
import com.calvivex.banner.HomeBanner;
import com.calvivex.bean.resp.HomeResp;
import com.calvivex.bean.vo.ArticleInfo;
import com.calvivex.bean.vo.LbPicInfo;
import com.calvivex.bean.vo.MarqueeInfo;
import com.calvivex.bean.vo.RecomDoctorInfo;
import com.calvivex.bean.vo.Saloncontents;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.rongcloud.RongIMUtils;
import com.calvivex.ui.adapter.GridViewJBAdapter;
import com.calvivex.ui.adapter.HorizontalRecycleViewAdapter;
import com.calvivex.ui.holder.HomeHolder;
import com.calvivex.ui.main.ArticleXqActivity;
import com.calvivex.ui.main.DoctorDetailedActivity;
import com.calvivex.ui.main.DoctorListActivity;
import com.calvivex.ui.main.HdActivity;
import com.calvivex.ui.main.HeartsetmealActivity;
import com.calvivex.ui.main.JSWebActivity;
import com.calvivex.ui.main.LoginActivity;
import com.calvivex.ui.main.MyWebActivity;
import com.calvivex.ui.main.SearchActivity;
import com.calvivex.ui.main.SpiritDoctorListActivity;
import com.calvivex.ui.main.WorryTalkListActivity;
import com.calvivex.utils.Constants;
import com.calvivex.widget.marquee.LimitScrollerView;
import com.calvivex.widget.marquee.MyLimitScrollAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the refresh layout's OnPullListener and, through the BaseFragment hooks, as click
 * listener and request callback; addAction uses the views that findViews looks up, so findViews
 * has to run first.
 */
public class MainFragment extends BaseFragment implements OnPullListener {
	private View laoutMyConsult, laoutXlpc, laoutXsqs, laoutJsxl, laoutTaocan, laySearch, layoutMore;
	private RecyclerView rvgridView;             //精彩兼备的GridView，展示6个按钮的地方
	private GridViewJBAdapter gridViewMainAdapter;
	/**
	 * Labels for the six topic cells; the cell at index i opens the doctor list with topic id "00"
	 * followed by i+1, so index 0 gives "001" and index 5 gives "006".
	 */
	private String[] jbData = {"家庭关系", "情感压力", "亲子教育", "抑郁", "情绪管理", "人际关系"};
	private HomeBanner homeBanner;
	private LimitScrollerView limitScroll;
	private MyLimitScrollAdapter adapter;
	private RecyclerView hRecyclerView;
	private HorizontalRecycleViewAdapter hrAdapter;
	private HomeResp mResp;
	private NestRefreshLayout swipeRefresh;
	private LinearLayout layoutBodyNear;
	/**
	 * One holder per article row, in the same order as the rows that follow the container's first
	 * child; updateNearView keeps its size equal to the row count.
	 */
	private List<HomeHolder> nearHolders;
	// The article list the rows were last made from; a reply without one leaves them as they are.
	private ArrayList<ArticleInfo> nearList;
	private ImageView ivActivityImg;
	private Saloncontents salon_contents;  //活动对象
	/**
	 * Screen to open once login succeeds; showLogin sets it, onActivityResult reads it, and
	 * nothing here clears it, so a later successful login result opens it again.
	 */
	private Intent nextIntent;
	/**
	 * Whether the last tapped shortcut needs a signed-in user; onClick sets it per view before the
	 * login check, and it keeps its previous value when the view matches none of the branches.
	 */
	private boolean isLogin = true;    //只登录的时候
	/**
	 * True until the first onStart clears it, so later starts skip the automatic request and new
	 * data then comes only from pull-to-refresh.
	 */
	private boolean isRunReq = true;   //是否请求数据

	public static MainFragment newInstance() {
		return new MainFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState, R.layout.sxp_fragment_main);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onStop() {
		super.onStop();
		// Stops the marquee while the screen is not visible; onStart restarts it, so these two
		// calls stay paired.
		limitScroll.cancel();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reconnects to the IM server with the stored token on every start while the user is
		// logged in.
		if (Global.getInstance().isLogin()) {
			RongIMUtils.connectRongServer(Global.getInstance().getIm_token());
		}
		if (isRunReq) {
			isRunReq = false;
			showLoadSmall();
			IndexDataResp();
		}
		limitScroll.startScroll();
	}

	@Override
	public void findViews() {
		laoutMyConsult = findViewById(R.id.laoutMyConsult);
		laoutXlpc = findViewById(R.id.laoutXlpc);
		laoutXsqs = findViewById(R.id.laoutXsqs);
		laoutJsxl = findViewById(R.id.laoutJsxl);
		laoutTaocan = findViewById(R.id.laoutTaocan);
		laySearch = findViewById(R.id.laySearch);
		layoutMore = findViewById(R.id.layoutMore);
		homeBanner = (HomeBanner) findViewById(R.id.main_banner);
		swipeRefresh = (NestRefreshLayout) findViewById(R.id.swipeRefresh);
		layoutBodyNear = (LinearLayout) findViewById(R.id.layoutBodyNear);
		ivActivityImg = (ImageView) findViewById(R.id.ivActivityImg);
		limitScroll = (LimitScrollerView) findViewById(R.id.limitScroll);
		rvgridView = (RecyclerView) findViewById(R.id.rvgridView);
		hRecyclerView = (RecyclerView) findViewById(R.id.horiz_recyclerView);
	}

	@Override
	public void addAction() {
		swipeRefresh.setOnLoadingListener(this);
		swipeRefresh.setPullLoadEnable(false);       //关闭加载更多
		layoutMore.setOnClickListener(this);
		laoutMyConsult.setOnClickListener(this);
		laoutXlpc.setOnClickListener(this);
		laoutXsqs.setOnClickListener(this);
		laoutJsxl.setOnClickListener(this);
		laoutTaocan.setOnClickListener(this);
		laySearch.setOnClickListener(this);
		ivActivityImg.setOnClickListener(this);
		gridViewMainAdapter = new GridViewJBAdapter(getContext(), jbData);
		rvgridView.setAdapter(gridViewMainAdapter);
		/**
		 * 跑马灯
		 */
		adapter = new MyLimitScrollAdapter(getContext(), limitScroll);
		limitScroll.setDataAdapter(adapter);

		/**
		 * 水平的RecyclerView
		 */
		//创建默认的线性LayoutManager
		LinearLayoutManager linearManager = new LinearLayoutManager(getActivity());

		//设置横向    默认纵向的
		linearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		hRecyclerView.setLayoutManager(linearManager);

		hrAdapter = new HorizontalRecycleViewAdapter(getActivity());
		hRecyclerView.setAdapter(hrAdapter);

		// A tapped carousel card opens that doctor's detail screen via goToMain, using the adapter
		// item at the tapped position.
		hrAdapter.setListener(new onItemClickListener() {
			@Override
			public void onItemOlick(int position) {
				RecomDoctorInfo info = hrAdapter.getItem(position);
				// DoctorDetailedActivity
				goToMain(info.getDoc_no(), info.getDoc_special());
			}
		});

		/**
		 * 精彩兼备设置点击事件
		 */
		gridViewMainAdapter.setItemClickListener(new onItemClickListener() {
			@Override
			public void onItemOlick(int position) {
				Intent intent = new Intent(getActivity(), DoctorListActivity.class);
				intent.putExtra(DoctorListActivity.KEY_price_sort, "");
				intent.putExtra(DoctorListActivity.KEY_Topic_id, "00" + (position + 1));  //题目
				startActivity(intent);
			}
		});

		/**
		 * 马灯栏点击
		 */
		limitScroll.setOnItemClickListener(new LimitScrollerView.OnItemClickListener() {
			@Override
			public void onItemClick(Object obj) {
				if (obj instanceof MarqueeInfo) {
					MarqueeInfo info = (MarqueeInfo) obj;
				}
			}
		});

		/**
		 * 首页Banner 点击
		 */
		homeBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
			@Override
			public void onItemClick(int position) {
				// Only banner items with a non-empty link open the web screen; a tap on any other
				// item does nothing.
				LbPicInfo info = homeBanner.getItem(position);
				if (!TextUtils.isEmpty(info.getPic_link_url())) {
					Intent intent = new Intent(getContext(), MyWebActivity.class);
					intent.putExtra("url", info.getPic_link_url());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 首页 Data
	 */
	private static final String HOMEINDEXDATA = "/indexData";

	/**
	 * Sends the index request keyed by HOMEINDEXDATA with this fragment as the callback; onDone
	 * uses the same key to pick this reply out from others.
	 */
	private void IndexDataResp() {
		BaseReq baseReq = new BaseReq(HOMEINDEXDATA);
		ProcessManager.getInstance().addProcess(getActivity(), baseReq, this);
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		// Replies with other keys skip this block and go straight to the base class.
		if (HOMEINDEXDATA.equals(responseBean.getKey())) {             //首页
			if (responseBean.isSuccess()) {
				// Kept in mResp because call() reads the data from there rather than from its
				// arguments.
				mResp = (HomeResp) responseBean;
				runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS, mResp);
			} else {
				runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, responseBean.getErr_msg());
			}
		}
		return super.onDone(responseBean);
	}

	@Override
	public void call(int id, Object... args) throws IOException {
		// Takes the success or failure branch by id; both branches end the pull-to-refresh, and
		// clossAllLayout runs after either one.
		if (id == Constants.WHAT_CALL_SSUCCESS) {
			swipeRefresh.onLoadFinished();
			// The banner is shown and restarted only when the reply has pictures; with an empty or
			// missing list its visibility stays as it was.
			if (mResp.getLb_pic_list() != null && !mResp.getLb_pic_list().isEmpty()) {
				homeBanner.setVisibility(View.VISIBLE);
				homeBanner.setSource(mResp.getLb_pic_list());
				homeBanner.startScroll();
			}
			// The doctor list goes to the adapter as received, null included.
			hrAdapter.setData(mResp.getRecom_dr_list());
			hrAdapter.notifyDataSetChanged();
			if (mResp.getHeart_essay_list() != null) {
				updateNearView();
			}
			if (mResp.getRecent_ord_list() != null) {
				adapter.setDatas(mResp.getRecent_ord_list());
			}
			// The salon image is shown only when a salon exists and has a non-empty first picture,
			// and is hidden otherwise; onClick reads salon_contents when the image is tapped.
			salon_contents = mResp.getSalon_contents();
			if (salon_contents != null) {
				if (!TextUtils.isEmpty(salon_contents.getSalon_first_pic())) {
					ivActivityImg.setVisibility(View.VISIBLE);
					Glide.with(getActivity()).load(salon_contents.getSalon_first_pic()).into(ivActivityImg);
				} else {
					ivActivityImg.setVisibility(View.GONE);
				}
			} else {
				ivActivityImg.setVisibility(View.GONE);
			}
		} else if (id == Constants.WHAT_CALL_FAIL) {
			// args[0] is the error message that onDone passed with the failure id.
			showToastText(String.valueOf(args[0]));
			swipeRefresh.onLoadFinished();
		}
		clossAllLayout();
	}

	private void updateNearView() {
		nearList = mResp.getHeart_essay_list();
		// Number of rows to add (positive) or remove (negative), counting the container's first
		// child as not a row: with 3 articles and only that child present, 3 - 1 + 1 = 3 rows are
		// inflated; if a later reply has 2 articles while 4 children exist, 2 - 4 + 1 = -1 and one
		// row is removed.
		int chazhi = nearList.size() - layoutBodyNear.getChildCount() + 1;
		if (nearHolders == null) {
			nearHolders = new ArrayList<>();
		}
		while (chazhi != 0) {
			if (chazhi > 0) {
				View viewTemp = View.inflate(getContext(), R.layout.sxp_item_article_list, null);
				layoutBodyNear.addView(viewTemp);
				HomeHolder holder = new HomeHolder(viewTemp);
				holder.setListener(mNearBankItemClickListener);
				nearHolders.add(holder);
				chazhi--;
			} else {
				// Drops the first row (index 1, just after the non-row child) together with the
				// first holder, so rows and holders stay in the same order; all remaining rows are
				// rebound below.
				layoutBodyNear.removeViewAt(1);
				nearHolders.remove(0);
				chazhi++;
			}
		}
		// Each holder is rebound by index, so holder i shows article i and reports i as the
		// position when clicked.
		for (int i = 0; i < nearHolders.size(); i++) {
			HomeHolder holder = nearHolders.get(i);
			holder.position = i;
			setDataToNearView(mResp.getHeart_essay_list().get(i), holder);
		}
	}

	private void setDataToNearView(ArticleInfo info, HomeHolder holder) {

		// Loads the cover with Glide and shows the placeholder image if loading fails.
		Glide.with(getActivity()).load(info.getArt_cover_url()).
				error(R.mipmap.index_zcpic).into(holder.ivImage);
		holder.tvTitle.setText(info.getArt_title());
		holder.tvContent.setText(info.getArt_contenttxt());
	}


	/**
	 * 附近对应的 文章
	 */
	private onItemClickListener mNearBankItemClickListener = new onItemClickListener() {
		@Override
		public void onItemOlick(int position) {
			// The position is the holder index set in updateNearView, so it matches the order of
			// the article list the rows show.
			String artcle = nearList.get(position).getArt_title();
			Intent intent = new Intent(getContext(), ArticleXqActivity.class);
			intent.putExtra("art_id", nearList.get(position).getArt_id());
			intent.putExtra("art_name", artcle);
			startActivity(intent);
		}
	};

	/**
	 * Opens the doctor detail screen for the given doctor number and specialty.
	 */
	private void goToMain(String doc_no, String doc_special) {
		Intent intent = new Intent(getActivity(), DoctorDetailedActivity.class);
		intent.putExtra(DoctorDetailedActivity.KEY_DOC_NO, doc_no);
		intent.putExtra(DoctorDetailedActivity.KEY_doc_special, doc_special);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Taps arriving too soon after the previous one are ignored entirely.
		if (Utils.isFastClick()) {
			return;
		}
		if (laoutMyConsult == v) {     //会诊中心
			isLogin = false;
			intent = new Intent(getActivity(), DoctorListActivity.class);
			intent.putExtra(DoctorListActivity.KEY_price_sort, "");
			intent.putExtra(DoctorListActivity.KEY_Topic_id, "");
		} else if (laoutXlpc == v) {   //免费测评
			isLogin = true;  //登陆
			intent = new Intent(getActivity(), JSWebActivity.class);
			intent.putExtra("url", Constants.xlcp);
		} else if (laoutXsqs == v) {   //心声倾诉
			isLogin = true;   //登陆
			intent = new Intent(getActivity(), WorryTalkListActivity.class);

		} else if (laoutJsxl == v) {   //精神辅导
			isLogin = false;
			intent = new Intent(getActivity(), SpiritDoctorListActivity.class);
		} else if (laoutTaocan == v) {   //心理套餐
			isLogin = false;
			intent = new Intent(getActivity(), HeartsetmealActivity.class);
		} else if (laySearch == v) {   //搜索页面
			isLogin = false;
			intent = new Intent(getActivity(), SearchActivity.class);
		} else if (layoutMore == v) {  //更多
			isLogin = false;
			intent = new Intent(getActivity(), DoctorListActivity.class);
			intent.putExtra(DoctorListActivity.KEY_price_sort, "");
			intent.putExtra(DoctorListActivity.KEY_Topic_id, "");
		} else if (ivActivityImg == v) {
			isLogin = false;
			intent = new Intent(getActivity(), HdActivity.class);
			intent.putExtra("salonid", salon_contents.getSalon_id());
		}
		// Only the evaluation and talk shortcuts set isLogin; for a signed-out user those go to
		// the login flow with the intent kept for later, and every other shortcut opens directly.
		if (isLogin && !Global.getInstance().isLogin()) {
			showLogin(intent);
		} else {
			if (intent != null)
				startActivity(intent);
		}


	}

	/**
	 * 显示登陆界面
	 */
	public void showLogin(Intent nextInten) {
		this.nextIntent = nextInten;
		showDialogLogin();

	}

	/**
	 * Starts LoginActivity for a result with request code 1, and only if the user is still logged
	 * out.
	 */
	private void showDialogLogin() {
		if (!Global.getInstance().isLogin()) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * ===============================相应SwipeRefresh的刷新======================================
	 */

	@Override
	public void onRefresh(AbsRefreshLayout listLoader) {
		// A pull reruns the same index request, and call() ends the refresh when the reply
		// arrives.
		IndexDataResp();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result equal to LOGIN_RESULT_OK opens the waiting screen; the request code is not
		// checked.
		if (resultCode == Constants.LOGIN_RESULT_OK && nextIntent != null) {
			startActivity(nextIntent);
		}
	}
}
