/*
 * Supplies BaseBanner with one page view per LbPicInfo: the base class keeps the list in mDatas
 * and asks onCreateItemView for each position, which builds a center-cropped ImageView and has
 * Glide load that item's picture into it.
 */
package com.calvivex.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.calvivex.R;
import com.calvivex.bean.vo.LbPicInfo;

/**
 * 首页轮播图: 每页一张 LbPicInfo 图片
 */
public class HomeBanner extends BaseBanner<LbPicInfo, HomeBanner> {

    public HomeBanner(Context context) {
        super(context);
    }

    public HomeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide loads asynchronously into the returned view, and a failed load shows index_zcpic
        // instead.
        Glide.with(getContext())
                .load(getItem(position).getPic_url())
                .centerCrop()
                .error(R.mipmap.index_zcpic)
                .into(imageView);
        return imageView;
    }

    /**
     * Reads mData straight from the list, so a position outside mDatas throws
     * IndexOutOfBoundsException.
     */
    public LbPicInfo getItem(int position) {
        return mDatas.get(position);
    }
}
