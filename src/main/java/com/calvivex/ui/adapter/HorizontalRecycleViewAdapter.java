/*
 * Feeds a horizontal list of recommended experts, turning each RecomDoctorInfo into a card with
 * name, title and a circular Glide photo. Unlike the list adapters here, mData starts null and
 * setData keeps the caller's list as it is. The item count, isEmpty and getItem all go through
 * getItemCount, which treats null as zero rows.
 */
package com.calvivex.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.calvivex.R;
import com.calvivex.bean.vo.RecomDoctorInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.holder.HorizontalRecycleViewHolder;

import java.util.ArrayList;

/**
 * 主程页面-员工标签数据--获取返回的实体--专家推荐
 */
public class HorizontalRecycleViewAdapter extends RecyclerView.Adapter<HorizontalRecycleViewHolder> {

    private Context mContext;
    private onItemClickListener mListener;

    /**
     * Stays null until setData is called, which getItemCount reports as zero rows.
     */
    private ArrayList<RecomDoctorInfo> mData;

    public HorizontalRecycleViewAdapter(Context context) {
        mContext = context;
    }


    /**
     * @return true if mData is null or empty
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public HorizontalRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.sxp_item_zjtj, parent, false);
        // The view type goes into the holder, so each holder knows whether it sits on a data
        // position.
        final HorizontalRecycleViewHolder holder = new HorizontalRecycleViewHolder(layout, viewType);
        holder.setListener(mListener);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for positions inside the data and 2 beyond it; onBindViewHolder fills only
        // type 1.
        return position < mData.size() ? 1 : 2;
    }

    public RecomDoctorInfo getItem(int position) {
        return isEmpty() ? null : mData.get(position);
    }

    @Override
    public void onBindViewHolder(final HorizontalRecycleViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            final RecomDoctorInfo taskListInfo = getItem(position);
            holder.tvName.setText(taskListInfo.getDoc_nm());
            holder.tvtitle_nm.setText(taskListInfo.getTitle_nm());


            // A failed load falls back to pic_doctor; a successful one reaches setResource, which
            // rounds the bitmap into a circle before setting it.
            Glide.with(mContext)
                    .load(taskListInfo.getPic_url())
                    .asBitmap()
                    .fitCenter()
                    .error(R.mipmap.pic_doctor)
                    .into(new BitmapImageViewTarget(holder.ivImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.ivImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    public onItemClickListener getListener() {

        return mListener;
    }

    public void setListener(onItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getItemCount() {

        return mData == null ? 0 : mData.size();
    }

    public ArrayList<RecomDoctorInfo> getData() {
        // Returns the same list the adapter reads from, so changes made through it appear in later
        // binds.
        return mData;
    }

    public void setData(ArrayList<RecomDoctorInfo> data) {
        // Only swaps the reference and makes no notify call of its own.
        mData = data;
    }


}
