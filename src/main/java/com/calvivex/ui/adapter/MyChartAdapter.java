/*
 * Feeds an UltimateRecyclerView list of chat rows, one ChartInfo per body row, plus a footer row
 * and no header. setData replaces the rows and insert appends them, both through the base class
 * helpers. Each body holder takes the click listener current when onCreateViewHolder builds it, so
 * setListener has to run before the list first lays out rows. Footer holders get no listener and
 * are skipped when binding.
 */
package com.calvivex.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.vo.ChartInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.holder.MyChartHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;

/**
 * 留言咨询列表: one row per doctor with the latest message, its time and a red dot for a new reply.
 */
public class MyChartAdapter extends UltimateViewAdapter<MyChartHolder> {

    /**
     * Rows in display order; a bound position indexes straight into this list.
     */
    private ArrayList<ChartInfo> mData = new ArrayList<>();
    private Context mContext;
    private onItemClickListener mListener;

    public MyChartAdapter(Context context) {
        mContext = context;
    }

    @Override
    public MyChartHolder newFooterHolder(View view) {
        return new MyChartHolder(view, false);
    }

    @Override
    public MyChartHolder newHeaderHolder(View view) {
        // Returning null means no header holder is ever made.
        return null;
    }

    @Override
    public MyChartHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.sxp_item_my_chat, parent, false);
        MyChartHolder holder = new MyChartHolder(v, true);
        holder.setListener(mListener);
        return holder;
    }

    @Override
    public int getAdapterItemCount() {
        // Counts data rows only, not the footer.
        return mData.size();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(MyChartHolder holder, int position) {
        // Footer holders are built with isBoody false and have no row views to fill, so binding
        // skips them.
        if (holder.isBoody) {
            ChartInfo info = mData.get(position);
            holder.tvDoctorName.setText(info.getDoc_nm());
            holder.tvMsg.setText(info.getLately_msg());
            holder.tvTime.setText(Utils.changeDate(info.getLately_time(), "yyyy-MM-dd HH:mm:ss"));
            // consult_flg "1" marks a reply the user has not read yet.
            holder.tvRedPoint.setVisibility("1".equals(info.getConsult_flg()) ? View.VISIBLE : View.GONE);
            // The doctor photo loads as a bitmap into the rounded image; pic_doctor shows when the
            // load fails.
            Glide.with(mContext)
                    .load(info.getDoc_pic_url())
                    .asBitmap()
                    .error(R.mipmap.pic_doctor)
                    .into(holder.roundRectImageView);
        }
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public ChartInfo getItem(int position) {
        // Gives null only for an empty list; on a non-empty list a position outside 0 to size-1
        // throws IndexOutOfBoundsException.
        return isEmpty() ? null : mData.get(position);
    }

    public void setData(ArrayList<ChartInfo> data) {
        // Clearing comes first, so a null or empty argument leaves the list empty rather than
        // keeping the old rows.
        clearInternal(mData);
        insert(data);
    }

    public void insert(ArrayList<ChartInfo> data) {
        // Null or empty input is ignored, so nothing is appended.
        if (data != null && !data.isEmpty()) {
            insertInternal(data, mData);
        }
    }

    public void setListener(onItemClickListener mListener) {
        this.mListener = mListener;
    }
}
