/*
 * Supplies the two main tabs to a ViewPager, with a MainFragment at position 0 and a MyFragment at
 * 1. onPageSelected tells each page whether it is now the visible one.
 */
package com.calvivex.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.ui.fragment.MainFragment;
import com.calvivex.ui.fragment.MyFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragments = new ArrayList<>();

    public MainPagerAdapter(FragmentActivity mActivity) {

        super(mActivity.getSupportFragmentManager());


        // Fresh instances fill both slots first, so the restored fragments below can replace them
        // by index.
        mFragments.add(MainFragment.newInstance());
        mFragments.add(MyFragment.newInstance());
        // A recreated activity shows the pages its manager restored, so those take their places.
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainFragment) {
                mFragments.set(0, (BaseFragment) fragment);
            } else if (fragment instanceof MyFragment) {
                mFragments.set(1, (BaseFragment) fragment);
            }
        }
    }

    @Override
    public BaseFragment getItem(int position) {

        // A negative position gives null; positions 0 and 1 give the two pages.
        return mFragments != null && position >= 0 ? mFragments.get((position)) : null;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public void onPageSelected(int position) {

        // Selecting position 1, for example, calls onSelect(false) on the main page and
        // onSelect(true) on the other.
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == position) {
                mFragments.get(i).onSelect(true);
            } else {
                mFragments.get(i).onSelect(false);
            }
        }
    }
}
