/*
 * Runs the two-tab home screen: a pager with swiping turned off and two bottom menu buttons, kept
 * in step by chageFragment through the index field. onCreate opens the tab named by the KEY_INDEX
 * extra, 0 by default, and starts an automatic update check. onResume shows a one-time
 * login-expired dialog whenever Constants.LOING_SHIXIAO holds "true".
 */
package com.calvivex.ui.main;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vallalor.common.utils.CacheActivity;
import com.calvivex.Application;
import com.calvivex.R;
import com.calvivex.dialog.BaseDialog;
import com.calvivex.ui.adapter.MainPagerAdapter;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.DownLoadUtils;
import com.calvivex.widget.CustomViewPager;
import com.calvivex.widget.MenuTabButtonView;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	public static final String KEY_INDEX = "KEY_INDEX";

	private MenuTabButtonView menuMain, menuMy;
	private CustomViewPager mViewPager;

	private MainPagerAdapter mAdapter;

	/**
	 * Starts at -1, so the first chageFragment call, even for tab 0, is never skipped as a repeat.
	 */
	private int index = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		slideCloseEnable(false);
		chageFragment(getIntent().getIntExtra(KEY_INDEX, 0));

		checkVersion();
	}

	/**
	 * 检测更新
	 */
	private void checkVersion() {
		DownLoadUtils mDownLoadUtils=new DownLoadUtils(this);
		mDownLoadUtils.setIsAuto(true);
		mDownLoadUtils.checkUpdate();
	}

	@Override
	public void findViews() {
		mViewPager = (CustomViewPager) findViewById(R.id.mViewPager);

		View layoutBottom = findViewById(R.id.layoutBottom);
		menuMain = (MenuTabButtonView) layoutBottom.findViewById(R.id.menuMain);
		menuMy = (MenuTabButtonView) layoutBottom.findViewById(R.id.menuMy);
	}

	@Override
	public void addAction() {
		menuMain.setOnClickListener(this);
		menuMain.setIsSelect(true);

		menuMy.setOnClickListener(this);

		mViewPager.addOnPageChangeListener(this);
		// With swiping off, pages change only through chageFragment.
		mViewPager.setPagingEnabled(false);
		// Keeps neighbouring pages alive instead of rebuilding them on each tab switch.
		mViewPager.setOffscreenPageLimit(3);

		mAdapter = new MainPagerAdapter(this);
		mViewPager.setAdapter(mAdapter);
	}

	@Override
	public void onBackPressed() {
		// Back on the home screen calls Application.exit rather than only finishing this activity.
		Application.get().exit();
	}

	@Override
	public BaseFragment getFragment() {
		// Uses the index that chageFragment and onPageSelected both keep current.
		return mAdapter.getItem(index);
	}

	@Override
	public void call(int id, Object... args) {

	}

	@Override
	public void onClick(View view) {
		if (view == menuMain) {
			chageFragment(0);
		} else if (view == menuMy) {
			chageFragment(1);
		}
	}

	private void chageFragment(int newIndex) {
		if (index == newIndex) {
			return;
		}
		index = newIndex;
		// Passing false jumps to the page without the scroll animation.
		mViewPager.setCurrentItem(index, false);
		if (newIndex == 0) {
			// 切换到首页
			menuMain.setIsSelect(true);
			menuMy.setIsSelect(false);
		} else if (newIndex == 1) {
			menuMain.setIsSelect(false);
			menuMy.setIsSelect(true);
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps index in step with the pager and lets the adapter react to the page now shown.
		index = position;
		mAdapter.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if("true".equals(Constants.LOING_SHIXIAO)){
			showDialog();
			// The flag and message are reset right after showing, so the dialog appears once per
			// expiry.
			Constants.LOING_SHIXIAO = "false";
			Constants.LogMsg = "";
		}
		
	}

	/**
	 * 登录失效提示
	 */
	private void showDialog() {
		BaseDialog d = new BaseDialog(this,R.style.dialog, Constants.LogMsg, true,new BaseDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog, boolean confirm) {

						if (confirm) {
							dialog.dismiss();
							// Confirming closes every activity registered with CacheActivity; a
							// close without confirm does nothing here.
							CacheActivity.getInstance().finishAllActivity();
						}
					}
				});
		d.setTitle("提示").setPositiveButton("确定").show();

	}
}
