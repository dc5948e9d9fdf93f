/*
 * Pages through mDatas with a plain ViewPager, turned by a Handler task every PERIOD. Unlike the
 * library's banner, this stub draws no indicator and has no setter for the interval, which stays
 * fixed at 5 s.
 */
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FlycoBanner's BaseBanner (not served here): a RelativeLayout holding a ViewPager
 * that shows the source items one at a time, with views made by the subclass, and turns the page
 * every 5 s once startScroll is called.
 *
 * @param <E> 数据项
 * @param <T> 子类自身(链式调用)
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {

    /** 翻页间隔(毫秒) */
    private static final long PERIOD = 5000;
    /** 数据源 */
    protected List<E> mDatas = new ArrayList<>();
    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler();
    private OnItemClickL mOnItemClickL;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
            mHandler.postDelayed(this, PERIOD);
        }
    };

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 创建第position项的View
     */
    public abstract View onCreateItemView(int position);

    /**
     * 设置数据源, 从第一项开始显示
     */
    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        mDatas = list;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = onCreateItemView(position);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickL != null) {
                            mOnItemClickL.onItemClick(position);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return (T) this;
    }

    /**
     * 开始自动翻页(少于两项时不翻), 重复调用只保留一个计时
     */
    public void startScroll() {
        mHandler.removeCallbacks(mScrollTask);
        if (mDatas.size() > 1) {
            mHandler.postDelayed(mScrollTask, PERIOD);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mScrollTask);
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        mOnItemClickL = onItemClickL;
    }

    public interface OnItemClickL {
        void onItemClick(int position);
    }
}
