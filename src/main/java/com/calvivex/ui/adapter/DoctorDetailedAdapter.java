/*
 * Shows doctor reviews as rows of an UltimateViewAdapter. Each row is inflated with the current
 * click listener and then filled from one DoctorPjInfo: name, star rating, text, time and a row of
 * tag views. mData is replaced by setData or extended by insert through the base class's
 * clearInternal and insertInternal. Footer holders carry a false flag, so binding skips them.
 */
package com.calvivex.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.vo.DoctorPjInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.holder.DoctorDetailedHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;

/**
 * 医生评论
 *
 */
public class DoctorDetailedAdapter extends UltimateViewAdapter<DoctorDetailedHolder> {

    /**
     * Starts empty rather than null, so the count, isEmpty and binding work before any data
     * arrives.
     */
    private ArrayList<DoctorPjInfo> mData = new ArrayList<>();
    private Context mContext;
    private onItemClickListener mListener;

    public DoctorDetailedAdapter(Context context) {
        mContext = context;
    }


    @Override
    public DoctorDetailedHolder newFooterHolder(View view) {
        // The false flag marks this holder as a footer, so onBindViewHolder leaves it untouched.
        return new DoctorDetailedHolder(view, false);
    }

    @Override
    public DoctorDetailedHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public DoctorDetailedHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.sxp_item_pj_doctor_list, parent, false);
        DoctorDetailedHolder holder = new DoctorDetailedHolder(v, true);
        // The listener is copied into each holder when it is made, so setListener must run before
        // rows are created; earlier holders keep the old one.
        holder.setListener(mListener);
        return holder;
    }


    @Override
    public int getAdapterItemCount() {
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
    public void onBindViewHolder(DoctorDetailedHolder holder, int position) {
        if (holder.isBoody) {
            DoctorPjInfo taskListInfo = mData.get(position);
            holder.tvName.setText(taskListInfo.getUsr_nm());
            holder.rbScore.setRating(Utils.StringToNumber(taskListInfo.getSq_lvl()).floatValue());
            holder.tvMiaoxu.setText(taskListInfo.getComm_rmk());


            holder.tvTime.setText(String.format(Utils.changeDate(taskListInfo.getTm_smp(), "yyyy-MM-dd HH:mm:ss")));

            // Tags arrive as one comma-separated string, so "a,b" gives two tag views, and split
            // drops a trailing empty entry.
            String [] biao=taskListInfo.getComm_labs().split(",");
            // Holders are recycled, so tags from the row's previous item must be cleared first or
            // they would pile up.
            holder.layoutBq.removeAllViews();
            for (int i = 0; i < biao.length; i++) {
                addItemToPjBq(holder.layoutBq,""+biao[i]);
            }
        }
    }

    /**
     * 推荐评价标签
     */
    private void addItemToPjBq(ViewGroup viewGroup, String desc) {
        // Each tag is a fresh view inflated without a parent and then attached, so every call adds
        // exactly one child.
        View viewTemp = View.inflate(mContext, R.layout.sxp_item_pj_biaoqian, null);

        TextView textDesc = (TextView) viewTemp.findViewById(R.id.desc);

        textDesc.setText(desc);

        viewGroup.addView(viewTemp);
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public DoctorPjInfo getItem(int position) {
        // Gives null only for an empty list; otherwise the position must be in range.
        return isEmpty() ? null : mData.get(position);
    }

    public ArrayList<DoctorPjInfo> getData() {
        return mData;
    }

    public void setData(ArrayList<DoctorPjInfo> data) {
        clearInternal(mData);
        insert(data);
    }

    public void insert(ArrayList<DoctorPjInfo> data) {
        if (data != null && !data.isEmpty()) {
            insertInternal(data, mData);
        }
    }

    public onItemClickListener getListener() {

        return mListener;
    }

    public void setListener(onItemClickListener mListener) {
        this.mListener = mListener;
    }
}
