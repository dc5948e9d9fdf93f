/*
 * Lists package offers in an UltimateViewAdapter, binding only each RecomDoctorInfo's product name
 * and description into a row. Rows get the click listener when they are created. Footer rows carry
 * a false flag, so binding skips them. mData is replaced by setData or extended by insert.
 */
package com.calvivex.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivex.R;
import com.calvivex.bean.vo.RecomDoctorInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.holder.HeartsetmealHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;

public class HeartsetmealAdapter extends UltimateViewAdapter<HeartsetmealHolder> {

    /**
     * Starts as an empty list, never null, so counts and lookups work before any data arrives.
     */
    private ArrayList<RecomDoctorInfo> mData = new ArrayList<>();
    private Context mContext;
    private onItemClickListener mListener;

    public HeartsetmealAdapter(Context context) {
        mContext = context;
    }


    @Override
    public HeartsetmealHolder newFooterHolder(View view) {
        return new HeartsetmealHolder(view, false);
    }

    @Override
    public HeartsetmealHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public HeartsetmealHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.sxp_item_xl_taocan, parent, false);
        HeartsetmealHolder holder = new HeartsetmealHolder(v, true);
        // Rows made before setListener is called keep the listener that was current when they were
        // created.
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
    public void onBindViewHolder(HeartsetmealHolder holder, int position) {
        if (holder.isBoody) {
            RecomDoctorInfo taskListInfo = mData.get(position);
            holder.tvtitle_nm.setText(taskListInfo.getProd_nm());//套餐名字
            holder.tvtitle_c.setText(taskListInfo.getProd_rmk());//描述


        }
    }


    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public RecomDoctorInfo getItem(int position) {
        // Gives null only when the list is empty; otherwise the position must be in range.
        return isEmpty() ? null : mData.get(position);
    }

    public ArrayList<RecomDoctorInfo> getData() {
        return mData;
    }

    public void setData(ArrayList<RecomDoctorInfo> data) {
        // Because the list is cleared first, setData with null or an empty list leaves the adapter
        // empty, since insert ignores both.
        clearInternal(mData);
        insert(data);
    }

    public void insert(ArrayList<RecomDoctorInfo> data) {
        // Null and empty input are ignored; anything else goes to the base class's insertInternal
        // together with mData.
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
