/*
 * Hosts two pages, a consultation list and an order list, in a ViewPager, with a TabsView kept in
 * step both ways. A tab tap moves the pager, and a page change moves the tab highlight. The pager,
 * adapter and listeners are all built in addAction through updateViewPage, using the views found
 * in findViews. The activity also registers itself with CacheActivity.
 */
package com.calvivex.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.ui.fragment.MyConsultationFragment;
import com.calvivex.ui.fragment.MyOrderFragment;
import com.calvivex.widget.TabsView;

import java.util.ArrayList;
import java.util.List;

public class MyTabViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public static final String KEY_INDEX = "KEY_INDEX";
    private ViewPager mViewPager;
    private TabsView mTabs;
    private MyAdapter adapter;
    /**
     * This list backs MyAdapter. Index 0 is the consultation page and index 1 the order page, the
     * same order as the tab titles.
     */
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_tabview);
        // The activity is added to the shared CacheActivity instance.
        CacheActivity.getInstance().addActivity(this);
    }

    @Override
    public void call(int id, Object... args) {

    }

    @Override
    public void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.vp_coupon);
        mTabs = (TabsView) findViewById(R.id.tabslayout);
    }

    private void updateViewPage() {
        // Each call builds new fragment instances and a new adapter, replacing any set before.
        fragments = new ArrayList<>();
        fragments.add(new MyConsultationFragment());
        fragments.add(new MyOrderFragment());
        adapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter); //给ViewPager设置适配器
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(2);
        // The titles must stay in the same order as the fragments list, because tab position and
        // page index are used interchangeably.
        mTabs.setTabs("咨询列表", "我的订单");
        mTabs.setOnTabsItemClickListener(new TabsView.OnTabsItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Passing true makes the pager scroll smoothly to the chosen page.
                mViewPager.setCurrentItem(position, true);
            }
        });
        // An anonymous listener does the page-to-tab sync. The activity's own OnPageChangeListener
        // methods are not registered with the pager in this file.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mTabs.setCurrentTab(position, true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addAction() {
        updateViewPage();
    }

    @Override
    public BaseFragment getFragment() {
        return null;
    }

    /**
     * Beyond the fast-click guard, no view is handled here.
     */
    @Override
    public void onClick(View v) {
        if (Utils.isFastClick()) {
            return;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Tab syncing on page change is done by the listener added in updateViewPage, not here.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * getItem and getCount read the outer fragments field when they are called, so it must be
     * filled before the adapter is set.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
